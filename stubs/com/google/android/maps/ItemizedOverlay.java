// Stand-in for Google's Maps add-on (com.google.android.maps), which no registry serves.
// It keeps the items that populate() reads; a tap hits an item when it lands on the item's point.
// Nothing is drawn.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final List<Item> items = new ArrayList<Item>();

    /**
     * Drops the marker; the real overlay keeps it for drawing and tap bounds.
     */
    public ItemizedOverlay(Drawable defaultMarker) {
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public final Item getItem(int position) {
        return items.get(position);
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        for (int i = 0; i < items.size(); i++) {
            GeoPoint itemPoint = items.get(i).getPoint();
            if (itemPoint.getLatitudeE6() == point.getLatitudeE6()
                    && itemPoint.getLongitudeE6() == point.getLongitudeE6()) {
                return onTap(i);
            }
        }
        return false;
    }
}
