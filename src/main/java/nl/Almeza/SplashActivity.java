/*
 * Shows the splash layout, then after SPLASH_MILLIS opens MainPage and finishes itself, so Back
 * from MainPage does not return here. The location is read only when the delay ends. If
 * WelkPontjeApplication.currentLocation is set by then, its latitude and longitude go along as the
 * "lat" and "lon" double extras; otherwise the intent carries no extras.
 */
package nl.Almeza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {

    //Longer than MyLocation's wait, so the location asked for at the start is known by then.
    static final long SPLASH_MILLIS = 3000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(SplashActivity.this, MainPage.class);
                if (WelkPontjeApplication.currentLocation != null) {
                    mainIntent.putExtra("lat", WelkPontjeApplication.currentLocation.getLatitude());
                    mainIntent.putExtra("lon", WelkPontjeApplication.currentLocation.getLongitude());
                }
                startActivity(mainIntent);
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
