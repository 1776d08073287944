/*
 * Checks the sort orders of a Repository filled straight from JSON: by price, by distance from a
 * destination, and back to load order, along with the sort state each sort leaves. All four
 * facilities share one longitude, so only latitude and price decide the order. The sorts are
 * chained on one repository, so each step starts from the order the previous one left.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.location.LocationProvider;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    /**
     * Writes cenamin as JSONObject.NULL rather than a Java null, because org.json's put drops a
     * key given null, and the test needs the key present with no price.
     */
    static JSONObject facility(int id, Integer price, String lat) throws Exception {
        return new JSONObject().put("nr", id).put("nazwa", "").put("domena", "").put("miasta", "")
                .put("priorytet", 0).put("wsp_lat", lat).put("wsp_lon", "19.95")
                .put("cenamin", price == null ? JSONObject.NULL : price);
    }

    static String ids(Repository repository) {
        List<Integer> ids = new ArrayList<>();
        for (Facility f : repository.getFacilities()) {
            ids.add(f.getFacilityId());
        }
        return ids.toString();
    }

    @Test
    public void sortOrders() throws Exception {
        LocationProvider.init(RuntimeEnvironment.getApplication());
        Repository repository = new Repository(5);
        repository.loadFromJson(new JSONArray().put(facility(1, null, "49.30")).put(facility(2, 250, "49.50"))
                .put(facility(3, 0, "49.40")).put(facility(4, 90, "49.10")));

        // missing and non-positive prices go last
        repository.sortByPrice();
        // 90 and 250 sort ascending, then facility 1 (null price) and facility 3 (zero) follow in
        // load order.
        assertEquals("[4, 2, 1, 3]", ids(repository));
        assertEquals(2, repository.getSortState());

        // without a destination the order and the state stay
        repository.sortByDestination();
        assertEquals("[4, 2, 1, 3]", ids(repository));
        assertEquals(2, repository.getSortState());

        Destination destination = new Destination();
        destination.readJson(new JSONObject().put("center_radius", 1000).put("type", -1)
                .put("text_patterns", new JSONObject().put("from_the_center", "%.1f").put("in_the_center", "c"))
                .put("lat", "49.41").put("lng", "19.95"));
        repository.setDestination(destination);
        repository.sortByDestination();
        // Distances from 49.41 at the shared longitude: 3 is 0.01° away, 2 is 0.09°, 1 is 0.11°
        // and 4 is 0.31°.
        assertEquals("[3, 2, 1, 4]", ids(repository));

        repository.sortByPosition();
        // sortByPosition brings back the load order and resets the sort state to 0.
        assertEquals("[1, 2, 3, 4]", ids(repository));
        assertEquals(0, repository.getSortState());
        // no known location: not a nearby search
        assertFalse(repository.isNearby());
    }
}
