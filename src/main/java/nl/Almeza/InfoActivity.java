/*
 * Shows an info page in a WebView under a fixed header, keeping ordinary link clicks inside the
 * WebView and handing mail links to another app.
 */
package nl.Almeza;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class InfoActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set the content view to the layout file.
        setContentView(R.layout.result_and_info_page);

        WebView resultPage = (WebView) findViewById(R.id.ResultAndInfo_WebView);
        TextView header = (TextView) findViewById(R.id.ResultAndInfo_Header);

        header.setText("Info pagina");

        resultPage.setWebViewClient(new HelloWebViewClient());
        // Loading starts only after the client is set, so links on the first page are already
        // routed through it.
        resultPage.loadUrl("http://ferryroute.example/info.php?app=true");
    }

    public class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing "mailto" anywhere goes to an outside app through ACTION_VIEW;
            // returning true below stops the WebView from loading that URL itself.
            if(url.contains("mailto")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            else {
                view.loadUrl(url);
            }
            return true;
        }
    }
}
