/*
 * Robolectric tests of the launcher SearchActivity. The first test builds it online and checks the
 * text on screen and the starting state of its search form. The second test removes the active
 * network before building it, then checks the dialog it shows and the activity it opens from that
 * dialog. Both tests use setup(), which takes the activity through creation to resume before any
 * check runs.
 */
package pl.obdanex.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.obdanex.m.ui.MultiSelectionSpinner;

/**
 * The app's start; run alone (see README), it prints what the launcher screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
    @Test
    public void launcherShowsTitleAndSearchForm() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        String screen = screenText(activity);
        System.out.println(screen);

        assertTrue(screen.contains("Meteor 24\n"));
        assertFalse(screen.contains("[schowek]"));
        assertTrue(screen.contains("\ndowolny\n"));
        MultiSelectionSpinner types = activity.findViewById(R.id.facilityTypeSpinner);
        // The selected indices print as "[0]", so only the first type is chosen at start.
        assertEquals("[0]", types.getSelectedIndicies().toString());
        types.performClick();
        // Clicking the spinner opens an alert dialog, and getLatestAlertDialog returns that newest
        // dialog, whose list must hold 27 rows.
        assertEquals(27, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        activity.findViewById(R.id.attributesSpinner).performClick();
        assertEquals(5, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        assertEquals("400", ((EditText) activity.findViewById(R.id.minPriceEditText)).getText().toString());
    }

    @Test
    public void offlineStartOffersTheClipboard() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app start as if it had no connection, so this must come
        // before the activity is built.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Dostępne są tylko oferty w schowku", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs the work queued by the click, so the next activity is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The -1 default makes the check fail too when no repositoryId extra was passed.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("repositoryId", -1));
    }
}
