/*
 * Confirm handler for a sleep timer dialog. It reads hours and minutes from two number pickers,
 * rejects a zero duration with a toast, and starts a SleepCountDown held by MusicManager. Action 0
 * takes the player from a FavoriteActivity host, and any other action takes the static
 * playerActivity.mediaPlayer. Apart from that, both branches run the same steps. On success the
 * button label shows the chosen time, a confirmation toast appears, and the dialog is dismissed.
 */
package app.handlers;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.elrizo.arabic.FavoriteActivity;
import com.elrizo.arabic.R;
import com.elrizo.arabic.playerActivity;
import app.host.ActivityHost;
import handlers.SleepCountDown;

public final class SleepTimerClickListener implements View.OnClickListener {

    private final int action;
    private final ActivityHost host;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final MaterialButton button;
    private final Dialog dialog;

    public SleepTimerClickListener(ActivityHost host, NumberPicker hourPicker, NumberPicker minutePicker,
                                   MaterialButton button, Dialog dialog, int action) {
        this.action = action;

        this.host = host;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (action) {

            case 0:
                FavoriteActivity activity = (FavoriteActivity) host;

                int hours = hourPicker.getValue();
                int minutes = minutePicker.getValue();

                // A setting of 0h 0m would give a zero-length countdown. Returning here shows only
                // the toast and leaves the dialog open.
                if (hours == 0 && minutes == 0) {
                    Toast.makeText(activity, activity.getString(R.string.message), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The arithmetic uses longs to avoid int overflow. For example, 1 h 30 m gives
                // (3600 + 1800) * 1000 = 5,400,000 ms.
                long totalMillis = (hours * 3600L + minutes * 60L) * 1000;

                MusicManager timer = MusicManager.getInstance();
                // Before the countdown is created, the player is handed to MusicManager with
                // repeat switched on.
                timer.player = activity.mediaPlayer;
                timer.repeat = true;

                MusicManager countdownOwner = MusicManager.getInstance();
                // resetSleepTimer is called before sleepTimer is reassigned, so any earlier timer
                // is handled before its reference is overwritten.
                countdownOwner.resetSleepTimer();
                countdownOwner.sleepTimer = new SleepCountDown(countdownOwner, totalMillis).start();

                button.setIcon(null);
                // The label reads, for example, "1h 30m". The icon is removed so only this text
                // shows.
                button.setText(hours + "h " + minutes + "m");


                // sleep_timer_set is a format resource that receives the hours and then the
                // minutes as arguments.
                Toast.makeText(activity, activity.getString(R.string.sleep_timer_set,
                        hours, minutes), Toast.LENGTH_LONG).show();

                dialog.dismiss();
                break;

            default:

                // The host is cast only to serve as a Context. The player comes from the static
                // playerActivity.mediaPlayer.
                Context context = (playerActivity) host;

                int hour = hourPicker.getValue();
                int minute = minutePicker.getValue();

                if (hour == 0 && minute == 0) {
                    Toast.makeText(context, context.getString(R.string.message), Toast.LENGTH_SHORT).show();
                    return;
                }

                long totalMil = (hour * 3600L + minute * 60L) * 1000;

                MusicManager timer1 = MusicManager.getInstance();
                timer1.player = playerActivity.mediaPlayer;
                timer1.repeat = true;

                MusicManager countdownOwner1 = MusicManager.getInstance();
                countdownOwner1.resetSleepTimer();
                countdownOwner1.sleepTimer = new SleepCountDown(countdownOwner1, totalMil).start();

                button.setIcon(null);
                button.setText(hour + "h " + minute + "m");

                Toast.makeText(context, context.getString(R.string.sleep_timer_set,
                        hour, minute), Toast.LENGTH_LONG).show();

                dialog.dismiss();
                break;
        }

    }
}
