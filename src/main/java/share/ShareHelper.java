/*
 * Two static entry points that build the store URL the same way: app_store_url is formatted with
 * the package name.
 */
package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elrizo.arabic.R;

/**
 * Shares the app's store link through the system chooser, and opens its store page for a review.
 */
public final class ShareHelper {

    public static void share(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        String storeUrl = String.format(activity.getString(R.string.app_store_url), activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject, appName));
        // The store URL is appended directly after the message with no separator, so any spacing
        // must come from the share_message text.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_message, appName) + storeUrl);
        // createChooser shows the app picker every time rather than a remembered default.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.select_app)));
    }

    public static void requestReview(Activity activity) {
        String storeUrl = String.format(activity.getString(R.string.app_store_url), activity.getPackageName());
        // If no app can open the URL, startActivity throws ActivityNotFoundException, which is not
        // caught here.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
    }
}
