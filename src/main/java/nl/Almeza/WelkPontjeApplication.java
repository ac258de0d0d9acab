/*
 * Holds process-wide state shared by the activities: the Netherlands bounding box, the travel
 * speed, the chosen origin and destination, and the last known location. At startup it asks
 * MyLocation for a position and restores the saved speed, defaulting to 15.
 */
package nl.Almeza;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import nl.Almeza.utils.MyLocation;

public class WelkPontjeApplication extends Application {
	public static final String TAG = "Almeza.nl";
	public static Location currentLocation;
	
	//Range of the Netherlands:
	public static final double lowerLeftLatitude = 50.7127;
	public static final double lowerLeftLongitude = 3.3508;
	
	public static final double upperRightLatitude = 53.7070;
	public static final double upperRightLongitude = 7.2400;
	
	/**
	 * Speed in km/h that ResultActivity puts into its query.
	 */
	public static int speed = 15;
	
	/**
	 * Decimal degrees, 0 until MainPage sets them.
	 */
	public static double originLat = 0;
	public static double originLon = 0;
	public static double destLat = 0;
	public static double destLon = 0;
	
	static final MyLocation myLocation = new MyLocation();
	public static MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
	    @Override
	    public void gotLocation(Location location, Context context) {
	        //Got the location!
	    	if (location != null) {
	    		// A null location is ignored, so an earlier position is kept.
	    		currentLocation = location;
	    		
	    	}
	    }
	};
	
    public static void locationClick(Context context) {
		myLocation.getLocation(context, locationResult);
		
	}
    
    @Override
    public void onCreate() {
    	locationClick(this);
    	// Reads the preference that MainPage.onCheckedChanged writes.
    	speed = getSharedPreferences(TAG, MODE_PRIVATE).getInt("speed", 15);
    	
    }
    
}
