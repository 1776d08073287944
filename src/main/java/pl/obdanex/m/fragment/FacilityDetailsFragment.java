/*
 * Shows the full details of one facility and lets the user act on it. loadFacility hides the
 * content, stores the facility and starts DetailsLoadTask, which calls the search API's "find"
 * method off the main thread. onPostExecute reads the first element of the returned "list" into
 * that same Facility, then showFacility rebuilds the phone buttons, photo strip, maps, price list
 * and descriptions, and reveals the view. onCreateView must run before loadFacility, because it
 * sets up rootView, the toolbar buttons and the contact form. Toolbar actions toggle the facility
 * in repository 1 (saved to file), share it, start navigation or scroll to the contact form.
 */
package pl.obdanex.m.fragment;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.obdanex.m.R;
import pl.obdanex.m.util.imageSlider.GalleryFullScreenViewActivity;

import app.api.ApiErrors;
import app.api.SearchClient;
import app.contactform.ContactFormFragment;
import image.ImageLoader;
import log.EventTracker;
import log.Logger;
import app.repository.Description;
import app.repository.EventLog;
import app.repository.EventRecord;
import app.repository.Facility;
import app.repository.Photo;
import app.repository.Repository;
import app.api.ApiRequest;

public class FacilityDetailsFragment extends Fragment {

	/**
	 * Null until onCreateView inflates the layout; loadFacility, setContentVisibility and
	 * showFacility all dereference it.
	 */
	private View rootView = null;
	/**
	 * Replaced by loadFacility and then filled in place by readJson; click handlers read it at
	 * click time, so they act on the most recently loaded facility.
	 */
	private Facility facility = null;
	private ImageButton clipboardButton, addToClipboardButton, shareButton,
			navigateButton, sendMessageButton;
	private ScrollView mainScrollView;
	/**
	 * Size in dip for the bold section titles above the price list and each description.
	 */
	private int descriptionTextSize = 16;
	private ContactFormFragment contactFormFragment;
	float density;

	public FacilityDetailsFragment() {
	}

	/**
	 * Fetches one facility's details; on failure the dialog's OK starts a fresh task, so retries
	 * continue until a load succeeds or the user leaves.
	 */
	private class DetailsLoadTask extends
			AsyncTask<String, Void, JSONObject> {

		ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and is dismissed at the start of onPostExecute on every
			// path.
			progressDialog = ProgressDialog.show(getActivity(),
					"Proszę czekać", "Trwa pobieranie danych ...", true);
		}

		@Override
		protected void onProgressUpdate(Void... items) {
		}

