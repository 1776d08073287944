/*
 * Shows the details of one facility on its own screen in layouts that are not two-pane. onCreate
 * first closes the activity if the resources report a two-pane configuration. Otherwise it
 * installs a custom action bar, looks up the facility named by the "facilityId" and "repositoryId"
 * extras, and hands it to the details fragment. The clipboard button opens the result list for
 * repository 1, and the home arrow closes this screen.
 */
package pl.obdanex.m;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import pl.obdanex.m.fragment.FacilityDetailsFragment;

import app.repository.Facility;
import app.repository.Repository;

public class FacilityDetailsActivity extends Activity
{
    private ImageButton clipboardButton;
    private ViewGroup   actionBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_details);
        // When the resources mark the configuration as two-pane, this screen finishes before any
        // action bar or fragment setup runs.
        if (getResources().getBoolean(R.bool.has_two_panes))
        {
            finish();
            return;
        }
        actionBarView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_facility_details_action_bar, null);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setCustomView(actionBarView);
        clipboardButton = (ImageButton) actionBarView.findViewById(R.id.clipboardButton);
        clipboardButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                Intent intent = new Intent(FacilityDetailsActivity.this, ResultActivity.class);
                // The clipboard button always opens repository 1, whatever repository the current
                // facility came from.
                intent.putExtra("repositoryId", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                FacilityDetailsActivity.this.startActivity(intent);
            }
        });
        TextView titleTextView = (TextView) actionBarView.findViewById(R.id.titleTextView);
        titleTextView.setText("szczegóły oferty");
        getActionBar().setDisplayShowTitleEnabled(false);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        FacilityDetailsFragment facilityDetails = (FacilityDetailsFragment) getFragmentManager().findFragmentById(R.id.facilityDetails);
        Bundle extras = getIntent().getExtras();
        // A missing facilityId falls back to 0 and a missing repositoryId to repository 0, so the
        // lookup below decides whether anything is found.
        int facilityId = extras.getInt("facilityId", 0);
        Repository repository = Repository.getRepository(getIntent().getIntExtra("repositoryId", 0));
        Facility facility = repository.findFacilityById(facilityId);
        // An unknown id leaves nothing to show, so the activity closes instead of passing null to
        // the fragment.
        if (facility == null)
        {
            finish();
            return;
        }
        facilityDetails.loadFacility(facility);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow enabled in onCreate only finishes this activity, returning to whichever
            // screen started it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
