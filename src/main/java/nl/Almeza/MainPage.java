/*
 * Lets the user pick a departure point and then a destination by centering a map and pressing a
 * button, and stores both as decimal degrees in static fields of WelkPontjeApplication before
 * starting ResultActivity. When the launching intent has extras, its "lat" and "lon" become the
 * origin and only the destination is asked for; otherwise the map opens on a fixed point and
 * selectingFrom makes the first press set the origin. A broadcast on INDICATOR_ACTION puts it back
 * into origin selection. The speed radio group mirrors WelkPontjeApplication.speed and saves
 * changes to shared preferences.
 */
package nl.Almeza;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

import nl.Almeza.utils.PinOverlay;

public class MainPage extends MapActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Request code that onActivityResult checks for.
     */
    static final int ADD_MAP_LOCATION_REQUEST = 20998;

    /**
     * Created with the activity and registered in onCreate; being an inner class, its callbacks
     * change this instance's fields.
     */
    ResetStartLocationReceiver myReceiver = new ResetStartLocationReceiver();
    public static final String INDICATOR_ACTION = "nl.Almeza.MainPage.ResetStartLocationReceiver";

    MapView myMapView;
    /**
     * Layout params taken right after inflation; onRestart puts them back on the map.
     */
    ViewGroup.LayoutParams myBackupParams;

    Button saveLocation;

    TextView header;

    PinOverlay myPinOverlay;

    SharedPreferences prefs;

    /**
     * True while the next button press sets the departure point, false while it sets the
     * destination.
     */
    boolean selectingFrom = false;

    RadioGroup speedGroup;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(myReceiver, new IntentFilter(INDICATOR_ACTION));
        prefs = getSharedPreferences(WelkPontjeApplication.TAG, MODE_PRIVATE);
        setContentView(R.layout.main_page);
        speedGroup = (RadioGroup) findViewById(R.id.Map_SpeedGroup);
        speedGroup.setOnCheckedChangeListener(this);
        // Selects the radio button for the stored speed; a value other than 10, 15 or 20 leaves
        // none checked. Because the listener is already attached, this check also fires
        // onCheckedChanged, which writes the same value back to preferences.
        switch (WelkPontjeApplication.speed) {
            case 10: {
                speedGroup.check(R.id.Map_Speed_Slow);
                break;
            }

            case 15: {
                speedGroup.check(R.id.Map_Speed_Medium);
                break;
            }
            case 20: {
                speedGroup.check(R.id.Map_Speed_Fast);
                break;
            }
        }

        header = (TextView) findViewById(R.id.Map_Header);

        final Drawable marker = getResources().getDrawable(R.drawable.green_map_pin2);
        int markerWidth = marker.getIntrinsicWidth();
        int markerHeight = marker.getIntrinsicHeight();
        // Bounds put the pin's bottom center on the point: a 20 by 30 drawable gets (-10, -30, 10,
        // 0).
        marker.setBounds(0 - markerWidth / 2, 0 - markerHeight, markerWidth / 2, 0);

        myMapView = (MapView) findViewById(R.id.Add_Map_Location_Map);
        myBackupParams = myMapView.getLayoutParams();

        if (this.getIntent().getExtras() != null) {
            // Extras are doubles in degrees, but GeoPoint takes integer millionths, so the cast
            // truncates: 52.1234567 becomes 52123456 and the stored origin reads back as
            // 52.123456. A missing key reads as 0.
            GeoPoint p = new GeoPoint((int) (getIntent().getDoubleExtra("lat", 0) * 1e6),
                    (int) (getIntent().getDoubleExtra("lon", 0) * 1e6));
            WelkPontjeApplication.originLon = p.getLongitudeE6() / 1e6;
            WelkPontjeApplication.originLat = p.getLatitudeE6() / 1e6;
            myMapView.getController().setCenter(p);
            myMapView.getOverlays().add(new PinOverlay(marker, p, "Huidige locatie", this));

            header.setText("Selecteer besteming");

        }
        else {
            // Fixed start center, in millionths of a degree, used when no position was passed in;
            // the user must then choose the origin.
            GeoPoint p = new GeoPoint(52379266, 4901275);

            myMapView.getController().setCenter(p);
            Toast.makeText(getApplicationContext(),
                    "Het is niet gelukt om je huidige locatie te vinden. Selecteer zelf je locatie op de kaart.",
                    Toast.LENGTH_LONG).show();
            selectingFrom = true;
            header.setText("Selecteer vertrek locatie");

        }

        // Zoom level 14, or the map's maximum if that is lower.
        myMapView.getController().setZoom(
                (myMapView.getMaxZoomLevel() < 14 ? myMapView.getMaxZoomLevel()
                        : 14));
        saveLocation = (Button) findViewById(R.id.Add_Map_Location_SaveLocation);
        saveLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent resultIntent;


                // The chosen location is whatever lies at the map center when the button is
                // pressed, not a tapped point.
                GeoPoint mapCenterPoint = myMapView.getMapCenter();
                if (checkOfInNederland(mapCenterPoint)) {

                    // In origin mode a press stores and pins the origin and switches to
                    // destination mode; the next press stores the destination and starts
                    // ResultActivity, which reads all four static coordinates.
                    if (selectingFrom) {
                        myMapView.getController().setCenter(mapCenterPoint);
                        myMapView.getOverlays().add(new PinOverlay(marker, mapCenterPoint, "Vertrek locatie", v.getContext()));
                        WelkPontjeApplication.originLon = mapCenterPoint.getLongitudeE6() / 1e6;
                        WelkPontjeApplication.originLat = mapCenterPoint.getLatitudeE6() / 1e6;
                        header.setText("Selecteer besteming");
                        Toast.makeText(getApplicationContext(), "Vertrek locatie geselecteerd. Kies nu je bestemming.",
                                Toast.LENGTH_LONG).show();
                        selectingFrom = false;
                    }
                    else {
                        resultIntent = new Intent(getApplicationContext(), ResultActivity.class);
                        WelkPontjeApplication.destLon = mapCenterPoint.getLongitudeE6() / 1e6;
                        WelkPontjeApplication.destLat = mapCenterPoint.getLatitudeE6() / 1e6;
                        startActivity(resultIntent);
                    }

                }

                else {
                    Toast.makeText(getApplicationContext(), "Deze locatie is niet in Nederland. Selecteer een andere locatie.",
                            Toast.LENGTH_LONG).show();
                }

            }
        });
        myMapView.setBuiltInZoomControls(true);


    }



    /**
     * True only when the point lies strictly inside the box in WelkPontjeApplication, so points on
     * an edge fail. For example 52.0, 5.0 passes, while a latitude of exactly 50.7127 fails.
     */
    public static boolean checkOfInNederland(GeoPoint p) {
        double lat = p.getLatitudeE6() / 1e6;
        double lon = p.getLongitudeE6() / 1e6;


        return (lat > WelkPontjeApplication.lowerLeftLatitude
                && lon > WelkPontjeApplication.lowerLeftLongitude
                && lat < WelkPontjeApplication.upperRightLatitude
                && lon < WelkPontjeApplication.upperRightLongitude);

    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restores the map layout params saved in onCreate.
        myMapView.setLayoutParams(myBackupParams);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            System.exit(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled. RESULT_OK with extras passes them on as this
        // activity's result and finishes; RESULT_CANCELED cancels and finishes; RESULT_OK without
        // extras leaves the activity open.
        switch (requestCode) {
            case (ADD_MAP_LOCATION_REQUEST): {
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        setResult(Activity.RESULT_OK, new Intent().putExtras(extras));

                        finish();
                    }
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }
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
        // Only the info item opens anything, but every selection is reported as handled.
        switch (item.getItemId()) {

            case R.id.info:
                Intent infoIntent = new Intent(this, InfoActivity.class);
                startActivity(infoIntent);
                break;
        }

        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each known radio id sets the shared static speed and the "speed" preference together,
        // which WelkPontjeApplication reads back at startup; commit writes synchronously, and an
        // unknown id commits an empty edit.
        SharedPreferences.Editor edit = prefs.edit();
        switch (checkedId) {
            case R.id.Map_Speed_Slow: {
                WelkPontjeApplication.speed = 10;
                edit.putInt("speed", 10);
                break;
            }

            case R.id.Map_Speed_Medium: {
                WelkPontjeApplication.speed = 15;
                edit.putInt("speed", 15);
                break;
            }
            case R.id.Map_Speed_Fast: {
                WelkPontjeApplication.speed = 20;
                edit.putInt("speed", 20);
                break;
            }
        }
        edit.commit();

    }

    /**
     * Reacts to INDICATOR_ACTION by returning to origin selection, so the next button press sets a
     * new departure point; pins already on the map stay.
     */
    public class ResetStartLocationReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                selectingFrom = true;
                header.setText("Selecteer vertrek locatie");
                myMapView.postInvalidate();



            }
        }

}
