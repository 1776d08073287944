package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * The user's last known location, kept over the platform's LocationManager. init must run before
 * getInstance is used.
 */
public class LocationProvider implements LocationListener {
    private static LocationProvider instance;
    private final Context context;
    private final LocationManager locationManager;
    private Location location;

    private LocationProvider(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void init(Context context) {
        if (instance == null || instance.context != context) {
            instance = new LocationProvider(context);
        }
    }

    public static LocationProvider getInstance() {
        return instance;
    }

    /**
     * Listens for updates while the search screen is in the foreground.
     */
    public void start() {
        requestUpdates();
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    /**
     * Takes the newest last known location of the enabled providers, when one is newer than the
     * kept one.
     */
    public void refresh() {
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (location == null || known.getTime() > location.getTime())) {
                    location = known;
                }
            }
        } catch (SecurityException e) {
            // no location permission yet
        }
    }

    public void requestUpdates() {
        try {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 10000, 10, this);
            }
        } catch (SecurityException e) {
            // no location permission yet
        }
    }

    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public Location getLastLocation() {
        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }
}
