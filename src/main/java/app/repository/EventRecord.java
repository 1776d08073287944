package app.repository;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Informacja statystyczna o zdarzeniu
 */

public class EventRecord {
    private String name;
    private String value;
    private String location;

    public EventRecord(String eventName, String value, String location)
    {
        this.value = value;
        this.name = eventName;
        this.location = location;
    }

    public EventRecord(String eventName)
    {
        // Empty strings rather than null keep the value and location keys present in the JSON,
        // since org.json drops a key that is put with null.
        this.value = "";
        this.location = "";
        this.name = eventName;
    }

    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();

        try {
            json.put("name", name);
            json.put("value", value);
            json.put("location", location);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
