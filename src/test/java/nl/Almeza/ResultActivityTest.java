/*
 * Puts a trip in WelkPontjeApplication's static fields, builds ResultActivity and checks the URL
 * it loads. It also checks how the progress bar and the view-in-browser button swap as loading
 * advances, the button's timer, load errors, and the browser link. TRIP is the common start of
 * both URLs: the in-app page adds app=true and destination_address, while the browser link adds
 * sensor=true instead.
 */
package nl.Almeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

//Robolectric's WebView fetches nothing: the tests play the page's callbacks.
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Coordinates are written with six decimals, so 52.1 becomes 52.100000; speed_kmh is
     * WelkPontjeApplication.speed from setUp.
     */
    static final String TRIP = "http://ferryroute.example/?origin=52.100000,5.200000&destination=52.300000,4.900000"
            + "&speed_kmh=20";

    ResultActivity page;
    WebView webView;
    ShadowWebView web;

    @Before
    public void setUp() {
        WelkPontjeApplication.originLat = 52.1;
        WelkPontjeApplication.originLon = 5.2;
        WelkPontjeApplication.destLat = 52.3;
        WelkPontjeApplication.destLon = 4.9;
        WelkPontjeApplication.speed = 20;
        // The fields must be set before this call, because the page URL is already loaded when it
        // returns.
        page = Robolectric.setupActivity(ResultActivity.class);
        webView = (WebView) page.findViewById(R.id.ResultAndInfo_WebView);
        web = shadowOf(webView);
    }

    View button() {
        return page.findViewById(R.id.Result_View_In_Browser);
    }

    View progressBar() {
        return page.findViewById(R.id.progressbar_Horizontal);
    }

    @Test
    public void theRoutePageLoadsAndGivesWayToTheBrowserButton() {
        assertEquals(TRIP + "&app=true&destination_address=Bestemming", web.getLastLoadedUrl());

        // Progress is fed straight to the WebChromeClient. The button shows only once progress
        // reaches 100.
        web.getWebChromeClient().onProgressChanged(webView, 50);
        assertEquals(View.VISIBLE, progressBar().getVisibility());
        assertEquals(View.GONE, button().getVisibility());
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progressBar().getVisibility());
        assertEquals(View.VISIBLE, button().getVisibility());

        button().performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(TRIP + "&sensor=true", browser.getDataString());

        // Other links return true and are loaded in the WebView itself rather than in a browser.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "http://ferryroute.example/b"));
        assertEquals("http://ferryroute.example/b", web.getLastLoadedUrl());
    }

    @Test
    public void theBrowserButtonShowsAfterEightSeconds() {
        // Worked: with no progress reported at all, the button is still hidden at 7 s; one more
        // second reaches 8 s and it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.GONE, button().getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, button().getVisibility());
    }

    @Test
    public void aLoadErrorIsToldAndGivesTheBrowserButton() {
        // -2 and "offline" are passed as the error code and description. The toast appends the
        // description to its fixed text.
        web.getWebViewClient().onReceivedError(webView, -2, "offline", web.getLastLoadedUrl());

        assertEquals("Er ging iets mis bij het laden van de webpagina! offline", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, button().getVisibility());
    }
}
