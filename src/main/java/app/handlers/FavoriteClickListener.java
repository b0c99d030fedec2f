/*
 * Handles the clicks of the favorites screen: one listener class serves many buttons, and the mode
 * given at construction picks the action. It reads and writes the activity's public fields
 * directly: text size, search widgets, view binding and the isPlaybackPending flag. Each action
 * therefore shares that state with the activity and with the other modes. Modes 0 to 7 have their
 * own branches, and any other mode toggles between the song list and the recording overlay. Modes
 * 0, 1, 2 and 7 catch and log their exceptions, while the others let them propagate.
 */
package app.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.view.PlayerControlsBinding;
import com.google.android.material.button.MaterialButton;
import com.elrizo.arabic.FavoriteActivity;
import com.elrizo.arabic.R;

import java.util.Objects;

public final class FavoriteClickListener implements View.OnClickListener {
    public final int mode;
    public final FavoriteActivity activity;

    public FavoriteClickListener(FavoriteActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            // Each tap adds one to the activity's defaultTextSize and applies it to the title, so
            // changes build up: a size of 16 becomes 17, then 18 on the next tap.
            case 0:
                FavoriteActivity current = FavoriteActivity.currentInstance;
                activity.getClass();
                try {
                    activity.defaultTextSize += 1.0f;
                    activity.titleView.setTextSize(activity.defaultTextSize);
                } catch (Exception e) {
                    Log.e("PlayerActivity", "Error increasing font size", e);
                }
                return;
            // Mirror of mode 0: each tap subtracts one, for example 16 becomes 15.
            case 1:
                FavoriteActivity current1 = FavoriteActivity.currentInstance;
                activity.getClass();
                try {
                    activity.defaultTextSize -= 1.0f;
                    activity.titleView.setTextSize(activity.defaultTextSize);
                } catch (Exception e2) {
                    Log.e("PlayerActivity", "Error decreasing font size", e2);
                }
                return;
            case 2:
                FavoriteActivity current2 = FavoriteActivity.currentInstance;
                activity.getClass();
                try {
                    // The intent first carries the profile URI for the app. Only when no activity
                    // resolves it under MATCH_DEFAULT_ONLY is the same intent object pointed at
                    // the web address.
                    Intent facebookIntent = new Intent("android.intent.action.VIEW");
                    Uri uri = Uri.parse("fb://profile/sampleprofile");
                    facebookIntent.setData(uri);
                    // Open in the Facebook app when one can handle it, else in the browser
                    if (activity.getPackageManager().queryIntentActivities(facebookIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        activity.startActivity(facebookIntent);
                    } else {
                        facebookIntent.setData(Uri.parse("https://www.facebook.com/sampleprofile"));
                        activity.startActivity(facebookIntent);
                    }
                } catch (Exception e3) {
                    Log.e("PlayerActivity", "Error handling Facebook button click", e3);
                }
                return;
            // Empties the search text and hides the share icon, but leaves the search field itself
            // open.
            case 3:
                activity.searchInput.setText("");
                activity.shareIcon.setVisibility(View.GONE);
                return;
            case 4:
                FavoriteActivity javaActivityHost = FavoriteActivity.currentInstance;
                // The store link is built from this app's own package name, so it stays correct if
                // the package is renamed.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                return;
            // Opens a timer dialog with hours from 0 to 12 and minutes from 0 to 59. Cancel only
            // dismisses it. Set hands both pickers, the activity's timer button and the dialog to
            // SleepTimerClickListener.
            case 5:

                FavoriteActivity activity1 = FavoriteActivity.currentInstance;
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialog_timer);
                dialog.setCancelable(true);
                // A transparent window background leaves only the layout's own drawing visible;
                // requireNonNull throws if the dialog has no window.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                NumberPicker hourPicker = dialog.findViewById(R.id.hourPicker);
                NumberPicker minutePicker = dialog.findViewById(R.id.minutePicker);
                LinearLayout cancelButton = dialog.findViewById(R.id.cancel_timer_button);
                LinearLayout setButton = dialog.findViewById(R.id.set_timer_button);
                MaterialButton timerButton = activity.findViewById(R.id.timer_button);
                hourPicker.setMinValue(0);
                hourPicker.setMaxValue(12);
                minutePicker.setMinValue(0);
                minutePicker.setMaxValue(59);
                cancelButton.setOnClickListener(new DismissDialogClickListener(dialog, 0));
                setButton.setOnClickListener(new SleepTimerClickListener(activity, hourPicker, minutePicker, timerButton, dialog,0));
                dialog.show();
                return;
            // Closes search mode. The keyboard test measures the strip below the visible frame
            // against the full root height. With a root of 2000 px and a frame bottom of 1200 px,
            // the gap is 800 px, which is above the 200 px threshold, so the keyboard is toggled.
            case 6:
                FavoriteActivity activity2 = FavoriteActivity.currentInstance;
                View rootView = activity.findViewById(android.R.id.content);
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int heightDiff = screenHeight - r.bottom;
                // Hide the keyboard when it takes up more than a tenth of the screen
                if (((double) heightDiff) > ((double) screenHeight) * 0.10d) {
                    ((InputMethodManager) activity.getSystemService("input_method")).toggleSoftInput(1, 0);
                }
                // Returns the toolbar to its idle look: only the search icon stays visible, and
                // the query is cleared.
                activity.searchInput.setVisibility(View.GONE);
                activity.clearIcon.setVisibility(View.GONE);
                activity.searchIcon.setVisibility(View.VISIBLE);
                activity.voiceIcon.setVisibility(View.GONE);
                activity.searchInput.setText("");
                activity.shareIcon.setVisibility(View.GONE);
                return;
            case 7:
                FavoriteActivity javaActivityHost2 = FavoriteActivity.currentInstance;
                try {
                    activity.startVoiceInput();
                } catch (Exception e4) {
                    Log.e("PlayerActivity", "Error starting voice input", e4);
                }
                return;
            // Flips isPlaybackPending. While it is true, the song list is hidden, the overlay is
            // shown, the title switches to the recording string and the search icon is hidden. The
            // next click undoes each of these.
            default:
                if (activity.isPlaybackPending) {
                    activity.isPlaybackPending = false;
                    ((RecyclerView) activity.viewBinding.songRecycler).setVisibility(View.VISIBLE);
                    ((FrameLayout) activity.viewBinding.overlayFrame).setVisibility(View.GONE);
                    ((TextView) ((PlayerControlsBinding) activity.viewBinding.controls).titleText).setText(com.elrizo.arabic.R.string.view_text_song);
                    activity.searchIcon.setVisibility(View.VISIBLE);
                    return;
                }

                activity.isPlaybackPending = true;
                ((RecyclerView) activity.viewBinding.songRecycler).setVisibility(View.GONE);
                ((FrameLayout) activity.viewBinding.overlayFrame).setVisibility(View.VISIBLE);
                ((TextView) ((PlayerControlsBinding) activity.viewBinding.controls).titleText).setText(com.elrizo.arabic.R.string.title_sound_recording);
                activity.searchIcon.setVisibility(View.GONE);

        }
    }
}
