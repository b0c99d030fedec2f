/*
 * Handles the buttons of a dialog on the player screen. Action 0 opens the developer info dialog,
 * 1 stops playback and returns to the menu screen, and 2 minimizes the app. Any other action stops
 * playback, finishes every activity in the task and ends the process.
 */
package app.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.elrizo.arabic.R;
import com.elrizo.arabic.menuActivity;
import com.elrizo.arabic.playerActivity;

public final class PlayerDialogClickListener implements View.OnClickListener {
    public final int action;
    public final playerActivity activity;
    public final Dialog dialog;

    public PlayerDialogClickListener(playerActivity playeractivity, Dialog dialog, int i) {
        this.action = i;
        this.activity = playeractivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        playerActivity playeractivity = playerActivity.current;
        Dialog dialog = this.dialog;
        final playerActivity playeractivity2 = this.activity;
        switch (this.action) {
            case 0:
                playeractivity2.getClass();
                new DeveloperInfoDialog(playeractivity2).show();
                dialog.dismiss();
                break;
            case 1:
                playeractivity2.getClass();
                Intent intent = new Intent(playeractivity2, menuActivity.class);
                // Playback stops before the menu starts, and the player screen finishes afterwards
                // so it does not stay behind the menu.
                playeractivity2.StopAndClose(view);
                dialog.dismiss();
                playeractivity2.startActivity(intent);
                playeractivity2.overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
                playeractivity2.finish();
                break;
            case 2:
                playeractivity2.minimizeApp(view);
                dialog.dismiss();
                break;
            default:        playeractivity2.StopAndClose(view);
                dialog.dismiss();
                playeractivity2.finishAffinity();
                // System.exit ends the whole process after finishAffinity, so nothing after it in
                // this branch runs.
                System.exit(0);
                break;
        }
    }
}
