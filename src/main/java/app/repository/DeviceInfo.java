package app.repository;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import app.location.LocationProvider;

/**
 * Klasa dotarczająca informacji o urządzeniu
 */

public class DeviceInfo {
    private static DeviceInfo instance;
    Context context;
    JSONObject json;
    int appVersion = 15;

    private DeviceInfo(Context context)
    {
        this.context = context;
    }

    /**
     * Returns null until getInstance has been called once.
     */
    public static DeviceInfo peekInstance()
    {
        return instance;
    }

    public static DeviceInfo getInstance(Context context)
    {
        // Later calls ignore their context argument and return the instance bound to the first
        // one.
        if (instance == null) {
            instance = new DeviceInfo(context);
        }

        return instance;
    }

    /**
     * Zwraca informacje o urządzeniu w postaci obiektu JSON
     */
    public JSONObject toJson()
    {
        // The fixed fields are built only once; if one put throws, the partial object is kept and
        // is not rebuilt.
        if (json == null) {
            json = new JSONObject();

            try {
                json.put("os", "android");
                json.put("app_version", appVersion);
                json.put("id", getAndroidId());
                json.put("device", getDeviceName());
                json.put("model", getModel());
                json.put("product", getProduct());
                json.put("os_version", System.getProperty("os.version"));
                json.put("sdk", getSdkVersion());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // These keys are rewritten on each call because put replaces an existing value; with no
        // known location both coordinates become empty strings.
        try {
            Location location = getLastLocation();

            json.put("lng", (location != null) ? location.getLongitude() : "");
            json.put("lat", (location != null) ? location.getLatitude() : "");
            // getRepository creates repositories 1 and 0 when they do not exist yet, so these
            // lookups never find them missing.
            json.put("clipboard_size", Repository.getRepository(1).getFacilities().size());
            json.put("default_repository_sort", Repository.getRepository(0).getSortState());
            json.put("events", EventLog.getInstance().toJsonArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same cached object is returned each time, so a caller that changes it changes later
        // results.
        return json;
    }

    public String getDeviceName()
    {
        return Build.DEVICE;
    }

    public String getAndroidId()
    {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        return id;
    }

    public Location getLastLocation()
    {
        return LocationProvider.getInstance().getLastLocation();
    }

    public String getModel()
    {
        return Build.MODEL;
    }

    public String getProduct()
    {
        return Build.PRODUCT;
    }

    public int getSdkVersion()
    {
        return Build.VERSION.SDK_INT;
    }
}
