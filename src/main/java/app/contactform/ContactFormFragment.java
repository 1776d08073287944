/*
 * Keeps a contact message form for one facility: it restores the last typed values, checks the
 * input when Send is tapped and posts the message in the background. onCreateView binds the fields
 * and then calls loadFormData, which fills them from a static JSON copy or, the first time, from a
 * file in the app's files dir. saveFormData writes the same seven keys back on each Send tap. Once
 * the checks pass, SendMessageTask builds the request from the fields, the newsletter box and the
 * facility set through setFacility, and reports the outcome with showMessage.
 */
package app.contactform;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.obdanex.m.R;

import app.api.ApiErrors;
import app.api.ContactClient;
import app.repository.EventLog;
import app.repository.EventRecord;
import app.repository.Facility;

import log.EventTracker;
import log.Logger;

public class ContactFormFragment extends Fragment {
  /**
   * Static, so it outlives the fragment and is shared by every instance in the process; once it is
   * set, loadFormData no longer reads the file and uses this copy. saveFormData replaces it on
   * each Send tap.
   */
  private static JSONObject cachedFormData = null;
  private EditText dateFromInput, dateToInput, messageInput, 
          emailInput, nameInput, phoneInput, visitorsInput;
  private Button sendButton;
  private CheckBox newsletterCheckBox;

  private View rootView = null;

  /**
   * Set through setFacility; the send task reads its id, so it must be non-null before a message
   * is sent.
   */
  Facility facility;

  private boolean isStorageMounted() {
    // The form file lives in the app's internal files dir, whatever the state of external storage.
    if(getActivity().getFilesDir().isDirectory()) {
      return true;
    }
    return false;
  }

