// Stand-in for the Google Maps v1 MapView (no map tiles are drawn here): a plain view that keeps
// its overlays, zoom and centre for the screens that use it.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController();
    private boolean builtInZoomControls;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public int getZoomLevel() {
        return controller.zoom;
    }

    public GeoPoint getMapCenter() {
        return controller.center;
    }
}
