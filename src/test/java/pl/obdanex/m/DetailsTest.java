/*
 * Tests the facility details screen against the stub server. It covers details fetched by id and
 * laid out, a failed fetch retried from the error dialog, and adding and removing the facility in
 * the clipboard file. It also checks the dial, map and share intents, the full-screen gallery, and
 * the large-screen layout that shows details beside the result list. The static open and
 * waitForDetails helpers are reused by ContactFormTest.
 */
package pl.obdanex.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStub;
import app.api.ApiErrors;
import app.repository.Repository;
import pl.obdanex.m.util.imageSlider.GalleryFullScreenViewActivity;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends AppTest {

    /**
     * Opens the details screen of a facility that a search put into repository 0.
     */
    static FacilityDetailsActivity open(int facilityId) throws Exception {
        // Only the facility number is loaded, so everything else the screen shows must come from
        // the details request sent by id.
        Repository.getRepository(0).loadFromJson(new JSONArray().put(new JSONObject().put("nr", facilityId)));
        // The extras name the facility and the repository, here 0, that it was put in.
        Intent intent = new Intent().putExtra("facilityId", facilityId).putExtra("repositoryId", 0);
        return Robolectric.buildActivity(FacilityDetailsActivity.class, intent).setup().get();
    }

    static void waitForDetails(FacilityDetailsActivity activity) {
        // Details count as shown once the name field has any text.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.nameTxtView)).length() > 0);
    }

    @Test
    public void detailsAreFetchedByIdAndShown() throws Exception {
        FacilityDetailsActivity activity = open(101);
        waitForDetails(activity);
        // The first parameter of the search request carries the facility id asked for.
        assertEquals(101, ApiStub.lastRequest("search").getJSONArray("params").getJSONObject(0).getInt("facility_id"));

        String screen = screenText(activity);
        assertTrue(screen.contains("szczegóły oferty\n"));
        assertTrue(screen.contains("Pensjonat Pod Giewontem\nul. Kościeliska 12, 34-500 Zakopane\n"));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.phoneNumbersListLayout)).getChildCount());
        // For facility 101 the phone layout holds two children and the image layout three.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.imageLayout)).getChildCount());
        // the price list, then the descriptions whose text is not "null", whole with '%' and '#'
        ViewGroup descriptions = activity.findViewById(R.id.descriptionsLayout);
        assertEquals("Cennik", ((TextView) ((ViewGroup) descriptions.getChildAt(0)).getChildAt(0)).getText());
        // Each description block is a group whose child 0 is the title and whose child 1 is a
        // WebView holding the HTML.
        assertEquals(3, descriptions.getChildCount());
        assertTrue(html(descriptions, 0).endsWith("od 7 nocy -10%</td></tr></table>"));
        assertTrue(html(descriptions, 1).endsWith("Pokój #5 z balkonem.</p>"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sendMessageImageButton).getVisibility());
    }

    static String html(ViewGroup descriptions, int index) {
        WebView text = (WebView) ((ViewGroup) descriptions.getChildAt(index)).getChildAt(1);
        // Robolectric records the data of the last loadDataWithBaseURL call, which is the HTML the
        // block was given.
        return shadowOf(text).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void failedLoadOffersRetry() throws Exception {
        // Pointing the API at port 1 of the local host makes the fetch fail, so the error dialog
        // appears.
        System.setProperty(ApiErrors.SERVER_PROPERTY, "http://127.0.0.1:1");
        FacilityDetailsActivity activity = open(102);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Błąd pobierania danych".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

        // Starting the stub again points the clients back at it, so the retry from the dialog's
        // neutral button succeeds.
        ApiStub.start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitForDetails(activity);
        assertEquals("Apartament Krupówki", ((TextView) activity.findViewById(R.id.nameTxtView)).getText());
        // Unlike facility 101, facility 102 shows no send-message button.
        assertEquals(View.GONE, activity.findViewById(R.id.sendMessageImageButton).getVisibility());
    }

    @Test
    public void clipboardAddAndRemoveAreSaved() throws Exception {
        FacilityDetailsActivity activity = open(101);
        waitForDetails(activity);
        View add = activity.findViewById(R.id.addToClipboardImageButton);
        // Repository 1, the clipboard, is saved to rep-1.json in the app's files directory.
        File file = new File(activity.getFilesDir(), "rep-1.json");

        add.performClick();
        assertEquals("ofarta została dodana do schowka", ShadowToast.getTextOfLatestToast());
        // After the add, the button's icon is ic_action_important.
        assertEquals(R.drawable.ic_action_important, shadowOf(((ImageView) add).getDrawable()).getCreatedFromResId());
        assertEquals(101, new JSONArray(new String(Files.readAllBytes(file.toPath())))
                .getJSONObject(0).getInt("nr"));

        // A second click on the same button removes the facility, leaving both the repository and
        // the file empty.
        add.performClick();
        assertEquals("oferta została usunięta ze schowka", ShadowToast.getTextOfLatestToast());
        assertTrue(Repository.getRepository(1).isEmpty());
        assertEquals("[]", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void callNavigateAndShare() throws Exception {
        FacilityDetailsActivity activity = open(101);
        waitForDetails(activity);
        ViewGroup phones = activity.findViewById(R.id.phoneNumbersListLayout);
        phones.getChildAt(0).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is tel: followed by the number exactly as the button shows it.
        assertEquals("tel:" + ((Button) phones.getChildAt(0)).getText(), dial.getDataString());

        activity.findViewById(R.id.navigateToImageButton).performClick();
        Intent navigate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // The geo URI repeats the coordinates as its query; the pattern allows any further digits
        // after 49.29 and 19.95.
        assertTrue(navigate.getDataString().matches("geo:49\\.29\\d*,19\\.95\\d*\\?q=49\\.29\\d*,19\\.95\\d*"));

        activity.findViewById(R.id.shareImageButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share button starts a chooser, and the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Pensjonat Pod Giewontem", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("\nul. Kościeliska 12, 34-500 Zakopane\n"));
    }

    @Test
    public void galleryOpensAtTheTappedPhotoAndMovesOn() throws Exception {
        FacilityDetailsActivity activity = open(101);
        waitForDetails(activity);
        ((ViewGroup) activity.findViewById(R.id.imageLayout)).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryFullScreenViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getStringArrayExtra("images").length);

        GalleryFullScreenViewActivity gallery = Robolectric.buildActivity(GalleryFullScreenViewActivity.class, intent).setup().get();
        TextView position = gallery.findViewById(R.id.positionTextView);
        // Tapping photo index 1 opens the gallery at that photo, shown one-based as 2 / 3.
        assertEquals("2 / 3", position.getText().toString());
        gallery.findViewById(R.id.nextButton).performClick();
        assertEquals("3 / 3", position.getText().toString());
        // At the last photo the next button is disabled.
        assertFalse(gallery.findViewById(R.id.nextButton).isEnabled());
        // the placeholder, then the photo fetched from the server
        ImageView image = gallery.findViewById(R.id.galleryImageView);
        waitUntil(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.image_loader);
    }

    /**
     * The large qualifier selects the layout where the result list and the details share one
     * screen.
     */
    @Test
    @Config(qualifiers = "large")
    public void largeScreenShowsDetailsBesideTheList() throws Exception {
        Repository.getRepository(0).loadFromJson(new JSONArray().put(new JSONObject().put("nr", 106))
                .put(new JSONObject().put("nr", 107)));
        Intent intent = new Intent().putExtra("repositoryId", 0);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.nameTxtView);
        // With no selection made, the details of the first result, 106, are fetched and shown.
        waitUntil(() -> "Apartamenty Stare Miasto".equals(name.getText().toString()));

        activity.onItemSelected(Repository.getRepository(0).getFacilities().get(1));
        waitUntil(() -> "Hostel Kazimierz".equals(name.getText().toString()));
        // Selecting another facility refreshes the details in place, and no details activity is
        // started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
