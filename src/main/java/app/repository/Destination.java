package app.repository;

import android.location.Location;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cel podróży
 */
public class Destination {
    private Location location;
    private int centerRadius;
    private int type;
    private HashMap<String, String> textPatterns = new HashMap<>();
    private String name;

    public void readJson(JSONObject json)
    {
        // Fields are set one by one, so a JSONException partway leaves the earlier ones updated;
        // the location is stored only after both coordinates are read, so such a failure keeps the
        // previous location, which is null on a first read.
        try {
            setCenterRadius(json.getInt("center_radius"));
            setType(json.getInt("type"));


            JSONObject patterns = json.getJSONObject("text_patterns");

            getTextPatterns().put("from_the_center", patterns.getString("from_the_center"));
            getTextPatterns().put("in_the_center", patterns.getString("in_the_center"));

            Location l = new Location("obiekt");
            // Coordinates arrive as strings and pass through float, so only about seven
            // significant digits survive before widening to the double that Location keeps.
            l.setLatitude(Float.parseFloat(json.getString("lat")));
            l.setLongitude(Float.parseFloat(json.getString("lng")));


            setLocation(l);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getCenterRadius() {
        return centerRadius;
    }

    public Location getLocation() {
        return location;
    }

    public HashMap<String, String> getTextPatterns() {
        return textPatterns;
    }

    public int getType() {
        return type;
    }

    public void setCenterRadius(int centerRadius) {
        this.centerRadius = centerRadius;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Destination{" +
                "name='" + name + '\'' +
                ", location=" + location +
                '}';
    }
}
