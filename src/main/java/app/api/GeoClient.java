/*
 * Turns a place name into an Android Location by sending it as the only argument of a
 * getCoordinatesByName call through the shared instance and parsing the reply's latitude and
 * longitude strings.
 */
package app.api;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeoClient extends ApiErrors {

    protected static GeoClient instance = new GeoClient("https://api.forecast-app.example/json/geo");

    public GeoClient(String url) {
        super(url);
    }

    public static GeoClient getInstance() {
        return instance;
    }

    public Location geocode(String address) {
        JSONArray args = new JSONArray();
        args.put(address);

        Location loc = new Location("geocodedlocation");
        JSONObject jo = (JSONObject) getInstance().call("getCoordinatesByName", args);

        // a missing or malformed response yields null
        try {
            // Both coordinates arrive as strings, e.g. "52.5" becomes 52.5; a null reply, a
            // missing key or a non-numeric value throws here, and the method returns null.
            loc.setLatitude(Double.parseDouble(jo.getString("latitude")));
            loc.setLongitude(Double.parseDouble(jo.getString("longitude")));
        } catch (Exception ex) {
            return null;
        }
        return loc;
    }
}
