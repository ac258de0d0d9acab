/*
 * Runs the start the way the phone does. SplashActivity waits SPLASH_MILLIS on the main looper,
 * its started intent must target MainPage, and that same intent builds MainPage. One test feeds a
 * GPS fix so a location is known by then. The other gives none, so MainPage gets no extras and
 * asks the user to pick the departure.
 */
package nl.Almeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

//Starts the app from its launcher, as the phone does.
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    static MainPage launch() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Idling exactly SPLASH_MILLIS runs the splash's delayed Runnable. MyLocation's shorter
        // WAIT_MILLIS timeout was posted earlier, so it runs within this span too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_MILLIS));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainPage.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MainPage.class, started).setup().get();
    }

    @Test
    public void startsFromTheCurrentLocation() {
        // Static and left over from earlier tests, so it is cleared; only a location found during
        // this launch counts.
        WelkPontjeApplication.currentLocation = null;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.1);
        fix.setLongitude(5.2);
        // The fix reaches the GPS listener the application registered at start, GPS being the
        // provider Robolectric enables.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        MainPage page = launch();

        assertEquals("Selecteer besteming", MainPageTest.header(page));
        // The departure is taken from the current-location pin, which is why the header already
        // asks for the destination.
        assertEquals("Huidige locatie", MainPageTest.pinTitle(page, 0));
        assertEquals(52.1, WelkPontjeApplication.originLat, 1e-6);
        assertEquals(5.2, WelkPontjeApplication.originLon, 1e-6);
    }

    @Test
    public void withoutALocationTheUserPicksTheDeparture() {
        WelkPontjeApplication.currentLocation = null;

        MainPage page = launch();

        // No extras at all: with no location the splash put neither lat nor lon.
        assertNull(page.getIntent().getExtras());
        assertEquals("Het is niet gelukt om je huidige locatie te vinden. Selecteer zelf je locatie op de kaart.",
                ShadowToast.getTextOfLatestToast());
        assertEquals("Selecteer vertrek locatie", MainPageTest.header(page));
    }
}
