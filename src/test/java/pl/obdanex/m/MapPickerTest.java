/*
 * Picks a point on the location picker's stub map and checks that it returns to the search screen
 * and becomes the search area. The picker is opened from the intent the search screen started. Its
 * result is handed back to the search screen by hand.
 */
package pl.obdanex.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.maps.model.LatLng;

import apistub.ApiStub;
import app.repository.Repository;
import maprenderer.StubMapView;

@RunWith(RobolectricTestRunner.class)
public class MapPickerTest extends AppTest {

    /**
     * A press and a release at one point with one timestamp, which the view receives as a tap.
     */
    static void tap(StubMapView map, float x, float y) {
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pointPickedOnTheMapIsSearched() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.locationPickerImageButton).performClick();
        Intent request = shadowOf(search).getNextStartedActivity();

        LocationPickerActivity picker = Robolectric.buildActivity(LocationPickerActivity.class, request).setup().get();
        // Idling the main looper lets the map fragment create its view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        StubMapView map = (StubMapView) picker.getFragmentManager().findFragmentById(R.id.map).getView();
        // the whole of Poland is shown; tap where Zakopane lies
        LatLng topLeft = map.pointAt(0, 0);
        LatLng bottomRight = map.pointAt(map.getWidth(), map.getHeight());
        // Finds the screen position by linear interpolation between the corners: x grows with
        // longitude and y with falling latitude, so y uses topLeft.latitude minus the target.
        float x = (float) ((19.9496 - topLeft.longitude) / (bottomRight.longitude - topLeft.longitude) * map.getWidth());
        float y = (float) ((topLeft.latitude - 49.2992) / (topLeft.latitude - bottomRight.latitude) * map.getHeight());
        tap(map, x, y);
        // Two taps on the same point leave one marker and an OK result.
        tap(map, x, y);

        assertEquals(1, map.getMarkers().size());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        LatLng picked = result.getParcelableExtra("latLng");
        assertEquals(49.2992, picked.latitude, 0.05);
        // Running the looper clock on by 500 ms lets the picker finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(picker.isFinishing());

        shadowOf(search).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("miejsce z mapy", ((TextView) search.findViewById(R.id.autoCompleteTextViewLocation)).getText().toString());
        search.findViewById(R.id.buttonSearch).performClick();
        waitUntil(() -> shadowOf(search).peekNextStartedActivity() != null);
        JSONObject area = ApiStub.lastRequest("search").getJSONArray("params").getJSONObject(0).getJSONObject("area");
        // The search area is the picked point itself, not a place found from the field's text.
        assertEquals(picked.latitude, area.getDouble("lat"), 1e-9);
        assertTrue(Repository.getRepository(0).containsFacility(Repository.getRepository(0).findFacilityById(101)));
    }
}
