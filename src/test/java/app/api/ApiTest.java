/*
 * Robolectric tests of the API clients and the search filter. They check that a call returns the
 * server's decoded result, and that an error answer or an unreachable server surfaces as
 * ApiException. They also check that reset keeps price, types and amenities, and that queued
 * events travel with calls until one call succeeds. Sent requests are read back through
 * ApiStub.lastRequest.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiStub;
import app.repository.EventLog;
import app.repository.EventRecord;
import app.repository.Facility;
import log.EventTracker;
import pl.obdanex.m.AppTest;
import pl.obdanex.m.SearchActivity;

@RunWith(RobolectricTestRunner.class)
public class ApiTest extends AppTest {

    /**
     * The three params of "find": the filter's JSON, an empty object and an array holding "nazwa".
     */
    static JSONArray find(ApiRequest filter) {
        return new JSONArray().put(filter.toJson()).put(new JSONObject()).put(new JSONArray().put("nazwa"));
    }

    @Test
    public void searchClientReturnsTheServersResult() throws Exception {
        ApiRequest filter = new ApiRequest();
        // With a location key alone, toJson sends location_key and no area or text.
        filter.setLocationKey("City_3");
        JSONObject result = (JSONObject) SearchClient.getInstance().call("find", find(filter));
        JSONArray list = result.getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals("Hotel Motława", list.getJSONObject(0).getString("nazwa"));
    }

    @Test
    public void failuresThrowApiException() {
        try {
            // The answer to an unknown method is expected to carry an error member, which call
            // turns into ApiException.
            SearchClient.getInstance().call("nope", new JSONArray());
            throw new AssertionError("an error answer must throw");
        } catch (ApiErrors.ApiException expected) {
        }
        // Nothing is expected to listen on port 1 here, so the connection fails and the
        // IOException path of call is exercised.
        System.setProperty(ApiErrors.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            GeoClient.getInstance().call("getCoordinatesByName", new JSONArray().put("Zakopane"));
            throw new AssertionError("an unreachable server must throw");
        } catch (ApiErrors.ApiException expected) {
        }
    }

    @Test
    public void resetDropsLocationSourcesOnly() throws Exception {
        ApiRequest request = new ApiRequest();
        request.setLocation(new Location("picked"));
        request.setCurrentLocation(new Location("gps"));
        request.setLocationKey("City_1");
        request.setLocationName("Zakopane");
        request.setMaxPrice(150);
        request.setFacilityFlags(2);
        request.getAttributeIds().add(19);
        // With a key set, getSearchArea returns null even though both locations are set, so only
        // location_key names the place.
        assertTrue(request.toJson().has("location_key"));

        request.reset();
        JSONObject json = request.toJson();
        assertNull(request.getLocation());
        assertNull(request.getCurrentLocation());
        // area, location_key and text are written with putOpt, which skips nulls, so all three
        // disappear once reset clears their sources.
        assertFalse(json.has("area") || json.has("location_key") || json.has("text"));
        // 150 survives because reset leaves maxPrice alone; a value of 0 would leave max_price
        // out.
        assertEquals(150, json.getInt("max_price"));
        assertEquals(2, json.getInt("types"));
        assertEquals("[19]", json.getJSONArray("amenities").toString());
    }

    @Test
    public void callsCarryDeviceInfoAndEventsUntilOneSucceeds() throws Exception {
        // Expected to create the DeviceInfo instance. Without one, call neither sends the event
        // log nor clears it.
        Robolectric.buildActivity(SearchActivity.class).setup();
        EventLog.getInstance().clear();
        EventLog.getInstance().add(new EventRecord("SearchFragment.locationButton.click", "", "SearchFragment"));
        Facility facility = new Facility();
        // "nr" is read as the facility id, which trackEvent writes as the event value, checked
        // below as "105".
        facility.readJson(new JSONObject().put("nr", 105));
        EventTracker.getInstance().setFacility(facility);
        EventTracker.getInstance().trackEvent("view");

        try {
            // The error throws before the log is cleared, so both events stay queued.
            SearchClient.getInstance().call("nope", new JSONArray());
        } catch (ApiErrors.ApiException expected) {
        }
        assertEquals(2, EventLog.getInstance().toJsonArray().length());

        // A different client succeeds, which sends both events and then clears the log.
        SuggestClient.getInstance().call("getSuggestion", new JSONArray().put("Gda"));
        JSONObject device = ApiStub.lastRequest("suggest").getJSONObject("device");
        assertEquals("android", device.getString("os"));
        JSONArray events = device.getJSONArray("events");
        assertEquals("SearchFragment.locationButton.click", events.getJSONObject(0).getString("name"));
        assertEquals("view", events.getJSONObject(1).getString("name"));
        assertEquals("105", events.getJSONObject(1).getString("value"));
        assertEquals(0, EventLog.getInstance().toJsonArray().length());
    }
}
