// Stand-in for Google's Maps add-on (com.google.android.maps), which no registry serves.
// It keeps the map's state (centre, zoom, overlays) and draws no map.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    /**
     * Fixed here; the real one depends on the point at the centre.
     */
    public int getMaxZoomLevel() {
        return 21;
    }

    public void setBuiltInZoomControls(boolean on) {
    }
}
