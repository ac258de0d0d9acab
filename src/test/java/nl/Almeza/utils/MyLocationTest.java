/*
 * Tests MyLocation through the request WelkPontjeApplication makes at start, with Robolectric's
 * shadow LocationManager acting as the device. One test checks that the first delivered fix is
 * kept and later ones are ignored. The other checks that, with no fix, the timeout picks the
 * newest last known location.
 */
package nl.Almeza.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import nl.Almeza.WelkPontjeApplication;

//WelkPontjeApplication.onCreate has asked MyLocation for the location before each test.
@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {

    ShadowLocationManager device;

    @Before
    public void setUp() {
        // currentLocation is static and survives earlier tests, so it is cleared before each one.
        WelkPontjeApplication.currentLocation = null;
        device = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Every fix has the same point, so only provider and time tell them apart in the asserts.
     */
    static Location fix(String provider, long time) {
        Location location = new Location(provider);
        location.setLatitude(52);
        location.setLongitude(5);
        location.setTime(time);
        return location;
    }

    @Test
    public void theFirstFixWinsAndUpdatesStop() {
        //Robolectric enables only GPS: let the start's request run out, then ask again with both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MyLocation.WAIT_MILLIS));
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        WelkPontjeApplication.locationClick(RuntimeEnvironment.getApplication());

        // Network's fix arrives first and is passed on. stop() has then removed the listener and
        // the timeout, so the later GPS fix and idling past WAIT_MILLIS leave it in place.
        device.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 1000));
        shadowOf(Looper.getMainLooper()).idle();
        device.simulateLocation(fix(LocationManager.GPS_PROVIDER, 2000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MyLocation.WAIT_MILLIS));

        assertEquals(LocationManager.NETWORK_PROVIDER, WelkPontjeApplication.currentLocation.getProvider());
    }

    @Test
    public void withoutAFixTheNewestLastKnownOneIsUsed() {
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1000));
        device.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 2000));
        // Worked: GPS at time 1000, network at 2000, and no fix sent, so the timeout picks network
        // as the newer one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MyLocation.WAIT_MILLIS));

        assertEquals(LocationManager.NETWORK_PROVIDER, WelkPontjeApplication.currentLocation.getProvider());
    }
}
