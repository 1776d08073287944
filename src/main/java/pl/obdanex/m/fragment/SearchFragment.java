/*
 * Drives a facility search form: it collects a place, a price and filter choices into one shared
 * ApiRequest, then queries the search service and opens ResultActivity when results come back. The
 * place comes from typed text, a point picked in LocationPickerActivity, or the last position
 * known to LocationProvider, and changing the place resets the request. On Search, a request with
 * neither a location nor a current location first goes through LocationTask, which geocodes the
 * text and then starts SearchTask; otherwise SearchTask runs directly. SearchTask loads the
 * response into repository 0, picks a sort order, and either opens the results or shows a dialog.
 */
package pl.obdanex.m.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import content.PermissionChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.obdanex.m.LocationPickerActivity;
import pl.obdanex.m.R;
import pl.obdanex.m.ResultActivity;
import pl.obdanex.m.ui.MultiSelectionSpinner;

import permission.PermissionHelper;

import app.facility.SuggestionAdapter;

import app.repository.AmenityCatalog;
import app.repository.Attribute;
import app.repository.Destination;
import app.repository.EventLog;
import app.repository.EventRecord;
import app.repository.FacilityType;
import app.repository.PropertyTypeCatalog;
import app.repository.Repository;

import app.api.ApiRequest;

import app.location.LocationProvider;

import app.api.ApiErrors;
import app.api.GeoClient;
import app.api.SearchClient;

/**
 * Fragment responsible for search form
 * 
 */
public class SearchFragment extends Fragment {
    private View rootView               =   null;
    private SeekBar maxPriceSeekBar;
    private EditText minPriceEditText;
    private MultiSelectionSpinner facilityTypeSpinner;
    private MultiSelectionSpinner attributesSpinner;

    private Button searchButton;
    private ImageButton locationButton;
    private ImageButton locationPickerButton;

    private AutoCompleteTextView locationInput;
    List<Attribute> suggestions;

    private List<FacilityType> facilityTypes= PropertyTypeCatalog.getInstance().getPropertyTypes();
    /**
     * Single request object shared by every listener and both tasks; listeners edit it in place
     * and SearchTask serializes it when the task runs.
     */
    private ApiRequest searchParams = new ApiRequest();

    /**
     * Creates the suggestion list before onCreateView hands it to the SuggestionAdapter behind the
     * location input.
     */
    public SearchFragment() {
    	this.suggestions = new ArrayList<Attribute>();
    }

    /**
     * True only when an active network exists and reports connected; no active network (null)
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Opens the map picker, whose result arrives in onActivityResult under request code 234251.
     * SINGLE_TOP with REORDER_TO_FRONT brings an existing picker forward rather than stacking
     * another one.
     */
    private void openLocationPicker() {
        Intent i = new Intent(getActivity(), LocationPickerActivity.class);

        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivityForResult(i, 234251);
    }

