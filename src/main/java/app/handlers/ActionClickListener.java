/*
 * Runs one of five click actions, chosen by the mode passed at construction, on a target stored as
 * Object and cast to the type that action needs when the click happens. Modes 0 to 3 each have
 * their own case, and any other mode falls to the password toggle. A mode paired with the wrong
 * target type therefore shows up as a ClassCastException on click, not at construction.
 */
package app.handlers;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputLayout;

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
            // DeveloperInfoDialog attaches mode 0 to its close button, so the target must be that
            // dialog.
            case 0:
                ((DeveloperInfoDialog) target).dismiss();
                return;
            // Clicks the picker's header toggle through the fragment's view, so the view must
            // already exist; requireView throws if it does not.
            case 1:
                ((MaterialDatePicker<?>) target).requireView().findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick();
                return;
            case 2:
                TextInputLayout clearDelegate = (TextInputLayout) target;
                // When the field is null, nothing is cleared and the drawable state is not refreshed.
                EditText textInputEditTextLocal = clearDelegate.getEditText();
                if (textInputEditTextLocal != null) {
                    Editable editable = textInputEditTextLocal.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    clearDelegate.refreshDrawableState();
                }
                return;
            case 3:
                // Assumes the field inside the layout is an AutoCompleteTextView; each click flips
                // the popup between shown and hidden.
                AutoCompleteTextView dropdown = (AutoCompleteTextView) ((TextInputLayout) target).getEditText();
                if (dropdown.isPopupShowing()) {
                    dropdown.dismissDropDown();
                } else {
                    dropdown.showDropDown();
                }
                return;
            default:
                TextInputLayout passwordDelegate = (TextInputLayout) target;
                EditText textView = passwordDelegate.getEditText();
                if (textView != null) {
                    // Read before the transformation method is swapped so the cursor can be put
                    // back afterwards. A negative value means there is no selection, and then the
                    // restore is skipped. As in mode 2, the layout's drawable state is refreshed
                    // after the change.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = textView;
                    // Toggle between hidden and visible password text, keeping the cursor
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        textView.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        textView.setSelection(selectionEnd);
                    }
                    passwordDelegate.refreshDrawableState();
                }
        }
    }
}
