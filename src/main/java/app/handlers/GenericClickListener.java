package app.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import o.T0_2;

/**
 * The mode decides which type target is cast to. A target that does not match its mode throws
 * ClassCastException on click.
 */
public final class GenericClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public GenericClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                ((Dialog) target).dismiss();
                return;
            case 1:
                ((AlertDialog) target).dismiss();
                return;
            case 2:
                com.google.android.material.datepicker.j_2 calendar = (com.google.android.material.datepicker.j_2) target;
                int i = calendar.p;
                // Flips p between 2 and 1 through h and announces the matching string. Any other
                // value of p does nothing.
                if (i == 2) {
                    calendar.h(1);
                    calendar.s.announceForAccessibility(calendar.getString(0x7f1300ed));
                    return;
                } else {
                    if (i == 1) {
                        calendar.h(2);
                        calendar.r.announceForAccessibility(calendar.getString(0x7f1300ee));
                        return;
                    }
                    return;
                }
            case 3:
                j.d_2 controller = (j.d_2) target;
                Button button = controller.f;
                controller.v.obtainMessage(1, controller.b).sendToTarget();
                return;
            case 4:
                ((m.a_2) target).a();
                return;
            default:
                // Collapses the toolbar's expanded action view. When there is no presenter or no
                // expanded item, nothing happens.
                T0_2 presenter = ((Toolbar) target).W;
                n.n_2 expandedItem = null;
                if (presenter != null) {
                    expandedItem = presenter.m;
                }
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
        }
    }
}
