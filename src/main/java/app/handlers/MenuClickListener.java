/*
 * Dispatches the menu screen's button taps on the action code. Actions 0 and 3 both show the
 * developer info dialog and refresh the developer button. Action 2 opens the app's store page, and
 * action 1 builds a plain-text share message with the store link and offers it through a chooser.
 * Any other action opens a language picker whose rows are handled by LanguageDialogListener.
 * Errors from starting other apps are reported with toasts, while errors in the language dialog
 * are only logged.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elrizo.arabic.R;
import com.elrizo.arabic.menuActivity;

import java.util.Locale;

public final class MenuClickListener implements View.OnClickListener {
    public final int action;
    public final menuActivity activity;

    public MenuClickListener(menuActivity menuactivity, int i) {
        this.action = i;
        this.activity = menuactivity;
    }

    @Override
    public final void onClick(View view) {
        final menuActivity menuactivity = this.activity;
        switch (this.action) {
            case 0:
                DeveloperInfoDialog developerInfoDialog = new DeveloperInfoDialog(menuactivity);
                developerInfoDialog.show();
                // updateDeveloperButton runs right after show, because show returns without
                // waiting for the dialog to close.
                menuactivity.updateDeveloperButton();
                break;
            case 2:
                // The store URL resource is a format string filled with this app's package name,
                // so the link points at the running package's own listing.
                String str = String.format(menuactivity.getString(R.string.app_store_url), menuactivity.getPackageName());
                try {
                    menuactivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(menuactivity, menuactivity.getString(R.string.error_no_browser), Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                menuactivity.getClass();
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    String string = menuactivity.getString(R.string.share_subject);
                    String string2 = menuactivity.getString(R.string.file_name);
                    intent.putExtra("android.intent.extra.SUBJECT", String.format(string, string2));
                    String string3 = menuactivity.getString(R.string.share_message);
                    // The share text is the formatted message followed directly by the store link,
                    // and no separator is added here.
                    String str2 = String.format(string3, string2) + Uri.parse(String.format(menuactivity.getString(R.string.app_store_url), menuactivity.getPackageName()));
                    intent.putExtra("android.intent.extra.TEXT", str2);
                    // A chooser makes the system list the share targets on every share instead of
                    // using a default app.
                    menuactivity.startActivity(Intent.createChooser(intent, menuactivity.getString(R.string.select_app)));
                } catch (ActivityNotFoundException e2) {
                    Toast.makeText(menuactivity, menuactivity.getString(R.string.no_apps_for_share), Toast.LENGTH_SHORT).show();
                } catch (Exception e3) {
                    e3.printStackTrace();
                    Toast.makeText(menuactivity, menuactivity.getString(R.string.error_creating_share_intent), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                new DeveloperInfoDialog(menuactivity).show();
                menuactivity.updateDeveloperButton();
                break;
            default:
                menuactivity.getClass();
                try {
                    SharedPreferences sharedPreferences = menuactivity.getSharedPreferences("AppPreferences", 0);
                    // When nothing is saved, the device's current language code counts as the
                    // saved value, so choosing that language only shows the already-set toast.
                    String string4 = sharedPreferences.getString("language", Locale.getDefault().getLanguage());
                    new AlertDialog.Builder(menuactivity).setTitle(R.string.select_language).setItems(R.array.languages, new LanguageDialogListener(menuactivity, string4, sharedPreferences, 0)).create().show();
                    break;
                } catch (Exception e4) {
                    Log.e("MyActivity", "Error in showLanguageDialog: " + e4.getMessage());
                    break;
                }
        }
    }
}
