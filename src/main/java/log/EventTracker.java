package log;

import app.repository.EventLog;
import app.repository.EventRecord;
import app.repository.Facility;

/**
 * Records facility events (views, calls, gallery, messages) into the event log that DeviceInfo
 * sends with the next API call; the value of each event is the current facility's id.
 */
public class EventTracker {
    private static EventTracker instance = new EventTracker();
    private Facility facility;

    public static EventTracker getInstance() {
        return instance;
    }

    public void setFacility(Facility facility) {
        this.facility = facility;
    }

    public void trackEvent(String name) {
        String value = (facility != null) ? String.valueOf(facility.getFacilityId()) : "";
        EventLog.getInstance().add(new EventRecord(name, value, "EventTracker"));
    }
}
