package app.handlers;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The mode decides which type target is cast to. A target that does not match its mode throws
 * ClassCastException on click.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                ((DeveloperInfoDialog) target).dismiss();
                return;
            case 1:
                ((com.google.android.material.datepicker.l) target).h();
                throw null;
            case 2:
                n2.d_2 clearDelegate = (n2.d_2) target;
                // When the field is null, nothing is cleared and q is not called.
                EditText textInputEditTextLocal = clearDelegate.i;
                if (textInputEditTextLocal != null) {
                    Editable editable = textInputEditTextLocal.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    clearDelegate.q();
                }
                return;
            case 3:
                ((n2.k) target).u();
                return;
            default:
                n2.v_2 passwordDelegate = (n2.v_2) target;
                TextView textView = passwordDelegate.f;
                if (textView != null) {
                    // The cursor position is read before the transformation changes and is put
                    // back afterwards. getSelectionEnd returns -1 when there is no selection, so a
                    // negative value is skipped.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordDelegate.f;
                    // Toggle between hidden and visible password text, keeping the cursor
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordDelegate.f.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        passwordDelegate.f.setSelection(selectionEnd);
                    }
                    passwordDelegate.q();
                }
        }
    }
}
