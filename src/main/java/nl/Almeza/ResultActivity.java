/*
 * Builds a route query from the origin, destination and speed kept in WelkPontjeApplication, loads
 * it in a WebView and tracks loading with a horizontal progress bar. A button that opens a second
 * query in the external browser appears when loading completes or fails, or eight seconds after
 * start, whichever comes first. Progress from the chrome client and the finish and error callbacks
 * of the view client all meet in ownSetProgress.
 */
package nl.Almeza;

import java.util.Locale;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

public class ResultActivity extends Activity {

    ProgressBar myProgressBar;
    Button viewInBrowser;
    
    WebView resultPage;

    /**
     * Format template: positions 1 to 4 are origin latitude, origin longitude, destination
     * latitude and destination longitude as %f, position 5 the speed in km/h as %d. onCreate
     * replaces it with the filled-in string.
     */
    String url = "http://ferryroute.example/?origin=%1$f,%2$f&destination=%3$f,%4$f&speed_kmh=%5$d&app=true&destination_address=Bestemming";
    String backupUrl = "http://ferryroute.example/?origin=%1$f,%2$f&destination=%3$f,%4$f&speed_kmh=%5$d&sensor=true";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set the content view to the layout file.
        setContentView(R.layout.result_and_info_page);

        myProgressBar = (ProgressBar) findViewById(R.id.progressbar_Horizontal);
        myProgressBar.setVisibility(View.VISIBLE);

        viewInBrowser = (Button) findViewById(R.id.Result_View_In_Browser);

        resultPage = (WebView) findViewById(R.id.ResultAndInfo_WebView);

        // Locale.US keeps a dot as decimal separator whatever the device locale; %f prints six
        // decimals, so 52.1 appears as 52.100000.
        url = String.format(Locale.US, url, WelkPontjeApplication.originLat,
                WelkPontjeApplication.originLon,
                WelkPontjeApplication.destLat,
                WelkPontjeApplication.destLon,
                WelkPontjeApplication.speed);

        backupUrl = String.format(Locale.US, backupUrl, WelkPontjeApplication.originLat,
                WelkPontjeApplication.originLon,
                WelkPontjeApplication.destLat,
                WelkPontjeApplication.destLon,
                WelkPontjeApplication.speed);

        resultPage.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {

                ownSetProgress(progress);

            }

        });

        resultPage.setWebViewClient(new HelloWebViewClient(this));
        resultPage.getSettings().setJavaScriptEnabled(true);
        resultPage.getSettings().setPluginsEnabled(true);
        
        // Loaded only after both clients are set, so progress and errors from this load reach
        // ownSetProgress.
        resultPage.loadUrl(url);

        //Show the browser button after 8 seconds, even if the page is still loading.
        new AddButtonHandler().showAfter(8000);

        viewInBrowser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(backupUrl)));

            }
        });
    }

    /**
     * Below 100 the bar shows the value; at 100 or more it is hidden and the browser button
     * revealed. Finish and error both pass 100, so the button appears even when progress never
     * reaches 100.
     */
    public void ownSetProgress(int progress) {
        if (progress < 100) {
            myProgressBar.setVisibility(View.VISIBLE);
            myProgressBar.setProgress(progress);
        }
        else {
            myProgressBar.setVisibility(View.GONE);
            viewInBrowser.setVisibility(View.VISIBLE);
        }
    }

    //MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.info_menu, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.info:
                Intent infoIntent = new Intent(this, InfoActivity.class);
                startActivity(infoIntent);
                break;
        }

        return true;
    }

    /**
     * Created on the UI thread in onCreate, so it uses that thread's looper and handleMessage may
     * touch views. The message content is ignored; showAfter only delays it.
     */
    class AddButtonHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            viewInBrowser.setVisibility(View.VISIBLE);
        }

        public void showAfter(long delayMillis) {
            this.sendMessageDelayed(this.obtainMessage(0), delayMillis);
        }
    }

    public class HelloWebViewClient extends WebViewClient {
        /**
         * Host activity whose ownSetProgress receives finish and error updates.
         */
        ResultActivity activity;

        public HelloWebViewClient(ResultActivity hostActivity) {
            activity = hostActivity;
        }

        /**
         * Every link followed in the page loads in this same WebView rather than in an outside
         * app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            activity.ownSetProgress(100);
        }

        public void onProgressChanged(WebView view, int progress) {
            activity.ownSetProgress(progress);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(activity, "Er ging iets mis bij het laden van de webpagina! " + description, Toast.LENGTH_SHORT)
                    .show();
            activity.ownSetProgress(100);
        }

    }


}
