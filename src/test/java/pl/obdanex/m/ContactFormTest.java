/*
 * Drives the contact form on the facility details screen. It covers the date picker, the checks
 * run when the form is sent, the typed values kept in memory and in the contact-form-data file,
 * and the message that reaches the stub server. A second test rotates the screen while a send is
 * running and a date picker is open, then checks that the rebuilt picker still writes into the
 * rebuilt form.
 */
package pl.obdanex.m;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;

import apistub.ApiStub;
import app.contactform.ContactFormFragment;
import app.contactform.DatePickerFragment;

@RunWith(RobolectricTestRunner.class)
public class ContactFormTest extends AppTest {
    /**
     * The screen that type and send act on; it is reassigned whenever a test opens or rebuilds the
     * screen.
     */
    FacilityDetailsActivity activity;

    void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    String send() {
        // The dialog shown before the click, so the wait below only ends on a dialog that this
        // send produced.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.sendButton).performClick();
        // A ProgressDialog is itself an AlertDialog, so it is excluded, and only a message dialog
        // ends the wait.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void formIsCheckedKeptAndSent() throws Exception {
        activity = DetailsTest.open(108);
        DetailsTest.waitForDetails(activity);

        // a date field opens the picker, which writes the chosen date into it
        activity.findViewById(R.id.dateFromEditText).requestFocus();
        waitUntil(() -> activity.getFragmentManager().findFragmentByTag("datepicker") != null);
        DatePickerFragment picker = (DatePickerFragment) activity.getFragmentManager().findFragmentByTag("datepicker");
        // The month passed to onDateSet is zero-based, so 6 is written as July: 10.7.2027, without
        // leading zeros.
        picker.onDateSet(null, 2027, 6, 10);
        assertEquals("10.7.2027", ((EditText) activity.findViewById(R.id.dateFromEditText)).getText().toString());
        type(R.id.dateToEditText, "10.07.2027");

        type(R.id.messageTextEditText, "Dzie");
        // Each corrected field moves the refusal on to the next check: message text, then email,
        // then the dates. 10.7.2027 and 10.07.2027 are the same day, so the dates are refused.
        assertEquals("Proszę wpisać treść wiadomości", send());
        type(R.id.messageTextEditText, "Dzień dobry, czy są wolne pokoje?");
        type(R.id.emailEditText, "jan@");
        assertEquals("Proszę podać poprawny adres email", send());
        type(R.id.emailEditText, "jan@example.com");
        assertEquals("Data wyjazdu musi być większa od daty przyjazdu", send());

        // typed values are kept, in the file too, even when the send is refused
        JSONObject kept = new JSONObject(new String(Files.readAllBytes(
                new File(activity.getFilesDir(), "contact-form-data").toPath())));
        assertEquals("jan@example.com", kept.getString("sender_email"));

        type(R.id.dateToEditText, "12.07.2027");
        assertEquals("Wiadomość została wysłana", send());
        // The last message recorded by the stub is the one just sent.
        JSONObject message = ApiStub.messages().get(ApiStub.messages().size() - 1);
        assertEquals(108, message.getInt("facility_id"));
        assertEquals("Dzień dobry, czy są wolne pokoje?", message.getString("text"));

        // after a restart, a new form shows the values typed last, read from the file
        ReflectionHelpers.setStaticField(ContactFormFragment.class, "cachedFormData", null);
        // With cachedFormData cleared above, this new form has to take its values from the file.
        activity = DetailsTest.open(101);
        DetailsTest.waitForDetails(activity);
        assertEquals("12.07.2027", ((EditText) activity.findViewById(R.id.dateToEditText)).getText().toString());
    }

    @Test
    public void rotationWhileSendingAndPickingADate() throws Exception {
        activity = DetailsTest.open(108);
        Intent intent = activity.getIntent();
        // A second screen built from the same intent through a controller, so the test can
        // recreate it.
        ActivityController<FacilityDetailsActivity> controller = Robolectric.buildActivity(FacilityDetailsActivity.class, intent).setup();
        DetailsTest.waitForDetails(controller.get());
        controller.get().findViewById(R.id.dateToEditText).requestFocus();
        waitUntil(() -> controller.get().getFragmentManager().findFragmentByTag("datepicker") != null);
        activity = controller.get();
        type(R.id.messageTextEditText, "Dzień dobry, czy są wolne pokoje?");
        type(R.id.emailEditText, "jan@example.com");
        int sent = ApiStub.messages().size();
        activity.findViewById(R.id.sendButton).performClick();

        // the answer comes to the form that the rotation replaced
        controller.recreate();
        activity = controller.get();
        DetailsTest.waitForDetails(activity);
        // Waits until the stub holds the message and no AsyncTask is running, so the send's result
        // has been posted before the looper is idled.
        waitUntil(() -> ApiStub.messages().size() > sent
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // the rebuilt picker, under the one that the field's restored focus opens
        DatePickerFragment picker = (DatePickerFragment) activity.getFragmentManager().getFragments().get(1);
        // Month 7 is zero-based August, written as 1.8.2027.
        picker.onDateSet(null, 2027, 7, 1);
        assertEquals("1.8.2027", ((EditText) activity.findViewById(R.id.dateToEditText)).getText().toString());
    }
}
