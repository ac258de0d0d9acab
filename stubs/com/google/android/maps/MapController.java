// Stand-in for Google's Maps add-on (com.google.android.maps), which no registry serves.
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
    }

    /**
     * Stores any level; the real one clamps it to 1–21.
     */
    public void setZoom(int zoomLevel) {
        mapView.zoom = zoomLevel;
    }
}
