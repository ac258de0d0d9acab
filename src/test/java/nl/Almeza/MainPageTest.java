/*
 * Drives MainPage with Robolectric: it is built with or without "lat"/"lon" extras, the map centre
 * is moved and save pressed, pins are tapped and the phone turned. Results are read back from
 * WelkPontjeApplication's static fields, the map's overlays, the header, toasts and started
 * intents. Those fields outlive every activity, so setUp resets them, and the helpers here are
 * shared with SplashActivityTest.
 */
package nl.Almeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import nl.Almeza.utils.PinOverlay;

//MainPage is only destroyed here by a turn of the phone: when it finishes, its onDestroy ends the process.
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @Before
    public void setUp() {
        // The chained assignment zeroes both latitudes. The longitudes are left as they were, so
        // tests check them only after a save.
        WelkPontjeApplication.originLat = WelkPontjeApplication.destLat = 0;
        WelkPontjeApplication.speed = 15;
    }

    /**
     * Gives MainPage the extras the splash sends when a location is known; setup() takes it
     * through create, start and resume.
     */
    static MainPage openFrom(double lat, double lon) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPage.class)
                .putExtra("lat", lat).putExtra("lon", lon);
        return Robolectric.buildActivity(MainPage.class, intent).setup().get();
    }

    static MapView map(MainPage page) {
        return (MapView) page.findViewById(R.id.Add_Map_Location_Map);
    }

    static String header(MainPage page) {
        return ((TextView) page.findViewById(R.id.Map_Header)).getText().toString();
    }

    static String pinTitle(MainPage page, int index) {
        // Each PinOverlay here holds a single pin, so item 0 is the one on the overlay at the
        // given index.
        return ((PinOverlay) map(page).getOverlays().get(index)).getItem(0).getTitle();
    }

    //Moves the map to the point and presses save; a point outside the Netherlands is refused.
    static void saveAt(MainPage page, int latE6, int lonE6) {
        // Coordinates are in millionths of a degree, so 48850000, 2350000 is 48.85, 2.35, a point
        // the save refuses. Every save in these tests is therefore preceded by a checked refusal.
        map(page).getController().setCenter(new GeoPoint(48850000, 2350000));
        page.findViewById(R.id.Add_Map_Location_SaveLocation).performClick();
        assertEquals("Deze locatie is niet in Nederland. Selecteer een andere locatie.",
                ShadowToast.getTextOfLatestToast());
        map(page).getController().setCenter(new GeoPoint(latE6, lonE6));
        page.findViewById(R.id.Add_Map_Location_SaveLocation).performClick();
    }

    @Test
    public void savingTheMapCentreSetsTheDeparture() {
        MainPage page = Robolectric.setupActivity(MainPage.class);

        saveAt(page, 51900000, 4500000);

        assertEquals(51.9, WelkPontjeApplication.originLat, 1e-9);
        assertEquals(4.5, WelkPontjeApplication.originLon, 1e-9);
        // Without extras the map had no pin, so the departure pin is the only overlay.
        assertEquals(1, map(page).getOverlays().size());
        assertEquals("Vertrek locatie", pinTitle(page, 0));
        assertEquals("Selecteer besteming", header(page));
        assertEquals("Vertrek locatie geselecteerd. Kies nu je bestemming.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingTheNextCentreSetsTheDestinationAndShowsTheRoute() {
        // Opened from a known location, the page already has its departure, so this first save is
        // taken as the destination.
        MainPage page = openFrom(52.1, 5.2);

        saveAt(page, 53000000, 6000000);

        assertEquals(53.0, WelkPontjeApplication.destLat, 1e-9);
        assertEquals(6.0, WelkPontjeApplication.destLon, 1e-9);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        // Null shows the save started ResultActivity once and nothing else.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theChosenSpeedIsKeptForTheNextStart() {
        MainPage page = Robolectric.setupActivity(MainPage.class);
        ((RadioGroup) page.findViewById(R.id.Map_SpeedGroup)).check(R.id.Map_Speed_Fast);
        assertEquals(20, WelkPontjeApplication.speed);

        WelkPontjeApplication.speed = 15;
        // With speed put back to 15, rerunning the application's onCreate can bring back 20 only
        // if the choice was stored.
        RuntimeEnvironment.getApplication().onCreate();
        MainPage next = Robolectric.setupActivity(MainPage.class);
        assertEquals(20, WelkPontjeApplication.speed);
        assertEquals(R.id.Map_Speed_Fast, ((RadioGroup) next.findViewById(R.id.Map_SpeedGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void tappingTheDeparturePinLetsTheUserPickItAgain() {
        MainPage page = openFrom(52.1, 5.2);
        PinOverlay current = (PinOverlay) map(page).getOverlays().get(0);

        // The tap point equals the pin's point exactly, which is what ItemizedOverlay.onTap needs
        // to hit it.
        assertTrue(current.onTap(new GeoPoint(52100000, 5200000), map(page)));
        // The tap only sends a broadcast; idling delivers it to MainPage before the header is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, current.size());
        assertEquals("Selecteer vertrek locatie", header(page));
        saveAt(page, 51900000, 4500000);
        assertEquals(51.9, WelkPontjeApplication.originLat, 1e-9);
        assertEquals("Vertrek locatie", pinTitle(page, 1));
    }

    @Test
    public void aResultIsHandedOnOrCancelled() {
        MainPage ok = Robolectric.setupActivity(MainPage.class);
        ok.onActivityResult(MainPage.ADD_MAP_LOCATION_REQUEST, Activity.RESULT_OK, new Intent().putExtra("lat", 52.0));
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        assertEquals(52.0, shadowOf(ok).getResultIntent().getDoubleExtra("lat", 0), 0);
        // Only isFinishing is checked. The page is never taken through onDestroy, which on
        // finishing ends the process.
        assertTrue(ok.isFinishing());

        MainPage cancelled = Robolectric.setupActivity(MainPage.class);
        // A null data intent is accepted for a cancel, which is passed on as RESULT_CANCELED.
        cancelled.onActivityResult(MainPage.ADD_MAP_LOCATION_REQUEST, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void turningThePhoneKeepsTheAppOpen() {
        // A second page built from the first one's intent, so it carries the same 52.1, 5.2
        // extras.
        ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class,
                openFrom(52.1, 5.2).getIntent()).setup();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        MainPage before = controller.get();

        controller.configurationChange(landscape);

        // A destroyed old instance and a new one show the turn recreated the page. The test keeps
        // running, so onDestroy did not end the process for a turn.
        assertTrue(before.isDestroyed() && controller.get() != before);
        assertEquals("Huidige locatie", pinTitle(controller.get(), 0));
    }
}
