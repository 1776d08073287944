/*
 * Shows a platform date dialog that starts on the current date and reports a pick through
 * onDateSet. target() finds the field lazily. Both a pick and Cancel clear the field's focus, so
 * the form's focus listener can open the picker again.
 */
package app.contactform;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;

import pl.obdanex.m.R;

/**
 * Date dialog that writes the chosen date into the EditText given by setTarget, which must be
 * called before show. A dialog that the system rebuilds finds the field again by its id.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    EditText dateTarget;
    Date selectedDate = null;
    public DatePickerFragment() {
        // selectedDate is never updated afterwards, so every dialog opens on the current date, not
        // on a value picked earlier.
        selectedDate = new Date();
    }
    public void setTarget(EditText target){
        dateTarget = target;
        Bundle args = new Bundle();
        args.putInt("targetId", target.getId());
        setArguments(args);
    }
    private EditText target() {
        if (dateTarget == null) {
            dateTarget = (EditText) getActivity().findViewById(getArguments().getInt("targetId"));
        }
        return dateTarget;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        c.setTime(selectedDate);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dp = new DatePickerDialog(getActivity(), this, year, month, day);
        dp.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                         if (which == DialogInterface.BUTTON_NEGATIVE) {
                            target().clearFocus();
             }
            }

        });
        return dp;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month is zero-based, hence the +1, and no part is zero-padded: day 5 with month
        // index 2 gives 5.3 followed by the year.
        String s = String.format("%s.%s.%s", day, month + 1, year);
        target().setText(s);
        target().clearFocus();
    }


}
