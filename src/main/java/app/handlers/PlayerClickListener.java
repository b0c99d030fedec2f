/*
 * Dispatches the player screen's button taps on the action code. Action 0 builds and shows the
 * sleep timer dialog, and actions 1, 2 and 5 move the search UI between states. Action 3 starts
 * voice search, 4 opens the app's store page, and 6 and 7 grow or shrink the title text by one
 * unit. Any other action opens a profile page in the Facebook app, or in a browser when no app
 * handles the link. Actions 3, 4, 6, 7 and the default catch their own exceptions and only log or
 * toast them.
 */
package app.handlers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.elrizo.arabic.R;
import com.elrizo.arabic.playerActivity;

import app.view.PlayerControlsBinding;

import java.util.Objects;

public final class PlayerClickListener implements View.OnClickListener {
    public final int action;
    public final playerActivity activity;

    public PlayerClickListener(playerActivity playeractivity, int i) {
        this.action = i;
        this.activity = playeractivity;
    }

    @Override
    public final void onClick(View view) {
        playerActivity playeractivity = playerActivity.current;
        final playerActivity playeractivity2 = this.activity;
        switch (this.action) {
            case 0:
                playeractivity2.getClass();
                final Dialog dialog = new Dialog(playeractivity2);
                dialog.setContentView(R.layout.dialog_sleep_timer);
                dialog.setCancelable(true);
                Window window = dialog.getWindow();
                // The dialog's window must exist before its background is set, so a null window
                // throws here rather than later.
                Objects.requireNonNull(window);
                // Color value 0 is fully transparent, so only the layout's own background shows
                // around the dialog content.
                window.setBackgroundDrawable(new ColorDrawable(0));
                NumberPicker numberPicker = (NumberPicker) dialog.findViewById(R.id.np_hours);
                final NumberPicker numberPicker2 = (NumberPicker) dialog.findViewById(R.id.np_minutes);
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.btn_cancel);
                LinearLayout linearLayout2 = (LinearLayout) dialog.findViewById(R.id.btn_set_timer);
                final MaterialButton materialButton = (MaterialButton) playeractivity2.findViewById(R.id.titleText);
                // Hours run from 0 to 12 and minutes from 0 to 59, so the longest timer is 12 h 59
                // min.
                numberPicker.setMinValue(0);
                numberPicker.setMaxValue(12);
                numberPicker2.setMinValue(0);
                numberPicker2.setMaxValue(59);
                linearLayout.setOnClickListener(new DismissDialogClickListener(dialog, 2));
                // The set button's listener receives both pickers, the title button and the
                // dialog, while the cancel button receives only the dialog.
                linearLayout2.setOnClickListener(
                        new SleepTimerClickListener(playeractivity2, numberPicker, numberPicker2, materialButton, dialog, 1));
                dialog.show();
                break;
            case 1:
                // Clears the query but leaves the search box open. Action 2 also closes the box.
                playeractivity2.searchInput.setText("");
                playeractivity2.clearSearchButton.setVisibility(8);
                break;
            case 2:
                // hide the soft keyboard when it takes more than a tenth of the screen
                View viewFindViewById = playeractivity2.findViewById(android.R.id.content);
                Rect rect = new Rect();
                viewFindViewById.getWindowVisibleDisplayFrame(rect);
                int height = viewFindViewById.getRootView().getHeight();
                // For example, with a root height of 2000 px the keyboard counts as open when more
                // than 200 px below the visible frame is covered.
                if (height - rect.bottom > height * 0.1d) {
                    ((InputMethodManager) playeractivity2.getSystemService("input_method")).toggleSoftInput(1, 0);
                }
                // Hides the search box and the voice button and shows the search button again,
                // which returns the header to its idle state.
                playeractivity2.searchInput.setVisibility(8);
                playeractivity2.voiceSearchButton.setVisibility(8);
                playeractivity2.searchButton.setVisibility(0);
                playeractivity2.backButton.setVisibility(8);
                playeractivity2.searchInput.setText("");
                playeractivity2.clearSearchButton.setVisibility(8);
                break;
            case 3:
                playeractivity2.getClass();
                try {
                    playeractivity2.startVoiceSearch();
                } catch (Exception e2) {
                    Log.e("PlayerActivity", "Error starting voice input", e2);
                }
                break;
            case 4:
                // Built from the package name, so the link opens this app's own listing.
                String str = "https://play.google.com/store/apps/details?id=" + playeractivity2.getPackageName();
                try {
                    playeractivity2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(playeractivity2, playeractivity2.getString(R.string.error_no_browser), Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                // isReady switches between two views. True shows the search container and hides
                // the song list and search button. False brings back the list, the search button
                // and the no-song status text.
                if (playeractivity2.isReady) {
                    playeractivity2.isReady = false;
                    ((RecyclerView) playeractivity2.binding.songRecycler).setVisibility(0);
                    ((FrameLayout) playeractivity2.binding.searchContainer).setVisibility(8);
                    ((TextView) ((PlayerControlsBinding) playeractivity2.binding.headerBinding).statusText)
                            .setText(R.string.no_song_selected);
                    playeractivity2.searchButton.setVisibility(0);
                } else {
                    playeractivity2.isReady = true;
                    ((RecyclerView) playeractivity2.binding.songRecycler).setVisibility(8);
                    ((FrameLayout) playeractivity2.binding.searchContainer).setVisibility(0);
                    ((TextView) ((PlayerControlsBinding) playeractivity2.binding.headerBinding).statusText)
                            .setText(R.string.search_hint);
                    playeractivity2.searchButton.setVisibility(8);
                }
                break;
            case 6:
                playeractivity2.getClass();
                try {
                    // The size is kept in a field so each tap builds on the last one: starting
                    // from 18, one tap gives 19 and a second gives 20.
                    float f = playeractivity2.titleTextSize;
                    f += 1.0f;
                    playeractivity2.titleTextSize = f;
                    playeractivity2.titleText.setTextSize(f);
                } catch (Exception e3) {
                    Log.e("PlayerActivity", "Error increasing font size", e3);
                }
                break;
            case 7:
                playeractivity2.getClass();
                try {
                    float f2 = playeractivity2.titleTextSize;
                    f2 -= 1.0f;
                    playeractivity2.titleTextSize = f2;
                    playeractivity2.titleText.setTextSize(f2);
                } catch (Exception e4) {
                    Log.e("PlayerActivity", "Error decreasing font size", e4);
                }
                break;
            default:
                playeractivity2.getClass();
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("fb://profile/ExampleDev"));
                    // Resolving the app link first decides between the app and the web page. If no
                    // activity handles the link, the same intent is pointed at the web address
                    // instead.
                    if (playeractivity2.getPackageManager().queryIntentActivities(intent, 65536).size() > 0) {
                        playeractivity2.startActivity(intent);
                    } else {
                        intent.setData(Uri.parse("https://www.facebook.com/ExampleDev"));
                        // If no app can open the web address either, startActivity throws and the
                        // catch below only logs the error.
                        playeractivity2.startActivity(intent);
                    }
                } catch (Exception e5) {
                    Log.e("PlayerActivity", "Error handling Facebook button click", e5);
                }
                break;
        }
    }
}
