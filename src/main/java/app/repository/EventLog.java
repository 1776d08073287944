package app.repository;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Statystyka zdarzeń
 */
public class EventLog {
    private static EventLog instance = new EventLog();
    private List<EventRecord> events = new ArrayList<>();

    private EventLog()
    {

    }

    public static EventLog getInstance()
    {
        return instance;
    }

    public void add(EventRecord event)
    {
        events.add(event);
    }

    public void clear()
    {
        events.clear();
    }

    public JSONArray toJsonArray()
    {
        // Serializing does not empty the log; clear must be called separately.
        JSONArray json = new JSONArray();

        for (EventRecord e : events) {
            json.put(e.toJson());
        }

        return json;
    }
}
