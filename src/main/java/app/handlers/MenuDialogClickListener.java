/*
 * Handles the buttons of a dialog on the menu screen, and every action dismisses the dialog before
 * it ends the screen. Action 0 just finishes the screen. Action 1 opens the update URL in another
 * app and then finishes. Any other action finishes with a slide animation.
 */
package app.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elrizo.arabic.R;
import com.elrizo.arabic.menuActivity;

public final class MenuDialogClickListener implements View.OnClickListener {
    public final int action;
    public final menuActivity activity;
    public final Dialog dialog;

    public MenuDialogClickListener(menuActivity menuactivity, Dialog dialog, int i) {
        this.action = i;
        this.activity = menuactivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        final Dialog dialog = this.dialog;
        final menuActivity menuactivity = this.activity;
        switch (this.action) {
            case 0:
                menuactivity.getClass();
                // Dismissing before finish keeps the dialog from staying attached to a window that
                // is going away.
                dialog.dismiss();
                menuactivity.finish();
                break;
            case 1:
                menuactivity.getClass();
                dialog.dismiss();
                // updateUrl is parsed as given. Nothing here checks that an app can open it.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(menuactivity.updateUrl));
                menuactivity.overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
                menuactivity.startActivity(intent);
                // Finishing after the viewer starts removes the menu from the back stack, so
                // backing out of the viewer does not return to it.
                menuactivity.finish();
                break;
            default:
                menuactivity.getClass();
                dialog.dismiss();
                menuactivity.overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
                menuactivity.finish();
                break;
        }
    }
}
