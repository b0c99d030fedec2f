/*
 * Click listener that dismisses the dialog given at construction. The action code selects a case,
 * but 0, 1 and the default each only call dismiss, so the value never changes the result.
 */
package app.handlers;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {

    private final int action;
    private final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (action) {

            case 0:
                dialog.dismiss();
                break;

            case 1:
                dialog.dismiss();
                break;


            default:
                dialog.dismiss();
                break;
        }
    }
}
