/*
 * Asks each enabled provider among GPS and network for updates and posts a WAIT_MILLIS timeout.
 * The first fix, or else the timeout's newest last known location, goes to
 * LocationResult.gotLocation with the saved context. Both paths call stop() first, which cancels
 * the timeout and the updates, so whichever fires first ends the other. getLocation sets every
 * field the other members use, so it must run before anything else.
 */
package nl.Almeza.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

public class MyLocation {

    static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    static final long WAIT_MILLIS = 2000;

    LocationManager lm;
    LocationResult locationResult;
    Context context;
    Handler handler;

    /**
     * Needs a thread with a Looper, since new Handler() binds to it and both callbacks run there.
     * If no provider is enabled, only the timeout can answer.
     */
    public void getLocation(Context context, LocationResult result) {
        this.context = context;
        locationResult = result;
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        handler = new Handler();
        for (String provider : PROVIDERS) {
            if (lm.isProviderEnabled(provider)) {
                lm.requestLocationUpdates(provider, 0, 0, locationListener);
            }
        }
        handler.postDelayed(getLastLocation, WAIT_MILLIS);
    }

    //The first fix of any provider wins.
    final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            stop();
            locationResult.gotLocation(location, context);
        }
    };

    //No fix in time: hand on the newest last known one (or null).
    final Runnable getLastLocation = new Runnable() {
        @Override
        public void run() {
            stop();
            Location newest = null;
            for (String provider : PROVIDERS) {
                Location last = lm.getLastKnownLocation(provider);
                // Worked: GPS last known at time 1000 and network at 2000 give network. The
                // comparison is strict, so on a tie the provider earlier in PROVIDERS, GPS, is
                // kept.
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            locationResult.gotLocation(newest, context);
        }
    };

    void stop() {
        handler.removeCallbacks(getLastLocation);
        lm.removeUpdates(locationListener);
    }

    public static abstract class LocationResult {
        public abstract void gotLocation(Location location, Context context);
    }
}
