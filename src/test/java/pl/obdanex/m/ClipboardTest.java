/*
 * Runs the clipboard, repository 1, through a whole round. Facilities saved to its file are read
 * back when the search screen starts and listed by the result screen. They are then removed from a
 * row's button or from its context menu, and the file is rewritten after each removal. The same
 * list row also starts the navigation and dial intents. Its facility helper is shared with
 * SearchTest.
 */
package pl.obdanex.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import app.repository.Repository;
import pl.obdanex.m.fragment.FacilityListFragment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTest extends AppTest {

    /**
     * Every facility sits at 49.25, 19.5 with price 100 and a single phone number under
     * telefony.telAll, which the row shows on its dial button.
     */
    static JSONObject facility(int id, String name, String phone) throws Exception {
        return new JSONObject().put("nr", id).put("nazwa", name).put("domena", "").put("miasta", "Zakopane")
                .put("priorytet", 0).put("wsp_lat", "49.25").put("wsp_lon", "19.5").put("cenamin", 100)
                .put("telefony", new JSONObject().put("telAll", new JSONArray().put(new JSONObject().put("numer", phone))));
    }

    @Test
    public void clipboardIsReadBackAtStartAndListed() throws Exception {
        // saved by an earlier run of the app
        Repository clipboard = Repository.getRepository(1);
        clipboard.loadFromJson(new JSONArray().put(facility(101, "Pod Giewontem", "+48 600-100-200"))
                .put(facility(106, "Stare Miasto", "12 345")));
        clipboard.saveToFile(RuntimeEnvironment.getApplication());
        // Emptying the in-memory repository means the two facilities asserted below can only come
        // from the file read when SearchActivity starts.
        clipboard.reset();

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(2, clipboard.getFacilities().size());
        assertTrue(screenText(search).contains("[schowek]"));
        search.findViewById(R.id.clipboardButton).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();

        ResultActivity list = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // The phone is shown and dialled as digits only: +48 600-100-200 becomes 48600100200.
        assertTrue(screenText(list).startsWith("Pod Giewontem\nZakopane\nod 100 PLN\nusuń ze schowka\nnawiguj\nzadzwoń: 48600100200\n"));
        assertTrue(screenText(list).contains("schowek\n"));
        assertEquals(View.GONE, list.findViewById(R.id.clipboardButton).getVisibility());

        ListView rows = ((FacilityListFragment) list.getFragmentManager().findFragmentById(R.id.facilityList)).getListView();
        // A ListView creates no child rows until it is measured and laid out, so getChildAt(0)
        // would return null without these two calls.
        rows.measure(0, 0);
        rows.layout(0, 0, 320, 1000);
        View row = rows.getChildAt(0);
        row.findViewById(R.id.navigateToButton).performClick();
        assertEquals("geo:49.25,19.5?q=49.25,19.5", shadowOf(list).getNextStartedActivity().getDataString());
        ((ViewGroup) row.findViewById(R.id.phoneNumbersListLayout)).getChildAt(0).performClick();
        assertEquals("tel:48600100200", shadowOf(list).getNextStartedActivity().getDataString());

        row.findViewById(R.id.removeFromListButton).performClick();
        assertEquals(1, clipboard.getFacilities().size());
        clipboard.reset();
        // Reloading from the file shows that the removal was saved: only 106 is left.
        clipboard.loadFromFile(list);
        assertEquals(106, clipboard.getFacilities().get(0).getFacilityId());

        // the context menu removes too: the list is told after the removal, and the file is saved
        FacilityListFragment fragment = (FacilityListFragment) list.getFragmentManager().findFragmentById(R.id.facilityList);
        fragment.setFacilityList(clipboard);
        // The fake menu item supplies an AdapterContextMenuInfo for row 0, the information a
        // ListView context menu carries, so the fragment can tell which facility to remove.
        fragment.onContextItemSelected(new RoboMenuItem(0) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, 0, 0);
            }
        });
        assertTrue(clipboard.isEmpty());
        assertEquals(0, rows.getCount());
        // A reload after the clipboard reported empty confirms that the file was saved empty too.
        clipboard.loadFromFile(list);
        assertTrue(clipboard.isEmpty());
    }
}