    /**
     * Shows a one-button message; the empty OK listener only lets the dialog close, since
     * AlertDialog dismisses itself on button clicks.
     */
    private void showDialog(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Shown when onStart finds no connection; its OK button opens ResultActivity on repository 1
     * instead of running a search.
     */
    public void showOfflineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Brak połaczenia z internetem");
        builder.setMessage("Dostępne są tylko oferty w schowku");
        builder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent in = new Intent(getActivity(), ResultActivity.class);
                in.putExtra("repositoryId", 1);
                in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().startActivity(in);
            }

        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful picker result is handled; the GPS settings screen, started with
        // request code 0, and cancelled picks fall through with no change.
        if (requestCode == 234251 && resultCode == Activity.RESULT_OK) {
            LatLng pickedLocation = data.getParcelableExtra("latLng");
            searchParams.reset();

            Location location = new Location("pickedLocation");
            location.setLatitude(pickedLocation.latitude);
            location.setLongitude(pickedLocation.longitude);

            // setText fires the location text watcher, which calls searchParams.reset(), so the
            // picked location is stored only afterwards; storing it first would let that reset run
            // after it.
            locationInput.setText("miejsce z mapy");
            locationInput.clearFocus();
            searchParams.setLocation(location);
            Toast.makeText(getActivity(), "kliknij Szukaj - znajdziesz noclegi w miejscu z mapy", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
        rootView = inflater.inflate(R.layout.fragment_search, container, false);

        // Initialized here, before the location button and onStart call
        // LocationProvider.getInstance().
        LocationProvider.init(getActivity().getApplicationContext());

        searchButton            = (Button)rootView.findViewById(R.id.buttonSearch);
        maxPriceSeekBar         = (SeekBar)rootView.findViewById(R.id.maxPriceSeekBar);
        facilityTypeSpinner     = (MultiSelectionSpinner)rootView.findViewById(R.id.facilityTypeSpinner);
        locationButton          = (ImageButton)rootView.findViewById(R.id.locationButton);
        locationPickerButton    = (ImageButton) rootView.findViewById(R.id.locationPickerImageButton);
        minPriceEditText        = (EditText) rootView.findViewById(R.id.minPriceEditText);

        // The listener reads locationInput only when clicked, by which time the field has been
        // assigned further down.
        searchButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		if (locationInput.getText().toString().trim().equals("")) {
        			showDialog("informacja", "Proszę podać miejsce, w którym szukasz noclegu");
        		} else {
        			// With no map pick and no current position, the typed text is geocoded first
        			// and LocationTask then starts SearchTask itself. A suggestion that only set
        			// locationKey still goes through geocoding here.
        			if (searchParams.getLocation()==null && searchParams.getCurrentLocation()==null) {
        				LocationTask locationTask = new LocationTask();
        				locationTask.execute(locationInput.getText().toString());
        			} else {
        				SearchTask t = new SearchTask();
        				t.execute(searchParams);
        			}
        		}
        	}
        });

        locationInput = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTextViewLocation);
        final SuggestionAdapter adapter = new SuggestionAdapter(this.getActivity(), R.layout.suggestion_list_item, suggestions);
        locationInput.setAdapter(adapter);

        locationInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				Attribute item = adapter.getItems().get(index);
				// The key joins type id and id with an underscore, e.g. type 3 and id 17 give
				// 3_17.
				searchParams.setLocationKey(String.format("%s_%s", item.getTypeId(), item.getId()));

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard for the view that currently holds focus, then drops focus
                // from the input.
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                locationInput.clearFocus();
			}
        });
        locationInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Any edit resets the request, including setText calls made by this fragment, so
                // code that stores a location must do so after changing the text.
                searchParams.reset();
            }
        });

        locationPickerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLocationPicker();
                EventLog.getInstance().add(new EventRecord("SearchFragment.locationPickerButton.click", "", "SearchFragment"));
            }
        });

        // Set before the price text watcher is attached below, so this initial value moves neither
        // the seek bar nor the max price.
        minPriceEditText.setText("400");

        maxPriceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags rewrite the text. The setProgress calls made by the text watcher
                // arrive with fromUser false, which stops text and seek bar from updating each
                // other in a loop.
                if (fromUser) {
                    // clearFocus comes first because, when the field had focus, it triggers the
                    // focus listener's write of 300; the drag value written afterwards replaces
                    // it.
                    minPriceEditText.clearFocus();
                    minPriceEditText.setText(String.valueOf(progress));
                    if (progress >= 300) {
                        minPriceEditText.setText("400");
                    }
                }
                // Every change, from the user or from setProgress, becomes the request's max
                // price.
                searchParams.setMaxPrice(progress);
            }
        });

        minPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int newValue = Integer.parseInt(String.valueOf(s));
                    // Negative input such as -5 is replaced by 0; text that is not a whole number,
                    // including an empty field, is ignored here.
                    if (newValue < 0 ) minPriceEditText.setText(String.valueOf(0));
                } catch (NumberFormatException e) { }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A parsable value drives the seek bar and, through the bar's listener, the
                    // max price; text that fails to parse, such as an empty field, sets the bar to
                    // 300.
                    int newValue = Integer.parseInt(String.valueOf(minPriceEditText.getText()));
                    maxPriceSeekBar.setProgress(newValue);
                } catch (NumberFormatException e) { maxPriceSeekBar.setProgress(300); }
            }
        });

        minPriceEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus writes 300, which through the text watcher moves the seek bar to
                // 300 as well.
                if (hasFocus== false) {
                    minPriceEditText.setText(String.valueOf(300));
                }
            }
        });

        locationButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
                // Below API 29 the button does nothing, and onStart also hides it there.
                if (android.os.Build.VERSION.SDK_INT < 29) {
                    return;
                }
                
                // Permission is requested only when neither fine nor coarse location is granted.
                // The request is not awaited, so the code below runs at once with whatever
                // location is already known.
                if (PermissionChecker.checkPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && PermissionChecker.checkPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 2);
                }
                LocationProvider.getInstance().requestUpdates();
                
                EventLog.getInstance().add(new EventRecord("SearchFragment.locationButton.click", "", "SearchFragment"));
                // A null last position leaves the request unchanged and asks the user to retry.
                if (LocationProvider.getInstance().getLastLocation() == null) {
                    showDialog("informacja", "Nie udało się jeszcze określić Twojej lokalizacji. Spróbuj ponownie za chwilę. GPS zwykle nie działa w pomieszczeniach.");
                } else {
                    // Text first, then reset and set, so the text watcher's reset runs before the
                    // current location is stored.
                    locationInput.setText("tu gdzie teraz jestem");
                    locationInput.clearFocus();
                    searchParams.reset();
                    searchParams.setCurrentLocation(LocationProvider.getInstance().getLastLocation());
                    Toast.makeText(getActivity(), "kliknij Szukaj - znajdziesz noclegi tu gdzie jesteś", Toast.LENGTH_LONG).show();
                }
            }
        });

        locationInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the field clears both the text and the request, so a picked or current
                // place is dropped as soon as the user goes back to typing.
                if (hasFocus == true) {
                    searchParams.reset();
                    locationInput.setText("");
                }
            }
        });

        // on click: show settings window for GPS
        rootView.findViewById(R.id.gpsSettingsButton).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EventLog.getInstance().add(new EventRecord("SearchFragment.gpsSettingsButton.click", "", "SearchFragment"));
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0 is not handled in onActivityResult; the GPS state is read
                    // again in onStart when the user returns.
                    startActivityForResult(intent, 0);
                }
            });

        attributesSpinner    = (MultiSelectionSpinner)rootView.findViewById(R.id.attributesSpinner);
        attributesSpinner.setItems(AmenityCatalog.getInstance().getAmenityNames());
        // Rebuilds the attribute id list from scratch on each change. Selected indices index into
        // getAmenities(), so its order must match getAmenityNames().
        attributesSpinner.setOnChangeListener(new MultiSelectionSpinner.OnChangeListener() {
            public void onChange(MultiSelectionSpinner spinner, int index, boolean status) {
                SearchFragment.this.searchParams.getAttributeIds().clear();
                for (int i: spinner.getSelectedIndicies()) {
                    SearchFragment.this.searchParams.getAttributeIds().add(AmenityCatalog.getInstance().getAmenities().get(i).getId());
                }
            }
        });

        facilityTypeSpinner  = (MultiSelectionSpinner)rootView.findViewById(R.id.facilityTypeSpinner);
        facilityTypeSpinner.setItems(PropertyTypeCatalog.getInstance().getPropertyTypeNames());
        // Item 0 starts out selected.
        facilityTypeSpinner.setSelection(0);
        facilityTypeSpinner.setOnChangeListener(new MultiSelectionSpinner.OnChangeListener() {
            public void onChange(MultiSelectionSpinner spinner, int index, boolean status) {
                int flags = 0;
                int selectedFlags = 0;

                // combine flags of the items selected before adjusting the selection
                for (int i: spinner.getSelectedIndicies()) {
                    // It is 0 when nothing is selected or every selected flag is 0, and the check
                    // below then selects item 0.
                    selectedFlags |= PropertyTypeCatalog.getInstance().getPropertyTypes().get(i).getFlag();
                }

                // Picking any other item drops item 0.
                if (index != 0 && status == true) {
                    spinner.deselect(0);
                }

                if (index == 0 && status == true) {
                    spinner.setSelection(0);
                }

                if (selectedFlags == 0) {
                    spinner.setSelection(0);
                }

                // Recomputed after the selection changes above, so the stored mask matches the
                // adjusted selection; for example, items with flags 2 and 8 give 10.
                for (int i: spinner.getSelectedIndicies()) {
                    flags |= PropertyTypeCatalog.getInstance().getPropertyTypes().get(i).getFlag();
                }

                SearchFragment.this.searchParams.setFacilityFlags(flags);
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        // Checked on every start, so returning to the fragment while offline shows the dialog
        // again.
        if (!isNetworkAvailable()) {
            showOfflineDialog();
        }

        // if the SDK is old or gps module turned off - do not show button

        if (!LocationProvider.getInstance().isGpsEnabled() || android.os.Build.VERSION.SDK_INT < 29) {
            locationButton.setVisibility(View.GONE);
        } else {
            locationButton.setVisibility(View.VISIBLE);
        }

        // On API 29 or later, the GPS hint shows exactly when the location button is hidden
        // because GPS is off; below 29 both stay hidden.
        if (LocationProvider.getInstance().isGpsEnabled() || android.os.Build.VERSION.SDK_INT < 29) {
            rootView.findViewById(R.id.gpsInfoLayout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.gpsInfoLayout).setVisibility(View.VISIBLE);
        }
        
        super.onStart();
    }

    /**
     * Async task to fetch facilities
     */
    private class SearchTask extends AsyncTask<ApiRequest, Void, JSONObject> {
        /**
         * Created in onPreExecute on the UI thread and cancelled in onPostExecute.
         */
        ProgressDialog progressDialog = null;
        ApiRequest params;

        @Override
        protected JSONObject doInBackground(ApiRequest... params) {
            // Kept so that onPostExecute can store it as the repository's filter.
            this.params = params[0];
            // The request body is a three-element array: the serialized filter, the meta options,
            // and the list of extra fields to return.
            JSONArray request = new JSONArray();
            request.put(this.params.toJson());

            JSONObject meta = new JSONObject();
            try {
                meta.accumulate("ile_na_stronie", 700);
                meta.accumulate("fetch_location_data", 1);
                meta.accumulate("idAsAKey", 0);

                // order by distance to current location
                if (this.params.getCurrentLocation() != null ) {
                    JSONObject order = new JSONObject();
                    order.put("pole", "distance");
                    meta.put("order", order);
                }

            } catch (JSONException e) {
                // A JSON error here is only logged, and the meta filled so far is still sent.
                e.printStackTrace();
            }

            request.put(meta);

            JSONArray customFields = new JSONArray();
            customFields.put("nazwa");
            customFields.put("zdjecieFullPath");
            request.put(customFields);

            JSONObject resp = null;
            try {
                // Any ApiException leaves resp null, which onPostExecute reports as a fetch error.
                resp = (JSONObject) SearchClient.getInstance().call("find", request);
            } catch (ApiErrors.ApiException e) {
                e.printStackTrace();
            }

            return resp;
        }
        
        @Override
        protected void onPostExecute(final JSONObject response) {
            // A fragment left or rebuilt meanwhile has no screen to show the results on.
            if (!isAdded()) return;
            // Cancelled before the null check so the progress dialog closes on both the success
            // and the error path.
            progressDialog.cancel();
            if (response == null) {
                showDialog("Błąd", "Wystąpił błąd podczas pobierania listy ofert");
                return;
            }

            // Results are loaded into repository 0. A response without list or meta throws
            // JSONException, which is handled below with the error dialog.
            Repository repo = Repository.getRepository(0);
            try {
                repo.loadFromJson(response.getJSONArray("list"));
                Destination destination = null;

                // A Destination is built only when the response meta carries location_data that is
                // not null. Otherwise null is stored, which clears any earlier destination.
                if ((response.getJSONObject("meta").has("location_data") == true ) && response.getJSONObject("meta").optJSONObject("location_data") != null) {
                    JSONObject location = response.getJSONObject("meta").getJSONObject("location_data");
                    destination = new Destination();
                    destination.readJson(location);
                }

                repo.setDestination(destination);
                repo.setFilter(this.params);
                                
                // Destination sorting applies only to a destination of type -1 when the filter has
                // no text patterns; otherwise the list is sorted by the user's position only if
                // the repository reports isNearby.
                if (destination != null && destination.getType() == -1 && repo.getFilter().getTextPatterns() == null) {
                    repo.sortByDestination();
                } else {
                    // sort by current location
                    if (repo.isNearby()) {
                        EventLog.getInstance().add(new EventRecord("SearchFragment.userVicinitysort.enabled", "", "SearchFragment"));
                        repo.sortByCurrentLocation();
                    }
                }
            } catch (JSONException e) {
                Log.e("Karamba.SF", e.getMessage());
                e.printStackTrace();
                showDialog("Błąd", "Wystąpił błąd podczas pobierania listy ofert");
                return;
            }

            // The result count is read from Repository.getDefaultRepository(), while
            // ResultActivity is opened on repositoryId 0.
            if (Repository.getDefaultRepository().getFacilities().size() != 0) {
                Intent in = new Intent(getActivity(), ResultActivity.class);
                in.putExtra("repositoryId", 0);
                in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(in);
            } else {
                showDialog("Informacja", "Brak wyników");
            }
        }

        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "Proszę czekać", "Trwa wyszukiwanie ofert ...", true);
        }

        @Override
        protected void onProgressUpdate(Void... values) {}
    }

    /**
     * Geocodes the typed place name off the UI thread, then always continues into SearchTask.
     */
    private class LocationTask extends AsyncTask<String, Void, Location> {
        ProgressDialog progressDialog = null;
        String query;

        @Override
        protected Location doInBackground(String... params) {
            this.query = params[0];
            Location result = null;

            try {
                // An ApiException leaves result null, which sends the search down the place-name
                // path.
                result = GeoClient.getInstance().geocode(this.query);
            } catch (ApiErrors.ApiException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Location l) {
            if (!isAdded()) return;
            progressDialog.cancel();
            // A found point becomes the request location; otherwise the raw text is sent as the
            // location name. Either way a new SearchTask runs, started here on the UI thread,
            // where AsyncTask.execute must be called.
            if (l != null) {
                searchParams.setLocation(l);
                SearchTask t = new SearchTask();
                t.execute(searchParams);
            } else {
                // geocode failed: search by name
                searchParams.setLocationName(locationInput.getText().toString());

                SearchTask t = new SearchTask();
                t.execute(searchParams);
            }
        }

        /**
         * The dialog closes when geocoding ends, just before SearchTask opens its own.
         */
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "Proszę czekać", "Trwa wyszukiwanie ofert ...", true);
        }

        @Override
        protected void onProgressUpdate(Void... values) {}
    }
}