  private void loadFormData() {
    // The file is read only when nothing is cached yet and the files dir is there. Any
    // read or parse failure leaves the cache null and the fields empty.
    if( cachedFormData == null && isStorageMounted() ) {
      File file = new File(getActivity().getFilesDir(), "contact-form-data");
      if( file.exists() ) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file.getAbsoluteFile()))) {
          StringBuffer fileContent = new StringBuffer();

          String line;
          while( (line = reader.readLine()) != null) {
            // Lines are joined with newlines again so the whole file is parsed as one JSON text.
            fileContent.append(line + "\n");
          }

          cachedFormData = new JSONObject(fileContent.toString());
        } catch(Exception e) {
        }
      }
    }

    // Only a stored form holding the arrival key is applied. Keys are read in order, so if a later
    // key is missing, getString throws, the fields after it stay empty and the earlier ones keep
    // their values.
    if( cachedFormData != null && cachedFormData.has("date_arrival") ) {
      try{
        dateFromInput.setText(cachedFormData.getString("date_arrival"));
        dateToInput.setText(cachedFormData.getString("date_departure"));
        messageInput.setText(cachedFormData.getString("text"));
        phoneInput.setText(cachedFormData.getString("sender_phone"));
        nameInput.setText(cachedFormData.getString("sender_name"));
        emailInput.setText(cachedFormData.getString("sender_email"));
        visitorsInput.setText(cachedFormData.getString("number_of_visitors"));
      } catch(JSONException e) {
      }
    }
  }

  /**
   * Snapshots all seven text fields into a new JSON object, which becomes the cache, and writes it
   * to the form file; the checkbox is not stored. Errors are swallowed, so a failed write updates
   * only the in-memory copy.
   */
  private void saveFormData() {
    try {
      cachedFormData = new JSONObject();

      cachedFormData.put("date_arrival",  String.valueOf(dateFromInput.getText()));
      cachedFormData.put("date_departure", String.valueOf(dateToInput.getText()));
      cachedFormData.put("text", String.valueOf(messageInput.getText()));
      cachedFormData.put("sender_phone", String.valueOf(phoneInput.getText()));
      cachedFormData.put("sender_name", String.valueOf(nameInput.getText()));
      cachedFormData.put("sender_email", String.valueOf(emailInput.getText()));
      cachedFormData.put("number_of_visitors", String.valueOf(visitorsInput.getText()));

      File file = new File(getActivity().getFilesDir(), "contact-form-data");
      try {
        file.createNewFile();
        // createNewFile makes the file if it is absent, and FileWriter then truncates it, so the
        // file holds only the latest snapshot.
        FileWriter fileWriter = new FileWriter(file.getAbsoluteFile());
        // Closing the buffered writer flushes it and closes the wrapped FileWriter too.
        try (BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
          bufferedWriter.write(cachedFormData.toString());
        }
      } catch( IOException e ) {
      }
    } catch( JSONException e ) {
    }
  }

  /**
   * Sends the form as a one-element JSON array through ContactClient while a progress dialog is
   * shown; a null result, left by an ApiException, counts as failure.
   */
  private class SendMessageTask extends AsyncTask<String, Void, JSONObject> {
    ProgressDialog progressDialog = null;
    @Override
    protected void onPreExecute() {
      progressDialog = ProgressDialog.show(getActivity(), "Proszę czekać", "Trwa wysyłanie wiadomości ...",true);
    }
    @Override
    protected void onProgressUpdate(Void... values) {

    }
    @Override
    protected JSONObject doInBackground(String... params) {
      JSONArray messages = new JSONArray();
      JSONObject message = new JSONObject();
      try {
        message.put("date_arrival", String.valueOf(dateFromInput.getText()));
        message.put("date_departure", String.valueOf(dateToInput.getText()));
        message.put("text", String.valueOf(messageInput.getText()));
        message.put("sender_phone", String.valueOf(phoneInput.getText()));
        message.put("sender_name", String.valueOf(nameInput.getText()));
        message.put("sender_email", String.valueOf(emailInput.getText()));
        message.put("number_of_visitors", String.valueOf(visitorsInput.getText()));
        // The checkbox is sent as the number 1 or 0 rather than as a boolean.
        message.put("newsletter", newsletterCheckBox.isChecked() ? 1 : 0);
        // A null facility makes this line throw, so setFacility must have been given one before
        // the task runs.
        message.put("facility_id", facility.getFacilityId());
        message.put("site", "android.native-application");

      } catch (JSONException e) {
        e.printStackTrace();
      }

      messages.put(message);

      ContactClient client = ContactClient.getInstance();

      JSONObject response = null;
      try {
        // The reply is cast to JSONObject. An ApiException is printed and leaves response null,
        // which onPostExecute reports as an error.
        response = (JSONObject) client.call("facility", messages);
      } catch (ApiErrors.ApiException e) {
        e.printStackTrace();
      }

      return response;
    }
    @Override
    protected void onPostExecute(JSONObject response) {
      // A form rebuilt meanwhile, e.g. on rotation, has no screen to show the result on.
      if (!isAdded()) return;
      progressDialog.dismiss();

      if (response == null) {
          showMessage("Błąd!", "Wystąpił błąd podczas wysyłania wiadomości");
      } else {
        // Only a non-null response is tracked as a sent message.
        EventTracker.getInstance().trackEvent("send-message");
        showMessage("", "Wiadomość została wysłana");
      }
    }
  }

  /**
   * rootView must already exist, so call this after onCreateView. A null facility leaves the
   * visibility as it is; otherwise the form shows only when the facility has a contact form.
   */
  public void setFacility(Facility facility) {
    if( facility != null ) {
      rootView.setVisibility( facility.getHasContactForm() == true ? View.VISIBLE : View.GONE);
    }

    this.facility = facility;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_contactform, container, false);

    Logger.log("onCreateView", "ContactFormFragment");

    dateFromInput = (EditText)rootView.findViewById(R.id.dateFromEditText);
    dateToInput = (EditText)rootView.findViewById(R.id.dateToEditText);
    messageInput = (EditText)rootView.findViewById(R.id.messageTextEditText);
    emailInput = (EditText)rootView.findViewById(R.id.emailEditText);
    nameInput = (EditText)rootView.findViewById(R.id.nameEditText);
    phoneInput = (EditText)rootView.findViewById(R.id.phoneEditText);
    visitorsInput = (EditText)rootView.findViewById(R.id.numberOfVisitorsEditText);
    sendButton = (Button) rootView.findViewById(R.id.sendButton);
    newsletterCheckBox = (CheckBox) rootView.findViewById(R.id.newsletterCheckBox);

    // Opening the picker on focus relies on DatePickerFragment clearing the focus after a pick or
    // Cancel, so focusing the field again opens the picker again.
    dateFromInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        if(b) {
          showDatePicker(dateFromInput);
        }
      }
    });
    dateToInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        if(b) {
          showDatePicker(dateToInput);
        }
      }
    });

    sendButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              EventLog.getInstance().add(new EventRecord("ContactFormFragment.sendButton.click", "", "ContactFormFragment"));

              // The form is saved before any check, so what the user typed is kept even when a
              // check below stops the send.
              saveFormData();

              // A message of four characters or fewer is rejected.
              if( messageInput.getText().toString().length() < 5 ) {
                showMessage("UWAGA", "Proszę wpisać treść wiadomości");
                return;
              }

              // The length test rejects very short text before the platform email pattern is
              // applied.
              boolean emailValid = emailInput.getText().toString().length() > 2 &&
                      android.util.Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches();

              if( emailValid == false ) {
                showMessage("UWAGA", "Proszę podać poprawny adres email");
                return;
              }

              // When parsing, the count of pattern letters between separators is ignored, so
              // unpadded text from DatePickerFragment, such as 5.3 followed by a year, still
              // parses.
              DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
              try {
                Date dateDeparture = df.parse(dateFromInput.getText().toString());
                Date dateArrival = df.parse(dateToInput.getText().toString());

                // The date in the to-field must be strictly later than the one in the from-field;
                // equal dates are rejected.
                if( dateArrival.after(dateDeparture) == false) {
                  showMessage("UWAGA", "Data wyjazdu musi być większa od daty przyjazdu");
                  return;
                }
              } catch(java.text.ParseException e) {
                e.printStackTrace();
              }

              // The task does not read this argument; all of its data comes from the fields.
              new SendMessageTask().execute("");
          }
      });

    // Called last because it writes into the fields bound above.
    loadFormData();

    return rootView;
  }

  public void showDatePicker(EditText targetView) {
    DatePickerFragment datePicker = new DatePickerFragment();
    datePicker.setTarget(targetView);
    datePicker.show(getFragmentManager(), "datepicker");
  }

  private void showMessage(String title, String message) {
    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
    alert.setTitle(title);
    alert.setMessage(message);

    alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int whichButton) {
        // no action required
      }
    });

    alert.show();
  }


}
