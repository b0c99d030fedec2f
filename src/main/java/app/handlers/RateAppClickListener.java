/*
 * One listener class for two dialogs, with the mode set by the constructor used. The form that
 * takes an editor sets mode 0 for a rating prompt, and the form that takes a URL string sets mode
 * 1 for a link dialog. The fields target and holder hold different types in each mode and are cast
 * back in onClick.
 */
package app.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elrizo.arabic.R;
import com.elrizo.arabic.menuActivity;

import rating.RateCounter;
import share.ShareHelper;

public final class RateAppClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Dialog dialog;
    /**
     * Holds the preferences editor in mode 0 and the menu activity in mode 1.
     */
    public final Object holder;

    public RateAppClickListener(AppCompatActivity activity, Dialog dialog, SharedPreferences.Editor editor) {
        this.mode = 0;
        this.target = activity;
        this.dialog = dialog;
        this.holder = editor;
    }

    public RateAppClickListener(menuActivity menuactivity, String str, AlertDialog alertDialog) {
        this.mode = 1;
        this.holder = menuactivity;
        this.target = str;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                AppCompatActivity activity = (AppCompatActivity) this.target;
                // The first tap goes through ShareHelper, the next one opens the store page
                if (RateCounter.count == 0) {
                    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (ni != null && ni.isConnected()) {
                        ShareHelper.requestReview(activity);
                    } else {
                        Toast.makeText(activity, R.string.msg_error_internet, Toast.LENGTH_SHORT).show();
                    }
                    // Raised whether or not a connection was found, so an offline first tap still
                    // moves the prompt to its second stage. The count is static, so it is shared
                    // across listener instances: it goes from 0 to 1 here and back to 0 on the
                    // second tap.
                    RateCounter.count++;
                } else {
                    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (ni != null && ni.isConnected()) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, R.string.msg_error_internet, Toast.LENGTH_SHORT).show();
                    }
                    // Closing the prompt stores the current time under lastShownDate; apply writes
                    // the change in the background.
                    RateCounter.count = 0;
                    dialog.dismiss();
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) this.holder;
                    editor.putLong("lastShownDate", System.currentTimeMillis());
                    editor.apply();
                }
                return;
            default:
                // Mode 1 opens the stored URL string, closes the dialog and then finishes the menu
                // activity, so the user ends up in whatever app handles the link.
                Uri uri = Uri.parse((String) this.target);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                menuActivity context = (menuActivity) this.holder;
                context.startActivity(intent);
                ((AlertDialog) dialog).dismiss();
                context.finish();
                return;
        }
    }
}
