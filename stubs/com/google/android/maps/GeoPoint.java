// Stand-in for the Google Maps v1 GeoPoint: a point in microdegrees. It is also a PointF
// (x = latitude, y = longitude in degrees), so that the app's Utility.getPoint serves both the
// map screens and the distance calculation.
package com.google.android.maps;

import android.graphics.PointF;

public class GeoPoint extends PointF {
    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        super((float) (latitudeE6 / 1E6), (float) (longitudeE6 / 1E6));
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }
}
