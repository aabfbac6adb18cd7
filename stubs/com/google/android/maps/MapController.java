// Stand-in for the Google Maps v1 MapController: keeps the zoom level and centre it is given.
package com.google.android.maps;

public class MapController {
    int zoom = 1;
    GeoPoint center;

    public int setZoom(int zoomLevel) {
        zoom = zoomLevel;
        return zoom;
    }

    public void animateTo(GeoPoint point) {
        center = point;
    }
}
