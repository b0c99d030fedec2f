/*
 * Handles a choice in a list dialog for two callers, chosen by action. Action 0 is the menu's
 * language picker: it maps the chosen row to a language code and shows a toast if that code equals
 * the saved one. Otherwise it stores the code in the given preferences and restarts the screen
 * with its own intent. Any other action forwards the click unchanged to the in-app messages
 * manager's handler for its missing-permission dialog.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.onesignal.inAppMessages.internal.InAppMessage;
import com.onesignal.inAppMessages.internal.InAppMessagesManager;
import com.elrizo.arabic.R;
import com.elrizo.arabic.menuActivity;

import java.util.List;

public final class LanguageDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final Object value;
    public final Object extra;

    public LanguageDialogListener(Object target, Object value, Object extra, int action) {
        this.action = action;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                String savedLanguage = (String) this.value;
                SharedPreferences sharedPreferences = (SharedPreferences) this.extra;
                menuActivity menuactivity = (menuActivity) this.target;
                menuactivity.getClass();
                try {
                    // Row 0 maps to "ar" and every other row to "en". For example, picking row 1
                    // while "ar" is saved writes "en" and restarts the screen.
                    String language = which == 0 ? "ar" : "en";
                    if (savedLanguage.equals(language)) {
                        Toast.makeText(menuactivity, language.equals("ar") ? R.string.language_already_set_ar : R.string.language_already_set_en, Toast.LENGTH_SHORT).show();
                    } else {
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("language", language);
                        // apply updates the in-memory preferences at once and writes them to disk
                        // in the background, so the restarted screen reads the new value.
                        edit.apply();
                        Intent intent = menuactivity.getIntent();
                        // Finishing and then starting the same intent recreates the screen, so its
                        // setup runs again.
                        menuactivity.finish();
                        menuactivity.startActivity(intent);
                    }
                    return;
                } catch (Exception e2) {
                    String message = e2.getMessage();
                    Log.e("MyActivity", "Error in showLanguageDialog: " + message);
                    return;
                }
            default:
                InAppMessagesManager.onPermissionMissingDialogClick((InAppMessagesManager) this.target, (InAppMessage) this.value, (List) this.extra, dialogInterface, which);
                return;
        }
    }
}
