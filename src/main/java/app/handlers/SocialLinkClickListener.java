/*
 * Opens one contact link for DeveloperInfoDialog, using the handle and mode given at construction
 * and starting the activity from the dialog's context. Each mode appends the raw handle to its own
 * URI scheme. For Facebook and Telegram, an installed-package check decides between the app's URI
 * and a web address, and email uses a mailto address.
 */
package app.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

public final class SocialLinkClickListener implements View.OnClickListener {
    public final int mode;
    public final DeveloperInfoDialog dialog;
    public final String handle;

    public SocialLinkClickListener(DeveloperInfoDialog dialog, String handle, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.handle = handle;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                dialog.getClass();
                String phoneNumber = handle;
                // The number is appended exactly as stored in preferences, with no formatting or
                // encoding.
                Uri uri2 = Uri.parse("https://wa.me/" + phoneNumber);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                dialog.getContext().startActivity(intent2);
                return;
            case 1:
                dialog.getClass();
                String pageName1 = handle;
                Uri uri1 = Uri.parse("https://www.instagram.com/" + pageName1);
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                dialog.getContext().startActivity(intent1);
                return;
            case 2:
                String pageId = handle;
                dialog.getClass();
                Intent intent;
                // Prefer the Facebook app, fall back to the browser
                try {
                    // getPackageInfo throws NameNotFoundException when the app is not installed,
                    // which selects the web page. Any other exception also falls back to the web
                    // page, so intent is always assigned before use.
                    dialog.getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
                } catch (PackageManager.NameNotFoundException e1) {
                    Log.e("FacebookOpenError", "Facebook app not found, opening in browser", e1);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + pageId));
                } catch (Exception e2) {
                    Log.e("FacebookOpenError", "Error opening Facebook page", e2);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + pageId));
                }
                dialog.getContext().startActivity(intent);
                return;
            case 3:
                dialog.getClass();
                String handle1 = handle;
                // Unlike the Facebook branch, the app intent is started inside the try, and only a
                // missing package switches to the t.me link. A failure while starting the activity
                // is not caught here.
                Uri uri3 = Uri.parse("tg://resolve?domain=" + handle1);
                Intent intent3 = new Intent(Intent.ACTION_VIEW, uri3);
                PackageManager pm = dialog.getContext().getPackageManager();
                try {
                    pm.getPackageInfo("org.telegram.messenger", PackageManager.GET_ACTIVITIES);
                    dialog.getContext().startActivity(intent3);
                } catch (PackageManager.NameNotFoundException e3) {
                    Uri uri4 = Uri.parse("https://t.me/" + handle1);
                    Intent intent4 = new Intent(Intent.ACTION_VIEW, uri4);
                    dialog.getContext().startActivity(intent4);
                }
                return;
            default:
                dialog.getClass();
                String emailAddr = handle;
                // ACTION_SENDTO with a mailto URI limits the choice to email apps and fills in the
                // recipient address.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddr));
                dialog.getContext().startActivity(emailIntent);
        }
    }
}
