/*
 * Runs the search screen, with a custom action bar titled "Meteor 24" whose clipboard button opens
 * ResultActivity for repository 1. That button is shown only while repository 1 has entries. The
 * location provider is started and refreshed in onResume and stopped in onPause, with an extra
 * refresh in onStart, so updates run only while the screen is in the foreground. Touches are
 * watched so the soft keyboard hides when a tap ends outside the focused text field. A refused
 * storage permission is requested again when the system still allows asking.
 */
package pl.obdanex.m;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import helper.ActivityHelper;

import app.repository.Repository;

import permission.PermissionHelper;

import app.location.LocationProvider;
import log.Logger;

public class SearchActivity extends Activity
{
    private ViewGroup   actionBarView;
    private ImageButton clipboardButton;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Focus is read before dispatch because the touch itself may move or clear it.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);
        if (view instanceof EditText)
        {
            // Focus may be gone after dispatch; then the field focused before is measured.
            View w = getCurrentFocus() != null ? getCurrentFocus() : view;
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Maps the raw screen point into the coordinate space of w's parent, where getLeft and
            // getRight apply; for a view with left 20 drawn at screen x 100, a raw x of 150 gives
            // 150 + 20 - 100 = 70.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            // Hide the keyboard when a touch ends outside the focused text field
            if (event.getAction() == MotionEvent.ACTION_UP &&
                    (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()))
            {
                // Passing the window token of the field focused before or after the touch is
                // enough for the input method manager to close the keyboard shown for it.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(w.getWindowToken(), 0);
            }
        }
        // The touch is always dispatched first and its result returned unchanged, so hiding the
        // keyboard never consumes the event.
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ActivityHelper.init(this);
        actionBarView = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.activity_search_action_bar, null);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setCustomView(actionBarView);
        getActionBar().setDisplayShowTitleEnabled(false);
        clipboardButton = (ImageButton) actionBarView.findViewById(R.id.clipboardButton);
        clipboardButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(SearchActivity.this, ResultActivity.class);
                intent.putExtra("repositoryId", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                SearchActivity.this.startActivity(intent);
            }
        });
        TextView titleTextView = (TextView) actionBarView.findViewById(R.id.titleTextView);
        titleTextView.setText("Meteor 24");
    }

    @Override
    protected void onPause()
    {
        Logger.log("Karamba", "pause");
        LocationProvider.getInstance().stop();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults)
    {
        switch (requestCode)
        {
            // Request code 1 is storage read access. Each refusal or cancellation shows a toast
            // and asks again, unless the user chose not to be asked again.
            case 1:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(this, "Aplikacja wymaga dostępu to pamięci telefonu aby mogła poprawnie działać",
                            Toast.LENGTH_SHORT
                    ).show();
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))
                        PermissionHelper.requestPermissions(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1
                        );
                    return;
                }
                // A granted permission needs no further action here.
                break;
            }
            // Request code 2 needs no handling in this activity.
            case 2:
            {
                return;
            }
        }
    }

    @Override
    protected void onResume()
    {
        Logger.log("Karamba", "resume");
        // Updates start on every resume and stop in onPause, so they run only while the activity
        // is in the foreground.
        LocationProvider.getInstance().start();
        LocationProvider.getInstance().refresh();
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        // Visibility is checked again on every start, because repository 1 may have gained or lost
        // entries while another screen was shown.
        if (Repository.getRepository(1).isEmpty())
        {
            clipboardButton.setVisibility(View.GONE);
        }
        else
        {
            clipboardButton.setVisibility(View.VISIBLE);
        }
        // This refresh runs before super.onStart, on every start, in addition to the one in
        // onResume.
        LocationProvider.getInstance().refresh();
        super.onStart();
    }

}
