/*
 * Builds a custom dialog of four radio buttons, hides the orders that do not apply to the current
 * results and checks the one matching the repository's sort state. A click sorts the repository,
 * starts a fresh result screen for the same repository id, finishes the current screen and then
 * logs the choice to EventLog. Only the button that is tapped triggers this; the dialog itself has
 * no confirm step.
 */
package app.contactform;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import pl.obdanex.m.R;
import pl.obdanex.m.ResultActivity;

import app.repository.EventLog;
import app.repository.EventRecord;
import app.repository.Repository;

/**
 * Dialog for picking the result order. Each choice re-sorts the shared repository and restarts the
 * result screen. setSearchResults must be called before the dialog is shown; a dialog that the
 * system rebuilds takes the repository of the result screen it is on.
 */
public class SortDialogFragment extends DialogFragment {
    Repository searchResults;
    /**
     * The new screen receives only the repository id. Finishing the current screen and turning off
     * the animation make the new list replace the old one without a visible transition.
     */
    private void launchResultsAndFinish() {
        Intent intent = new Intent(this.getActivity(), ResultActivity.class);
        intent.putExtra("repositoryId", searchResults.getRepositoryId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().startActivity(intent);
        getActivity().finish();
    }
    public void setSearchResults(Repository sr) {
        searchResults = sr;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (searchResults == null) {
            // If the result screen's intent has no repositoryId extra, the repository with id 0 is
            // looked up.
            searchResults = Repository.getRepository(getActivity().getIntent().getIntExtra("repositoryId", 0));
        }
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.fragment_dialog_sort);
        dialog.setTitle("najpierw oferty");
        dialog.setCancelable(true);

        RadioButton sortDefault = (RadioButton) dialog.findViewById(R.id.sortDefaultRadioButton);
        RadioButton sortByCurrentLocation = (RadioButton) dialog.findViewById(R.id.sortByDistanceFromUserRadioButton);
        RadioButton sortByPrice = (RadioButton) dialog.findViewById(R.id.sortByPriceAscRadioButton);
        RadioButton sortByDestination = (RadioButton) dialog.findViewById(R.id.sortByDistanceFromDestinationRadioButton);

        // Sorting by distance from the user is offered only for nearby results.
        if( searchResults.isNearby() == false) {
            sortByCurrentLocation.setVisibility(View.GONE);
        }

        // Sorting by distance from the destination needs a destination and is hidden whenever the
        // filter has its own search area.
        if( searchResults.getDestination() == null || searchResults.getFilter().getSearchArea() != null ) {
            sortByDestination.setVisibility(View.GONE);
        }

        // sort states: 0 default, 1 distance from user, 2 price ascending, 3 distance from destination
        switch(searchResults.getSortState()) {
            // A sort state other than these four leaves every button unchecked.
            case 0:
                sortDefault.setChecked(true);
                break;
            case 2:
                sortByPrice.setChecked(true);
                break;
            case 1:
                sortByCurrentLocation.setChecked(true);
                break;
            case 3:
                sortByDestination.setChecked(true);
                break;
        }

        sortByPrice.setOnClickListener(new RadioButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler sorts before restarting the screen, so the repository is already
                // reordered when the new screen is started; the event is logged last.
                searchResults.sortByPrice();
                launchResultsAndFinish();
                EventLog.getInstance().add(new EventRecord("SortDialogFragment.sortSet.priceAsc", "", "SortDialogFragment"));
            }
        });

        sortDefault.setOnClickListener(new RadioButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResults.sortByPosition();
                launchResultsAndFinish();
                EventLog.getInstance().add(new EventRecord("SortDialogFragment.sortSet.default", "", "SortDialogFragment"));
            }
        });

        sortByCurrentLocation.setOnClickListener(new RadioButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResults.sortByCurrentLocation();
                launchResultsAndFinish();
                EventLog.getInstance().add(new EventRecord("SortDialogFragment.sortSet.distanceFromUser", "", "SortDialogFragment"));
            }
        });

        sortByDestination.setOnClickListener(new RadioButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResults.sortByDestination();
                launchResultsAndFinish();
                EventLog.getInstance().add(new EventRecord("SortDialogFragment.sortSet.distanceFromDestination", "", "SortDialogFragment"));
            }
        });
        return dialog;
    }
}
