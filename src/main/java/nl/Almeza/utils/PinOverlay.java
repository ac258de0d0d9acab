/*
 * Holds one titled pin at the given point and serves it to the base ItemizedOverlay through size()
 * and createItem(). The base class copies the items only in populate(), which is why the
 * constructor and onTap call it after each change to pins.
 */
package nl.Almeza.utils;

import java.util.ArrayList;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import nl.Almeza.MainPage;

public class PinOverlay extends ItemizedOverlay<OverlayItem> {

    ArrayList<OverlayItem> pins = new ArrayList<OverlayItem>();
    Context context;

    public PinOverlay(Drawable marker, GeoPoint point, String title, Context context) {
        super(marker);
        this.context = context;
        pins.add(new OverlayItem(point, title, null));
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return pins.get(i);
    }

    @Override
    public int size() {
        return pins.size();
    }

    //Tapping the pin removes it, and MainPage lets the user pick the departure again.
    @Override
    protected boolean onTap(int index) {
        pins.remove(index);
        populate();
        // Sent through the context given to the constructor, so the tap has an effect only if
        // MainPage receives INDICATOR_ACTION there.
        context.sendBroadcast(new Intent(MainPage.INDICATOR_ACTION));
        return true;
    }
}