		@Override
		protected JSONObject doInBackground(String... pars) {

			// The request goes out as a three-element positional array: the request JSON, an
			// options object, then the list of fields to return.
			ApiRequest apiRequest = new ApiRequest();
			apiRequest.setFacilityId(facility.getFacilityId());
			JSONArray params = new JSONArray();
			params.put(apiRequest.toJson());

			JSONObject options = new JSONObject();
			try {
				// On a fresh object, accumulate with a key not yet present stores the plain value,
				// the same as put.
				options.accumulate("ile_na_stronie", 1);
				options.accumulate("idAsAKey", 0);
				options.accumulate("dontForceNoclegi", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.put(options);

			JSONArray fields = new JSONArray();
			fields.put("nazwa");
			fields.put("telefony");
			fields.put("opisy_array");
			fields.put("cennikHTML");
			fields.put("poskladanyAdres");
			fields.put("adresInne");
			fields.put("zdjeciaFullPath");
			fields.put("hasContactForm");
			params.put(fields);

			// Stays null when the API call throws ApiException, and a null result makes
			// onPostExecute show the retry dialog.
			JSONObject result = null;
			try {
				result = (JSONObject) SearchClient.getInstance().call(
						"find", params);
			} catch (ApiErrors.ApiException e) {
				e.printStackTrace();
			}

			return result;
		}

		/**
		 * Offers only a retry button, so a failed load is never shown with stale or partial data.
		 */
		private void showLoadError() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setTitle("Błąd pobierania danych");
			builder.setMessage("Sprawdź swoje połączenie z internetem i naciśnij OK");
			builder.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialogInterface, int i) {
							// A new task object is needed because an AsyncTask instance can be
							// executed only once.
							DetailsLoadTask taskLoadDetails = new DetailsLoadTask();
							taskLoadDetails.execute("");
						}
					});
			builder.show();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			progressDialog.dismiss();
			if (result == null) {
				this.showLoadError();
				return;
			} else {
				try {
					// A missing "list" key or an empty list throws JSONException here, which leads
					// to the same retry dialog as a network failure.
					JSONArray resultList = result.getJSONArray("list");
					// Fills the existing Facility object, so the field, the loader's caller and
					// any repository holding it all see the new data.
					facility.readJson(resultList.getJSONObject(0));
					showFacility(facility);
				} catch (JSONException e) {
					showLoadError();
				}
			}
		}
	}

	/**
	 * Simple dialog whose OK button only closes it.
	 */
	private void showAlert(String title, String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(text);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * The parameter hides the field; the clipboard listener uses
	 * FacilityDetailsFragment.this.facility, so it reads the field when clicked. Every container
	 * is cleared with removeAllViews before being refilled, so repeated loads do not pile up
	 * views.
	 */
	private void showFacility(Facility facility) {

		// The facility is set on the tracker before the "view" event, so the event is recorded
		// against this facility.
		EventTracker.getInstance().setFacility(facility);
		EventTracker.getInstance().trackEvent("view");

		// contactFormFragment is created in onCreateView, so this relies on that having run first.
		contactFormFragment.setFacility(facility);

		this.sendMessageButton.setVisibility(
				facility.getHasContactForm() ? View.VISIBLE : View.GONE);

		this.addToClipboardButton
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Repository repository = Repository
								.getRepository(1);
						// Toggles membership in repository 1, persists it with saveToFile, and
						// then refreshes the action-bar button, whose visibility depends on
						// whether that repository is empty.
						if (repository.containsFacility(FacilityDetailsFragment.this.facility)) {
							EventLog.getInstance().add(
									new EventRecord(
											"FacilityDetailsFragment.toolbar.clipborad.remove.click",
											"", "FacilityDetailsFragment"));
							repository.removeFacility(FacilityDetailsFragment.this.facility);
							addToClipboardButton
									.setImageResource(R.drawable.ic_action_not_important);
							Toast.makeText(getActivity(),
									"oferta została usunięta ze schowka", Toast.LENGTH_LONG)
									.show();
						} else {
							EventLog.getInstance().add(
									new EventRecord(
											"FacilityDetailsFragment.toolbar.clipborad.add.click",
											"", "FacilityDetailsFragment"));
							repository.addFacility(FacilityDetailsFragment.this.facility);
							addToClipboardButton
									.setImageResource(R.drawable.ic_action_important);
							Toast.makeText(getActivity(),
									"ofarta została dodana do schowka", Toast.LENGTH_LONG)
									.show();
						}

						repository.saveToFile(getActivity());
						updateClipboardButton();
					}
				});
		// The initial icon reflects the current membership, so a facility already saved shows the
		// filled icon when opened.
		if (Repository.getRepository(1).containsFacility(facility)) {
			addToClipboardButton.setImageResource(R.drawable.ic_action_important);
		} else {
			addToClipboardButton.setImageResource(R.drawable.ic_action_not_important);
		}

		((TextView) this.rootView.findViewById(R.id.nameTxtView))
				.setText(facility.getName());

		((Button) this.rootView.findViewById(R.id.navigateToButton))
				.setText(facility.getFormattedAddress());

		final LinearLayout phoneNumbersListLayout = (LinearLayout) this.rootView
				.findViewById(R.id.phoneNumbersListLayout);
		phoneNumbersListLayout.removeAllViews();
		if (facility.getPhones().size() > 0) {
			for (String phoneNumber : facility.getPhones()) {
				Button phoneButton = new Button(getActivity());
				phoneButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
				// Each button copies the container's layout params and then sets margins of 1, 1,
				// 4 and 1 pixels, which are raw pixels rather than dip.
				ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
						phoneNumbersListLayout.getLayoutParams());
				layoutParams.setMargins(1, 1, 4, 1);
				phoneButton.setLayoutParams(layoutParams);
				phoneButton.setText(phoneNumber);
				phoneNumbersListLayout.addView(phoneButton);
				// Each listener captures its own number, so each button dials the number it shows.
				phoneButton.setOnClickListener(new PhoneClickListener(
						phoneNumber));
			}
		}

		((HorizontalScrollView) this.rootView
				.findViewById(R.id.imagesScrollView)).scrollTo(0, 0);
		final LinearLayout imageLayout = (LinearLayout) this.rootView
				.findViewById(R.id.imageLayout);
		imageLayout.removeAllViews();

		ImageLoader imageLoader = new ImageLoader(getActivity());

		if (facility.getPhotos().size() > 0) {
			int imageIndex = 0;
			for (Photo photoItem : facility.getPhotos()) {
				ImageView imageButton = new ImageView(getActivity());
				LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
						imageLayout.getLayoutParams());
				imageLayoutParams.setMargins(1, 1, 10, 1);

				// 140 by 203 dip converted to pixels; at density 2.0 this gives 280 by 406 pixels.
				imageLayoutParams.height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 140,
						getResources().getDisplayMetrics());

				imageLayoutParams.width = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 203,
						getResources().getDisplayMetrics());

				imageButton.setLayoutParams(imageLayoutParams);
				imageLayout.addView(imageButton);
				// The image_loader drawable stays as a placeholder until the getBig image arrives.
				imageLoader.displayImage(photoItem.getBig(),
						R.drawable.image_loader, imageButton);
				// imageIndex follows the order of getPhotos, and showGallery rebuilds its URL list
				// from getPhotos in the same order, so the gallery opens on the tapped photo.
				imageButton.setOnClickListener(new GalleryClickListener(imageIndex));
				imageIndex += 1;
			}
		}

		final LinearLayout descriptionsLayout = (LinearLayout) this.rootView
				.findViewById(R.id.descriptionsLayout);
		descriptionsLayout.removeAllViews();

		// The three map views get images from getMapUrl with arguments 12, 14 and 16; the map
		// click handlers set in onCreateView all start navigation.
		imageLoader.displayImage(facility.getMapUrl(12),
				R.drawable.image_loader,
				(ImageView) this.rootView.findViewById(R.id.mapImageView1));
		imageLoader.displayImage(facility.getMapUrl(14),
				R.drawable.image_loader,
				(ImageView) this.rootView.findViewById(R.id.mapImageView2));
		imageLoader.displayImage(facility.getMapUrl(16),
				R.drawable.image_loader,
				(ImageView) this.rootView.findViewById(R.id.mapImageView3));

		String priceListHtml = facility.getPriceListHtml();
		// A price list that is empty or only whitespace adds no "Cennik" section at all.
		if (!priceListHtml.trim().isEmpty()) {
			LinearLayout descriptionTextLayout = new LinearLayout(
					getActivity());
			descriptionTextLayout.setOrientation(LinearLayout.VERTICAL);
			TextView descriptionTitle = new TextView(getActivity());
			descriptionTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descriptionTextSize);
			descriptionTitle.setTypeface(Typeface.DEFAULT_BOLD);
			descriptionTitle.setText("Cennik");
			descriptionTextLayout.addView(descriptionTitle);

			WebView descriptionText = new WebView(getActivity());
			descriptionText.getSettings().setDefaultTextEncodingName("utf-8");
			// The style block is prepended so it applies to the server-supplied HTML fragment. Loaded
			// with a base URL, the HTML is taken as it is, so '#' and '%' in it stay.
			String rStyle = "<style>.m-cennik { text-align: center; border-collapse: collapse; white-space: nowrap; } .m-cennik td { padding: 3px 6px; }</style>";
			rStyle += "<style>* { font-size: 10pt; }</style>";
			descriptionText.loadDataWithBaseURL(null, rStyle + priceListHtml, "text/html", "utf-8", null);
			descriptionTextLayout.addView(descriptionText);
			descriptionsLayout.addView(descriptionTextLayout);
		}

		// Adds one section per description, in list order, after the price list, each with a bold
		// title and a WebView with the 10pt style prepended.
		for (Description description : facility.getDescriptions()) {
			LinearLayout descriptionTextLayout = new LinearLayout(
					getActivity());
			descriptionTextLayout.setOrientation(LinearLayout.VERTICAL);
			TextView descriptionTitle = new TextView(getActivity());
			descriptionTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descriptionTextSize);
			descriptionTitle.setTypeface(Typeface.DEFAULT_BOLD);
			descriptionTitle.setText(description.getTitle());
			descriptionTextLayout.addView(descriptionTitle);
			WebView descriptionText = new WebView(getActivity());
			descriptionText.getSettings().setDefaultTextEncodingName("utf-8");
			descriptionTextLayout.addView(descriptionText);			
			String rStyle = "<style>* { font-size: 10pt; }</style>";
			descriptionText.loadDataWithBaseURL(null, rStyle + description.getText(), "text/html", "utf-8", null);
			descriptionsLayout.addView(descriptionTextLayout);
		}
		// This undoes the INVISIBLE set in loadFacility once all content is in place.
		this.rootView.setVisibility(View.VISIBLE);
	}

	/**
	 * clipboardButton is null until onStart finds it in the action bar, so calls made earlier do
	 * nothing. The button is hidden while repository 1 is empty.
	 */
	public void updateClipboardButton() {
		if (clipboardButton == null) {
			return;
		}
		if (Repository.getRepository(1).isEmpty()) {
			clipboardButton.setVisibility(View.GONE);
		} else {
			clipboardButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The content stays invisible until showFacility completes; on a failed load it stays hidden
	 * behind the retry dialog.
	 */
	public void loadFacility(Facility f) {
		this.rootView.setVisibility(View.INVISIBLE);
		facility = f;
		DetailsLoadTask detilsLoadTask = new DetailsLoadTask();
		detilsLoadTask.execute("");
	}

	/**
	 * Lets the host hide or show the whole details view directly.
	 */
	public void setContentVisibility(int visibility) {
		rootView.setVisibility(visibility);
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in but does not place the call. Any
	 * exception from startActivity, such as no matching activity, shows an alert instead.
	 */
	private class PhoneClickListener implements View.OnClickListener {
		String phoneNumber;

		PhoneClickListener(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		@Override
		public void onClick(View v) {

			EventTracker.getInstance().trackEvent("show-phone-numbers");
			EventLog.getInstance().add(
					new EventRecord(
							"FacilityDetailsFragment.callButton.click", "",
							"FacilityDetailsFragment"));

			Intent callIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phoneNumber));
			try {
				startActivity(callIntent);
			} catch (Exception e) {
				showAlert("Uwaga", "Twoje urządzenie nie posiada modułu GSM");
			}
		}
	}

	/**
	 * Holds the photo's position in the strip, so the gallery can open at that photo.
	 */
	private class GalleryClickListener implements View.OnClickListener {
		int index;

		private GalleryClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			EventTracker.getInstance().trackEvent("gallery");
			showGallery(this.index);
		}
	}

	/**
	 * Passes the getLarge URLs as a String array under "images" and the starting index under
	 * "position".
	 */
	private void showGallery(int index) {

		EventLog.getInstance()
				.add(new EventRecord(
						"FacilityDetailsFragment.showGallery.start", "",
						"FacilityDetailsFragment"));

		Intent i = new Intent(getActivity(), GalleryFullScreenViewActivity.class);
		ArrayList<String> images = new ArrayList<String>();
		for (Photo photoItem : facility.getPhotos()) {
			images.add(photoItem.getLarge());
		}

		i.putExtra("images", images.toArray(new String[images.size()]));
		// passing array index
		i.putExtra("position", index);
		// Without this flag the full-screen gallery would open with the default transition
		// animation.
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		getActivity().startActivity(i);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		density = getResources().getDisplayMetrics().density;

		rootView = inflater.inflate(R.layout.fragment_facility_details,
				container, false);

		((Button) this.rootView.findViewById(R.id.navigateToButton))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						EventLog.getInstance()
								.add(new EventRecord(
										"FacilityDetailsFragment.address.startNavigation.click",
										"", "FacilityDetailsFragment"));

						startNavigation();
					}
				});

		Logger.log("onCreateView", "FacilityDetailsFragment");

		// A new contact form is placed into its wrapper on each onCreateView; replace swaps out
		// any form already there under the same tag.
		contactFormFragment = new ContactFormFragment();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.contactFormFragmentWrapper,
				contactFormFragment, "fTag");
		transaction.commit();

		((ImageView) this.rootView.findViewById(R.id.mapImageView1))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						EventLog.getInstance()
								.add(new EventRecord(
										"FacilityDetailsFragment.map.startNavigation1.click",
										"", "FacilityDetailsFragment"));
						startNavigation();
					}
				});

		((ImageView) this.rootView.findViewById(R.id.mapImageView2))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						EventLog.getInstance()
								.add(new EventRecord(
										"FacilityDetailsFragment.map.startNavigation2.click",
										"", "FacilityDetailsFragment"));
						startNavigation();
					}
				});

		((ImageView) this.rootView.findViewById(R.id.mapImageView3))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						EventLog.getInstance()
								.add(new EventRecord(
										"FacilityDetailsFragment.map.startNavigation3.click",
										"", "FacilityDetailsFragment"));
						startNavigation();
					}
				});

		addToClipboardButton = (ImageButton) rootView
				.findViewById(R.id.addToClipboardImageButton);
		shareButton = (ImageButton) rootView
				.findViewById(R.id.shareImageButton);
		sendMessageButton = (ImageButton) rootView
				.findViewById(R.id.sendMessageImageButton);
		navigateButton = (ImageButton) rootView
				.findViewById(R.id.navigateToImageButton);
		mainScrollView = (ScrollView) this.rootView
				.findViewById(R.id.mainScrollView);

		sendMessageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EventLog.getInstance()
						.add(new EventRecord(
								"FacilityDetailsFragment.toolbar.scrollToContact.click",
								"", "FacilityDetailsFragment"));
				// Asking the scroll view to focus the contact form's view makes it scroll until
				// that view is visible.
				mainScrollView.requestChildFocus(
						contactFormFragment.getView(),
						contactFormFragment.getView());
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				EventLog.getInstance()
						.add(new EventRecord(
								"FacilityDetailsFragment.toolbar.share.click",
								"", "FacilityDetailsFragment"));

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						facility.getName());
				// The shared text is the listing URL for the facility's domain, the first phone
				// number (if any) on its own line, the address, then "longitude; latitude", with
				// longitude first.
				String phone = "";
				if (!facility.getPhones().isEmpty()) {
					phone = "\n"
							+ ("tel.:" + facility.getPhones().get(0));
				}
				sendIntent.putExtra(
						Intent.EXTRA_TEXT,
						String.format("http://listings.example/info/%s/",
								facility.getDomain())
								+ phone
								+ "\n"
								+ facility.getFormattedAddress()
								+ "\n"
								+ String.format("%s; %s",
										facility.getLocation().getLongitude(),
										facility.getLocation().getLatitude()));
				startActivity(Intent.createChooser(sendIntent, "Udostępnij"));
			}
		});

		navigateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				EventLog.getInstance()
						.add(new EventRecord(
								"FacilityDetailsFragment.toolbar.startNavigation.click",
								"", "FacilityDetailsFragment"));

				startNavigation();
			}
		});

		return this.rootView;
	}

	/**
	 * Builds a geo URI that uses the coordinates as both the position and the query. A comma in
	 * the text form is turned into a dot so it cannot be mistaken for the latitude/longitude
	 * separator; for example, 52.2 and 21.0 give geo:52.2,21.0?q=52.2,21.0.
	 */
	private void startNavigation() {
		String lat, lng;
		lat = String.valueOf(facility.getLocation().getLatitude());
		lng = String.valueOf(facility.getLocation().getLongitude());
		lat = lat.replace(",", ".");
		lng = lng.replace(",", ".");
		String latLng = String.format("%s,%s", lat, lng);
		Intent navigation = new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + latLng + "?q=" + latLng));
		startActivity(navigation);
	}

	@Override
	public void onStart() {
		// Expects the activity's action bar to have a custom view containing clipboardButton; once
		// found, the button's visibility is synced to repository 1.
		ActionBar actionBar = getActivity().getActionBar();
		View actionBarView = actionBar.getCustomView();
		clipboardButton = (ImageButton) actionBarView
				.findViewById(R.id.clipboardButton);
		this.updateClipboardButton();
		super.onStart();
	}
}
