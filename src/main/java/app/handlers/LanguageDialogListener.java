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

/**
 * Field meanings depend on action. For 0, target is the menu activity, value the saved language
 * code, and extra the SharedPreferences. Otherwise all three are passed to InAppMessagesManager.
 */
public final class LanguageDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final Object value;
    public final Object extra;

    public LanguageDialogListener(Object obj, Object obj2, Object obj3, int i) {
        this.action = i;
        this.target = obj;
        this.value = obj2;
        this.extra = obj3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.extra;
        Object obj2 = this.value;
        Object obj3 = this.target;
        switch (this.action) {
            case 0:
                String str = (String) obj2;
                SharedPreferences sharedPreferences = (SharedPreferences) obj;
                int i2 = menuActivity.DEFAULT_MODE;
                menuActivity menuactivity = (menuActivity) obj3;
                menuactivity.getClass();
                try {
                    // Item 0 of the languages array means Arabic; every other position maps to
                    // English.
                    String str2 = i == 0 ? "ar" : "en";
                    // Picking the language already in use only shows a toast and changes nothing.
                    if (str.equals(str2)) {
                        Toast.makeText(menuactivity, str2.equals("ar") ? R.string.language_already_set_ar : R.string.language_already_set_en, Toast.LENGTH_SHORT).show();
                    } else {
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("language", str2);
                        // apply() updates the in-memory preferences at once even though the disk
                        // write is asynchronous, so the restarted activity reads the new code.
                        edit.apply();
                        // Finishing and restarting with the same intent makes the activity rebuild
                        // under the new language.
                        Intent intent = menuactivity.getIntent();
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
                InAppMessagesManager.a((InAppMessagesManager) obj3, (InAppMessage) this.value, (List) obj, dialogInterface, i);
                return;
        }
    }
}
