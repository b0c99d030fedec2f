/*
 * Performs one closing or toggling action per mode on a target held as Object and cast at click
 * time. Modes 0, 1 and 3 dismiss dialogs declared as different types, and mode 2 switches a
 * Material calendar between day and year selection. Mode 4 ends an action mode, and any other mode
 * collapses a toolbar's expanded action view.
 */
package app.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.datepicker.MaterialCalendar;

public final class GenericClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public GenericClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                ((Dialog) target).dismiss();
                return;
            case 1:
                ((AlertDialog) target).dismiss();
                return;
            case 2:
                // The calendar fragment must already have a view, since requireView throws
                // otherwise. Both selector frames are looked up inside it.
                MaterialCalendar<?> calendar = (MaterialCalendar<?>) target;
                View calendarView = calendar.requireView();
                View dayFrame = calendarView.findViewById(com.google.android.material.R.id.mtrl_calendar_day_selector_frame);
                View yearFrame = calendarView.findViewById(com.google.android.material.R.id.mtrl_calendar_year_selector_frame);
                // The selector shown: 2 for years, 1 for days.
                int i = yearFrame.getVisibility() == View.VISIBLE ? 2 : dayFrame.getVisibility() == View.VISIBLE ? 1 : 0;
                // Flips the selector between years and days through the toggle button and
                // announces the matching string. With neither selector shown, nothing happens.
                if (i == 2) {
                    // Leaving the year view announces day selection on the day frame, and leaving
                    // the day view announces year selection on the year frame. Screen readers thus
                    // hear the mode that is now showing.
                    calendarView.findViewById(com.google.android.material.R.id.month_navigation_fragment_toggle).performClick();
                    dayFrame.announceForAccessibility(calendar.getString(com.google.android.material.R.string.mtrl_picker_toggled_to_day_selection));
                    return;
                } else {
                    if (i == 1) {
                        calendarView.findViewById(com.google.android.material.R.id.month_navigation_fragment_toggle).performClick();
                        yearFrame.announceForAccessibility(calendar.getString(com.google.android.material.R.string.mtrl_picker_toggled_to_year_selection));
                        return;
                    }
                    return;
                }
            // Dismisses through the DialogInterface type, so any dialog that implements it can be
            // the target.
            case 3:
                DialogInterface controller = (DialogInterface) target;
                controller.dismiss();
                return;
            case 4:
                ((ActionMode) target).finish();
                return;
            default:
                ((Toolbar) target).collapseActionView();
                return;
        }
    }
}
