// Stand-in for Google's Maps add-on (com.google.android.maps), which no registry serves.
package com.google.android.maps;

public abstract class Overlay {

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
