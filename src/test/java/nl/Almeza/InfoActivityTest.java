/*
 * Checks that the info menu item on both ResultActivity and MainPage starts InfoActivity. It then
 * builds InfoActivity from the last of those intents and checks its header, the page it loads, and
 * how its WebViewClient treats links. A mailto link starts an ACTION_VIEW intent and leaves the
 * page as it was, while an http link starts nothing and is loaded in the WebView itself.
 */
package nl.Almeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    static final String INFO = "http://ferryroute.example/info.php?app=true";

    @Test
    public void theInfoMenuOpensTheInfoPageWhereOnlyMailLinksLeave() {
        Intent opened = null;
        // MainPage comes last in the loop, so its intent is the one InfoActivity is built from
        // below.
        for (Class<? extends Activity> page : new Class[] {ResultActivity.class, MainPage.class}) {
            Activity activity = Robolectric.setupActivity(page);
            shadowOf(activity).clickMenuItem(R.id.info);
            opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(InfoActivity.class.getName(), opened.getComponent().getClassName());
        }
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, opened).setup().get();
        assertEquals("Info pagina", ((TextView) info.findViewById(R.id.ResultAndInfo_Header)).getText().toString());
        WebView webView = (WebView) info.findViewById(R.id.ResultAndInfo_WebView);
        ShadowWebView web = shadowOf(webView);
        assertEquals(INFO, web.getLastLoadedUrl());

        web.getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:info@ferryroute.example");
        Intent mail = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:info@ferryroute.example", mail.getDataString());
        // Still INFO: the mail link was handed to another app, not loaded in the WebView.
        assertEquals(INFO, web.getLastLoadedUrl());

        web.getWebViewClient().shouldOverrideUrlLoading(webView, "http://ferryroute.example/faq");
        assertNull(shadowOf(info).getNextStartedActivity());
        assertEquals("http://ferryroute.example/faq", web.getLastLoadedUrl());
    }
}
