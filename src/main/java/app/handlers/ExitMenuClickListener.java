/*
 * Handles the buttons of an exit menu dialog over a FavoriteActivity, with one action code per
 * button. Code 0 opens developer info, 1 returns to the menu activity, 2 minimizes the app, and
 * the default quits the process. Every branch dismisses the dialog.
 */
package app.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.elrizo.arabic.FavoriteActivity;
import com.elrizo.arabic.R;
import com.elrizo.arabic.menuActivity;

public final class ExitMenuClickListener implements View.OnClickListener {

    private final int action;
    private final FavoriteActivity activity;
    private final Dialog dialog;


    public ExitMenuClickListener(FavoriteActivity activity, Dialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (action) {

            case 0:
                new DeveloperInfoDialog(activity).show();
                dialog.dismiss();
                break;

            case 1:
                // Playback is stopped and the dialog dismissed before the menu activity starts.
                // finish then removes this activity, with the slide-down transition set just
                // before it.
                Intent i = new Intent(activity, menuActivity.class);
                activity.StopAndClose(view);
                dialog.dismiss();
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.activity_slide_down, R.anim.activity_sl_1_0);
                activity.finish();
                break;

            case 2:
                activity.minimizeApp(view);
                dialog.dismiss();
                break;

            default:
                // Stops playback, closes every activity in the task with finishAffinity, then ends
                // the process with System.exit(0), so the break that follows is never reached.
                activity.StopAndClose(view);
                dialog.dismiss();
                activity.finishAffinity();
                System.exit(0);
                break;
        }
    }
}
