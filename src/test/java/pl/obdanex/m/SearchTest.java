/*
 * Tests the search screen against the stub server. It follows what is typed or picked through to
 * the request sent, the order of the results put into repository 0, and the result list shown.
 * Helpers start the screen, click Szukaj and wait for the outcome, and read the result ids and the
 * latest dialog. Further tests cover filters, the user's location and permissions, GPS switched
 * off, recycled list rows, and screens rebuilt while a search or the sort dialog is open.
 */
package pl.obdanex.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import apistub.ApiStub;
import app.api.ApiErrors;
import app.facility.FacilityListAdapter;
import app.facility.SuggestionAdapter;
import app.repository.Attribute;
import app.repository.Facility;
import app.repository.Repository;
import pl.obdanex.m.ui.MultiSelectionSpinner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {
    /**
     * The screen most recently started by start; place and search act on it.
     */
    SearchActivity activity;

    SearchActivity start() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        return activity;
    }

    AutoCompleteTextView place() {
        return activity.findViewById(R.id.autoCompleteTextViewLocation);
    }

    /**
     * Clicks Szukaj and waits for the result screen (its intent is returned) or a dialog.
     */
    Intent search() {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.buttonSearch).performClick();
        // Waits for either outcome: a started activity, or a new dialog that is not a
        // ProgressDialog, which is itself an AlertDialog.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null
                || (ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        // Returns null when the search ended in a dialog.
        return shadowOf(activity).getNextStartedActivity();
    }

    static List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (Facility f : Repository.getRepository(0).getFacilities()) {
            ids.add(f.getFacilityId());
        }
        return ids;
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void suggestionPickedWhileTypingSetsTheLocationKey() throws Exception {
        start();
        place().setText("Kr");
        SuggestionAdapter adapter = (SuggestionAdapter) place().getAdapter();
        // Typing Kr makes the adapter fetch suggestions in the background, and two come back from
        // the stub.
        waitUntil(() -> adapter.getCount() == 2);
        assertEquals("Kraków", adapter.getItem(0).getValue());

        place().showDropDown();
        shadowOf(activity).setCurrentFocus(place());
        // AutoCompleteTextView keeps its drop-down in the private mPopup field, which is read by
        // reflection to click the first suggestion.
        ListPopupWindow popup = ReflectionHelpers.getField(place(), "mPopup");
        popup.getListView().performItemClick(new View(activity), 0, 0);
        assertEquals("Kraków", place().getText().toString());
        Intent result = search();
        // The picked suggestion's key, City_2, is sent as location_key.
        assertEquals("City_2", ApiStub.lastRequest("search").getJSONArray("params")
                .getJSONObject(0).getString("location_key"));
        assertEquals(0, result.getIntExtra("repositoryId", -1));
        // a named place: sorted by the distance from its centre, texts from location_data
        assertEquals("[106, 107]", ids().toString());
        ResultActivity list = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertTrue(screenText(list).contains("Apartamenty Stare Miasto\nKraków\nod 280 PLN\nw centrum\n"));

        list.findViewById(R.id.sortImageButton).performClick();
        waitUntil(() -> list.getFragmentManager().findFragmentByTag("sortDialogFragment") != null);
        Dialog sort = ((DialogFragment) list.getFragmentManager().findFragmentByTag("sortDialogFragment")).getDialog();
        // With no user location, the distance-from-user choice is hidden while the destination
        // choice is offered.
        assertEquals(View.GONE, sort.findViewById(R.id.sortByDistanceFromUserRadioButton).getVisibility());
        assertEquals(View.VISIBLE, sort.findViewById(R.id.sortByDistanceFromDestinationRadioButton).getVisibility());
        sort.findViewById(R.id.sortByPriceAscRadioButton).performClick();
        assertEquals("[107, 106]", ids().toString());
        // Choosing a sort restarts the list: a new ResultActivity intent for repository 0 is
        // started and this one finishes.
        assertEquals(0, shadowOf(list).getNextStartedActivity().getIntExtra("repositoryId", -1));
        assertTrue(list.isFinishing());
    }

    @Test
    public void typedPlaceIsGeocodedThenSearchedAndListed() throws Exception {
        start();
        place().setText("Zakopane");
        Intent result = search();
        JSONObject filter = ApiStub.lastRequest("search").getJSONArray("params").getJSONObject(0);
        // The typed name is geocoded to a point and searched as an area around it.
        assertEquals(49.2992, filter.getJSONObject("area").getDouble("lat"), 1e-6);
        assertTrue(ids().containsAll(List.of(101, 102, 104, 105)));

        ResultActivity list = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertTrue(screenText(list).contains("Pensjonat Pod Giewontem\nZakopane\nod 180 PLN\n"));
    }

    @Test
    public void unknownPlaceIsSearchedByName() throws Exception {
        start();
        place().setText("Białka Tatrzańska");
        search();
        // A name the geocoder does not know is sent as the text filter, and only 105 matches.
        assertEquals("[105]", ids().toString());
        JSONObject filter = ApiStub.lastRequest("search").getJSONArray("params").getJSONObject(0);
        assertEquals("Białka Tatrzańska", filter.getJSONArray("text").getString(0));
    }

    @Test
    public void emptyPlaceNoResultsAndServerFailureShowDialogs() {
        start();
        activity.findViewById(R.id.buttonSearch).performClick();
        // The empty-place check shows its dialog before the click returns, so no wait is needed.
        assertEquals("Proszę podać miejsce, w którym szukasz noclegu", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        MultiSelectionSpinner types = activity.findViewById(R.id.facilityTypeSpinner);
        types.onClick(null, 7, true); // hostel
        place().setText("Gdańsk");
        search();
        // Hostels in Gdańsk match nothing at the stub.
        assertEquals("Brak wyników", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // With the API pointed at port 1, the request fails and the error dialog appears.
        System.setProperty(ApiErrors.SERVER_PROPERTY, "http://127.0.0.1:1");
        search();
        assertEquals("Wystąpił błąd podczas pobierania listy ofert", dialogMessage());
    }

    @Test
    public void filtersReachTheRequest() throws Exception {
        start();
        MultiSelectionSpinner types = activity.findViewById(R.id.facilityTypeSpinner);
        types.onClick(null, 2, true); // apartament, 2
        types.onClick(null, 15, true); // pensjonat, 8192
        assertEquals("[2, 15]", types.getSelectedIndicies().toString());
        types.onClick(null, 0, true);
        // Picking index 0 clears the other choices, and unticking it leaves 0 as the selection.
        assertEquals("[0]", types.getSelectedIndicies().toString());
        types.onClick(null, 0, false);
        assertEquals("[0]", types.getSelectedIndicies().toString());
        types.onClick(null, 2, true);
        // Picking 2 and 15 again sets the types sent below: 2 + 8192 = 8194.
        types.onClick(null, 15, true);

        MultiSelectionSpinner amenities = activity.findViewById(R.id.attributesSpinner);
        amenities.onClick(null, 1, true); // internet, 19
        ((EditText) activity.findViewById(R.id.minPriceEditText)).setText("200");

        place().setText("Zakopane");
        search();
        JSONObject filter = ApiStub.lastRequest("search").getJSONArray("params").getJSONObject(0);
        assertEquals(8194, filter.getInt("types"));
        assertEquals("[19]", filter.getJSONArray("amenities").toString());
        assertEquals(200, filter.getInt("max_price"));
        // Of the Zakopane results, only 101 and 105 pass these filters.
        assertEquals("[101, 105]", ids().toString());
    }

    @Test
    public void currentLocationSearchIsSortedByDistanceFromTheUser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(49.2992);
        here.setLongitude(19.9496);
        here.setTime(System.currentTimeMillis());
        // Robolectric's LocationManager shadow reports this fix at Zakopane, so the screen has a
        // current location when it starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        start();

        activity.findViewById(R.id.locationButton).performClick();
        assertEquals("tu gdzie teraz jestem", place().getText().toString());
        Intent result = search();
        JSONObject meta = ApiStub.lastRequest("search").getJSONArray("params").getJSONObject(1);
        // The second request parameter asks the server to order by distance.
        assertEquals("distance", meta.getJSONObject("order").getString("pole"));
        assertEquals("[102, 101, 103, 104, 105]", ids().toString());
        // The distance-from-user order leaves sort state 1.
        assertEquals(1, Repository.getRepository(0).getSortState());

        ResultActivity list = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        // 102 is listed first at ~ 0.0 km, its distance from the simulated point.
        assertTrue(screenText(list).contains("Apartament Krupówki\nZakopane\nod 250 PLN\n~ 0.0 km od Ciebie\n"));
    }

    @Test
    public void locationButtonWithoutPermissionAsksForIt() {
        start();
        activity.findViewById(R.id.locationButton).performClick();
        // With the permission not granted, the location button asks for it under request code 2
        // and shows the dialog.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(dialogMessage().startsWith("Nie udało się jeszcze określić Twojej lokalizacji."));
    }

    @Test
    public void gpsOffShowsTheInfoPanelAndSettingsButton() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start();
        // With the GPS provider off, the location button is hidden and the info panel with its
        // settings button is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.locationButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gpsInfoLayout).getVisibility());
        activity.findViewById(R.id.gpsSettingsButton).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnItem() throws Exception {
        start();
        SuggestionAdapter suggestions = new SuggestionAdapter(activity, R.layout.suggestion_list_item, new ArrayList<>());
        // org.json accepts the single quotes; the two suggestions differ only in their
        // description, one empty and one not.
        String place = "{'id': '1', 'type_id': 'City', 'value': 'Zakopane', 'category_description': 'miasto', 'description': ";
        suggestions.add(new Attribute(new JSONObject(place + "''}")));
        suggestions.add(new Attribute(new JSONObject(place + "'małopolskie'}")));
        View row = suggestions.getView(0, null, null);
        // Row 0 is passed back as convertView for item 1, so the row must show item 1's non-empty
        // description whatever item 0 set.
        suggestions.getView(1, row, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.descriptionTextView).getVisibility());

        Repository results = Repository.getRepository(0);
        // ApiStub.start returns the stub's base URL, so the first facility's medium photo is
        // fetched from the stub.
        results.loadFromJson(new JSONArray().put(ClipboardTest.facility(101, "Pod Giewontem", "1")
                .put("zdjecieFullPath", new JSONObject("{'medium': '" + ApiStub.start() + "/photos/101-1-m.png', 'big': '', 'large': '', 'opis': ''}")))
                .put(ClipboardTest.facility(102, "Krupówki", "2").put("cenamin", 0)));
        FacilityListAdapter adapter = new FacilityListAdapter(activity, R.layout.facility_list_item, results);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The pool's completed-task count before the rows are built; the wait below ends once the
        // photo fetch, or any other task, has finished.
        long done = tasks.getCompletedTaskCount();
        row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        // Item 1 has price 0, so the reused row's price text is cleared.
        assertEquals("", ((TextView) row.findViewById(R.id.minPriceTxtView)).getText().toString());
        ImageView image = row.findViewById(R.id.facilityImageView);
        // the first facility's photo arrives after the row was given to the second
        waitUntil(() -> tasks.getCompletedTaskCount() > done);
        shadowOf(Looper.getMainLooper()).idle();
        // The late photo of 101 is not put into the row that now shows 102, which keeps the
        // placeholder.
        assertEquals(R.drawable.image_loader, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deniedStoragePermissionIsAskedAgainOnlyUntilTheUserSaysNever() {
        start();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(1, storage, denied);
        // Denied with no rationale to show, the permission is not requested again.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        activity.onRequestPermissionsResult(1, storage, denied);
        // With a rationale to show, the permission is asked for again under request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void searchEndingAfterTheScreenIsRebuiltIsDropped() {
        // Clearing the records lets the null checks below see only this test's requests.
        ApiStub.clearRecords();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
        place().setText("Zakopane");
        activity.findViewById(R.id.buttonSearch).performClick();
        controller.recreate();
        // Waits until geocoding has been requested and no AsyncTask is running, then idles the
        // looper so any posted result is delivered.
        waitUntil(() -> ApiStub.lastRequest("geo") != null
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The search that would follow geocoding is never sent, and the rebuilt screen starts no
        // activity.
        assertEquals(null, ApiStub.lastRequest("search"));
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void sortDialogRebuiltAfterRotationStillSorts() throws Exception {
        Repository results = Repository.getRepository(0);
        // 101 costs 300 and 102 keeps the helper's 100, so ascending price puts 102 first.
        results.loadFromJson(new JSONArray().put(ClipboardTest.facility(101, "Drogi", "1").put("cenamin", 300))
                .put(ClipboardTest.facility(102, "Tani", "2")));
        ActivityController<ResultActivity> controller = Robolectric.buildActivity(ResultActivity.class,
                new Intent().putExtra("repositoryId", 0)).setup();
        controller.get().findViewById(R.id.sortImageButton).performClick();
        // Idling lets the dialog fragment's transaction commit, so recreate saves and rebuilds it.
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        Dialog sort = ((DialogFragment) controller.get().getFragmentManager().findFragmentByTag("sortDialogFragment")).getDialog();
        sort.findViewById(R.id.sortByPriceAscRadioButton).performClick();
        assertEquals("[102, 101]", ids().toString());
    }
}
