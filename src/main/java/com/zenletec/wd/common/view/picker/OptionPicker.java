/*
 * Its state is public and mutable. selectedIndex starts at 0 and each tap updates it, so it keeps
 * the last marked option even when the dialog is cancelled, and a later show starts from that
 * option. show builds the labels from String.valueOf of each item, so the items need a readable
 * toString. The listener gets both the index and the item, so callers need not look the item up
 * again.
 */
package com.zenletec.wd.common.view.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * Picks one of a list of options in a dialog: a tap marks an option, the submit button hands the
 * marked one to the listener. Of the styling setters only the submit colour applies to a dialog.
 */
public class OptionPicker<T> {
    public final Activity activity;
    public final List<T> items;
    public int selectedIndex;
    public int submitTextColor;
    public OnItemSelectedListener<T> onItemSelectedListener;

    public interface OnItemSelectedListener<T> {
        void onItemSelected(int index, T item);
    }

    public OptionPicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSubmitTextColor(int color) {
        this.submitTextColor = color;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.onItemSelectedListener = listener;
    }

    /** A plain list has no wheel to cycle, no lines or dividers to style: these keep the defaults. */
    public void setCycleEnabled(boolean cycleEnabled) {
    }

    public void setLineSpaceMultiplier(float multiplier) {
    }

    public void setDividerColor(int color) {
    }

    public void setDividerVisible(boolean visible) {
    }

    public void setTopLineColor(int color) {
    }

    public void setSelectedTextColor(int color) {
    }

    public void setUnselectedTextColor(int color) {
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // A null item shows as the text null.
            labels[i] = String.valueOf(items.get(i));
        }
        // Taps only move selectedIndex; the listener is called only from the OK button, with the
        // index and item marked at that moment, and cancel leaves the listener uncalled.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(labels, selectedIndex, (d, which) -> selectedIndex = which)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok,
                        (d, which) -> onItemSelectedListener.onItemSelected(selectedIndex, items.get(selectedIndex)))
                .show();
        // The colour is applied after show because getButton returns the buttons only once the
        // dialog has been created; 0 leaves the theme's colour in place.
        if (submitTextColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitTextColor);
        }
    }
}
