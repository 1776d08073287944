/*
 * A spinner whose single adapter row shows the ticked item names joined by commas, with a
 * multi-choice dialog in place of the usual popup. The selection array is the shared state.
 * setItems resizes it and clears every tick, setSelection and deselect change it from code, and
 * each tick in the dialog writes to it before the OnChangeListener runs. update then rebuilds the
 * shown text and, while the dialog is open, copies the ticks back into its list, so a listener
 * that deselects an item sees the open list change too.
 */
package pl.obdanex.m.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner that shows the chosen names and offers a multi-choice list. Every tick in the list goes
 * to the OnChangeListener, which may change the selection further.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    public interface OnChangeListener {
        void onChange(MultiSelectionSpinner spinner, int index, boolean status);
    }

    /**
     * Empty until setItems is called. Only setItems replaces these two arrays, and it gives them
     * the same length, which every index loop below relies on.
     */
    private String[] items = new String[0];
    private boolean[] selection = new boolean[0];
    private OnChangeListener onChangeListener;
    private AlertDialog dialog;
    private ArrayAdapter<String> adapter;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle, Spinner.MODE_DIALOG);
        // Holds one row, the joined names, which update rebuilds.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(adapter);
    }

    public void setItems(String[] items) {
        this.items = items;
        // A fresh array drops every tick, so calls to setSelection made before setItems are lost.
        // For example, three items give [false, false, false] and an empty shown text.
        this.selection = new boolean[items.length];
        update();
    }

    /**
     * Selects that item alone.
     */
    @Override
    public void setSelection(int index) {
        // An index outside the range, such as -1, clears every tick.
        for (int i = 0; i < selection.length; i++) {
            selection[i] = (i == index);
        }
        update();
    }

    public void deselect(int index) {
        selection[index] = false;
        update();
    }

    /**
     * Ticks [true, false, true] give [0, 2].
     */
    public List<Integer> getSelectedIndicies() {
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) {
                selected.add(i);
            }
        }
        return selected;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    @Override
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The dialog gets a copy, so its clicks change its own array, and selection changes only
        // through onClick.
        builder.setMultiChoiceItems(items, selection.clone(), this);
        // OK just closes the dialog, because each tick is applied when it is clicked.
        builder.setPositiveButton("OK", null);
        dialog = builder.show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        // Stored before the listener runs, so the listener sees the new state and may change it
        // further, for example by calling deselect.
        selection[which] = isChecked;
        if (onChangeListener != null) {
            onChangeListener.onChange(this, which, isChecked);
        }
        // Runs after the listener, so the text and the open list include any change the listener
        // made.
        update();
    }

    /**
     * Shows the chosen names, and the same ticks in an open list.
     */
    private void update() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                names.append((names.length() > 0) ? ", " : "").append(items[i]);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.getListView().setItemChecked(i, selection[i]);
            }
        }
        // Items A, B and C with A and C ticked give the single row "A, C".
        adapter.clear();
        adapter.add(names.toString());
    }
}
