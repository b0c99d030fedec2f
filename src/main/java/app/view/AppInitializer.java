/*
 * Decides on each call whether to show the rate-app dialog, based on one timestamp stored in the
 * rate_app preferences.
 */
package app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import app.handlers.RateAppClickListener;

import com.elrizo.arabic.R;

/**
 * Asks for a rating at most once every three days; the first call only starts the clock. The
 * dialog's button (RateAppClickListener) closes it and restarts the clock by storing lastShownDate.
 */
public final class AppInitializer {
    /**
     * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000, computed as a long.
     */
    private static final long INTERVAL_MS = 3L * 24 * 60 * 60 * 1000;

    public static void initialize(AppCompatActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        long lastShownDate = prefs.getLong("lastShownDate", 0);
        long now = System.currentTimeMillis();
        // A stored 0 means no timestamp yet, and that is also the default when the key is absent.
        if (lastShownDate == 0) {
            editor.putLong("lastShownDate", now);
            editor.apply();
            return;
        }
        // Example: with a timestamp stored on day 0, a call on day 2 returns here, and one on day
        // 3 or later shows the dialog.
        if (now - lastShownDate < INTERVAL_MS) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_rate_app);
        // The editor goes to the click listener, the only place that then rewrites lastShownDate.
        // A dialog closed any other way leaves the old time, so it shows again on the next call.
        dialog.findViewById(R.id.btn_rate).setOnClickListener(new RateAppClickListener(activity, dialog, editor));
        dialog.show();
    }
}
