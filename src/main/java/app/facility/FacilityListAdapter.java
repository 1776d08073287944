/*
 * Builds each list row for a facility taken from the Repository. A row shows the name, cities,
 * minimum price, a distance line and the first photo. When the repository id is 1, the row also
 * gets remove, navigate and dial buttons; otherwise that extra block is hidden. Rows are recycled
 * views, so every field that a facility may lack is reset explicitly. Each click logs an
 * EventRecord to EventLog. A removal edits the repository, saves it to file, and then refreshes
 * the list through notifyDataSetChanged.
 */
package app.facility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.obdanex.m.R;

import app.repository.EventRecord;
import app.repository.Facility;
import app.repository.Repository;

import app.location.LocationProvider;

import image.ImageLoader;

public class FacilityListAdapter extends ArrayAdapter<Facility> {
    /**
     * Supplies both the backing list handed to ArrayAdapter and the flags (nearby, sort state,
     * destination, repository id) that decide what each row shows.
     */
    private Repository repository;
    private Context context;

    public FacilityListAdapter(Context context, int resource,
                               Repository repository) {
        super(context, resource, repository.getFacilities());
        this.repository = repository;
        this.context = context;
    }

    /**
     * Every row reports as enabled, so the list lets any row be selected.
     */
    @Override
    public boolean isEnabled(int i) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflation happens only when there is no recycled view; a recycled view is rewritten
            // field by field below.
            v = vi.inflate(R.layout.facility_list_item, null);
        }
        final Facility facility = getItem(position);

        TextView facilityNameTextView = (TextView) v.findViewById(R.id.facilityNameTxtView);
        facilityNameTextView.setText(facility.getName());
        TextView facilityCityTextView = (TextView) v.findViewById(R.id.cityTextView);
        facilityCityTextView.setText(facility.getCities());
        if (facility.getMinPrice() != null) {
            TextView minPriceTextView = (TextView) v.findViewById(R.id.minPriceTxtView);
            minPriceTextView.setText(String.format("od %s PLN", facility.getMinPrice()));
        } else {
            // A recycled row drops the price of the facility it showed before.
            ((TextView) v.findViewById(R.id.minPriceTxtView)).setText("");
        }
        TextView distanceTextView = (TextView) v
                .findViewById(R.id.distanceTextView);
        // Distance from the device's last location; distanceTo gives metres, divided by 1000 and
        // printed to one decimal, e.g. 2345 m shows as about 2.3 km, with the decimal mark of the
        // default locale.
        if(repository.isNearby() && repository.getSortState()!=3) {
            distanceTextView.setText(String.format("~ %.01f km od Ciebie", facility.getLocation().distanceTo(
                    LocationProvider.getInstance().getLastLocation()) / 1000));
        }
        // This test is the exact opposite of the nearby test above (sort state 3 or not nearby),
        // so at most one of the two branches writes the distance text.
        if(repository.getDestination()!=null && (repository.getSortState()==3 || !repository.isNearby())) {
            float distance=facility.getLocation().distanceTo(repository.getDestination().getLocation());
            // Distance is measured to the edge of the destination's center radius; e.g. 1600 m
            // with radius 1000 leaves 600 m, more than 100, so the from_the_center pattern gets
            // 0.6 km.
            if(distance-repository.getDestination().getCenterRadius()<=100)
                distanceTextView.setText(repository.getDestination().getTextPatterns().get("in_the_center"));
            else {
                distanceTextView.setText(String.format(repository.getDestination().getTextPatterns().get("from_the_center"), (distance - repository.getDestination().getCenterRadius()) / 1000));
            }
        }

        if(facility.getPhotos().size()>0) {
            ImageView img = (ImageView) v.findViewById(R.id.facilityImageView);
            // A new ImageLoader per row; the image_loader drawable is the placeholder until the
            // medium photo arrives.
            ImageLoader imageLoader = new ImageLoader(getContext());
            imageLoader.displayImage(facility.getPhotos().get(0).getMedium(), R.drawable.image_loader, img);
        } else {
            // A recycled row drops the photo it showed before, and one still loading for it.
            ImageView img = (ImageView) v.findViewById(R.id.facilityImageView);
            img.setImageResource(R.drawable.image_loader);
            img.setTag(null);
        }
        // lista czy schowek
        if (repository.getRepositoryId() == 1) {
            v.findViewById(R.id.removeFromListButton).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The order is: remove from the repository, persist, then refresh the
                            // visible list; the event is logged last.
                            repository.removeFacility(facility);
                            repository.saveToFile(getContext());
                            notifyDataSetChanged();

                            app.repository.EventLog.getInstance().add(
                                    new EventRecord(
                                            "FacilityListFragment.removeFromListButton.click",
                                            "", "FacilityListFragment"));

                        }
                    });
            v.findViewById(R.id.navigateToButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigateTo(facility);
                    app.repository.EventLog.getInstance().add(
                            new EventRecord("FacilityListFragment.clipboard.navigateToButton.click"));
                }
            });
            LinearLayout phoneNumbersLayout = (LinearLayout) v.findViewById(R.id.phoneNumbersListLayout);
            // A recycled row still holds the phone buttons of its previous facility, so they are
            // cleared before new ones are added.
            phoneNumbersLayout.removeAllViews();
            if(facility.getPhones()!=null && facility.getPhones().size()>0) {
                for(String phone: facility.getPhones()) {
                    Button b = new Button(getContext());
                    b.setPadding(10,10,10,10);
                    // Non-focusable buttons keep the list row itself clickable, since focusable
                    // children would take the row's clicks.
                    b.setFocusable(false);
                    b.setFocusableInTouchMode(false);
                    // The margins apply to a copy of the container's own layout params.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(phoneNumbersLayout.getLayoutParams());
                    params.setMargins(4, 4, 4, 4);
                    b.setLayoutParams(params);
                    b.setText(String.format("zadzwoń: %s", phone));
                    phoneNumbersLayout.addView(b);
                    b.setOnClickListener(new PhoneCallListener(phone));
                }
            }
        } else {
            View clipboardExtra = v.findViewById(R.id.clipboardExtraLayout);
            clipboardExtra.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Opens the dialer with the number filled in (ACTION_DIAL, so the user still confirms the
     * call), after logging the click.
     */
    private class PhoneCallListener implements View.OnClickListener {
        String number;

        PhoneCallListener(String number) {
            this.number = number;
        }

        @Override
        public void onClick(View v) {
            app.repository.EventLog.getInstance().add(
                    new EventRecord("FacilityListFragment.call.click",
                            "", "FacilityListFragment"));
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + number));
            getContext().startActivity(intent);
        }
    }
    /**
     * Builds a geo URI that uses the coordinates both as the point and as the query, e.g.
     * geo:52.1,21.0?q=52.1,21.0. The view intent is started before the event is logged.
     */
    private void navigateTo(Facility facility) {
        double latitude = facility.getLocation().getLatitude();
        double longitude = facility.getLocation().getLongitude();
        String latStr=String.valueOf(latitude);
        latStr=latStr.replace(",", ".");
        String lonStr=String.valueOf(longitude);
        lonStr=lonStr.replace(",", ".");
        String latlon = String.format("%s,%s", latStr, lonStr);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("geo:"+latlon+"?q="+latlon));
        getContext().startActivity(intent);
        app.repository.EventLog.getInstance().add(new EventRecord("FacilityListFragment.startNavigation.click",
                        "", "FacilityListFragment"));

    }
}
