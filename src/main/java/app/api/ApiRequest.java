package app.api;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search filter sent as the first param of "find". The location sources (picked location, current
 * location, location key, location name) are dropped together by reset; price, types and
 * amenities stay.
 */
public class ApiRequest {
    /**
     * Radius in metres of a search around a point.
     */
    public static final int SEARCH_RADIUS = 25000;

    private Location location;
    private Location currentLocation;
    private String locationKey;
    private String locationName;
    private int maxPrice;
    private List<Integer> attributeIds = new ArrayList<>();
    // 2048 is "dowolny", the type selected when the form opens.
    private int facilityFlags = 2048;
    private int facilityId = 0;

    public void reset() {
        location = null;
        currentLocation = null;
        locationKey = null;
        locationName = null;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public List<Integer> getAttributeIds() {
        return attributeIds;
    }

    public void setFacilityFlags(int facilityFlags) {
        this.facilityFlags = facilityFlags;
    }

    public void setFacilityId(int facilityId) {
        this.facilityId = facilityId;
    }

    /**
     * The circle searched around the picked or current location, or null when the search is by a
     * named place: a location key or a name.
     */
    public JSONObject getSearchArea() {
        Location point = (location != null) ? location : currentLocation;
        if (point == null || locationKey != null) {
            return null;
        }
        JSONObject area = new JSONObject();
        try {
            area.put("lat", point.getLatitude());
            area.put("lng", point.getLongitude());
            area.put("radius", SEARCH_RADIUS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return area;
    }

    /**
     * The typed names searched for, or null unless the search is by name.
     */
    public JSONArray getTextPatterns() {
        return (locationName == null) ? null : new JSONArray().put(locationName);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("area", getSearchArea());
            json.putOpt("location_key", locationKey);
            json.putOpt("text", getTextPatterns());
            // 0 (a request that never set a price, such as a details request) sets no limit.
            if (maxPrice > 0) {
                json.put("max_price", maxPrice);
            }
            json.put("amenities", new JSONArray(attributeIds));
            json.put("types", facilityFlags);
            json.put("facility_id", facilityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
