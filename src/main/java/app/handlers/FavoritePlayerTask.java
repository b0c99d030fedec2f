/*
 * Runs one of two jobs posted on the menu screen. Action 0 loads a banner into the ad container,
 * and any other action opens the favourites screen, turning a failure there into a log entry and a
 * toast.
 */
package app.handlers;

import android.util.Log;
import android.widget.Toast;

import com.elrizo.arabic.R;
import com.elrizo.arabic.menuActivity;

public final class FavoritePlayerTask implements Runnable {
    public final int action;
    public final menuActivity activity;

    public FavoritePlayerTask(menuActivity menuactivity, int i) {
        this.action = i;
        this.activity = menuactivity;
    }

    @Override
    public final void run() {
        menuActivity menuactivity = this.activity;
        switch (this.action) {
            case 0:
                menuactivity.adManager.loadBanner(menuactivity.adContainer);
                break;
            default:
                menuactivity.getClass();
                try {
                    // Any exception from opening favourites is caught, so the posted runnable does
                    // not throw on the UI thread.
                    menuactivity.openFavorites(menuactivity);
                } catch (Exception e2) {
                    String message = e2.getMessage();
                    Log.e("StartFavoritePlayer", "Error navigating to favorite player: " + message, e2);
                    Toast.makeText(menuactivity, menuactivity.getString(R.string.favorite_player_error), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
