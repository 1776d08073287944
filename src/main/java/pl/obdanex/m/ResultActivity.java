/*
 * Lists the facilities of the repository named by the "repositoryId" extra. When the layout has a
 * visible details pane, it also shows the chosen facility's details beside the list. Selecting an
 * item either loads it into that pane or starts FacilityDetailsActivity with the facility and
 * repository ids. onCreate builds a custom action bar with a sort button, which opens a dialog
 * over the repository, and a clipboard button, which opens this activity again for repository 1.
 * onStart refills the list and scrolls back to the position saved in the repository. It shows the
 * clipboard button only when repository 1 has entries and is not the repository being shown.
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
import pl.obdanex.m.fragment.FacilityListFragment;

import helper.ActivityHelper;

import app.contactform.SortDialogFragment;

import app.repository.EventLog;
import app.repository.EventRecord;
import app.repository.Facility;
import app.repository.Repository;

public class ResultActivity extends Activity
        implements FacilityListFragment.ItemSelectListener
{
    private Repository             repository;
    private FacilityListFragment   listFragment;
    private FacilityDetailsFragment detailsFragment;
    private View                   detailsContainer;
    private boolean                twoPane;
    private ImageButton            clipboardButton;
    private ViewGroup              actionBarView;

    @Override
    public void onItemSelected(Facility facility)
    {
        EventLog.getInstance().add(
                new EventRecord("ResultActivity.listElement.click", "", "ResultActivity"));

        if (twoPane)
        {
            detailsFragment.loadFacility(facility);
        }
        else
        {
            // The first visible row is stored, not the chosen item, so onStart can scroll the list
            // back to the same place when the user returns from the details screen.
            repository.setSelectedId(listFragment.getListView().getFirstVisiblePosition());
            Intent detailsIntent = new Intent(this, FacilityDetailsActivity.class);
            detailsIntent.putExtra("facilityId", facility.getFacilityId());
            detailsIntent.putExtra("repositoryId", repository.getRepositoryId());
            startActivity(detailsIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_layout);
        ActivityHelper.init(this);
        repository = Repository.getRepository(getIntent().getIntExtra("repositoryId", 0));

        // An empty repository 0 has nothing to list, so the user is sent to SearchActivity;
        // CLEAR_TOP removes the activities above an existing SearchActivity in the task.
        if (repository.getRepositoryId() == 0 && repository.isEmpty())
        {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }
        actionBarView = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.activity_result_action_bar, null);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setCustomView(actionBarView);

        ImageButton sortImageButton = (ImageButton) actionBarView.findViewById(R.id.sortImageButton);
        sortImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SortDialogFragment sortDialog = new SortDialogFragment();
                // The dialog receives the repository object itself, the same one the list fragment
                // is filled from.
                sortDialog.setSearchResults(repository);
                sortDialog.show(getFragmentManager(), "sortDialogFragment");
            }
        });

        TextView titleTextView = (TextView) actionBarView.findViewById(R.id.titleTextView);
        titleTextView.setText(repository.getTypeName());

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        getActionBar().setDisplayShowTitleEnabled(false);

        listFragment = (FacilityListFragment) getFragmentManager().findFragmentById(R.id.facilityList);
        listFragment.setItemSelectListener(this);
        detailsFragment = (FacilityDetailsFragment) getFragmentManager().findFragmentById(R.id.facilityDetails);

        detailsContainer = findViewById(R.id.facilityDetails);
        // Two-pane mode depends only on the inflated layout: it holds when the layout contains a
        // facilityDetails view and that view is visible.
        twoPane = (detailsContainer != null && detailsContainer.getVisibility() == View.VISIBLE);
        if (twoPane)
        {
            // The details pane starts on the first facility; with an empty list its content is
            // hidden instead.
            if (repository.getFacilities().size() > 0)
            {
                detailsFragment.loadFacility(repository.getFacilities().get(0));
            }
            else
            {
                detailsFragment.setContentVisibility(View.INVISIBLE);
            }
        }
        clipboardButton = (ImageButton) actionBarView.findViewById(R.id.clipboardButton);
        clipboardButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ResultActivity.this, ResultActivity.class);
                intent.putExtra("repositoryId", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        // Opening repository 1 from repository 1 would show the same list again, so the button is
        // hidden here.
        if (repository.getRepositoryId() == 1)
        {
            clipboardButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The list is refilled on every start, so it shows the repository's current contents when
        // the user comes back from another screen.
        listFragment.setFacilityList(repository);
        listFragment.getListView().setSelectionFromTop(repository.getSelectedId(), 0);

        // The order matters: the repository 1 check below runs last and overrides the result of
        // this emptiness check.
        if (Repository.getRepository(1).isEmpty())
        {
            clipboardButton.setVisibility(View.GONE);
        }
        else
        {
            clipboardButton.setVisibility(View.VISIBLE);
        }
        if (repository.getRepositoryId() == 1)
        {
            clipboardButton.setVisibility(View.GONE);
        }
    }
}
