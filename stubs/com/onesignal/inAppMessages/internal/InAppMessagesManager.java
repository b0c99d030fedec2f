// Plain stand-in for the OneSignal SDK (com.onesignal.inAppMessages.internal), not the real SDK.
package com.onesignal.inAppMessages.internal;

import android.content.DialogInterface;

import java.util.List;

/** In-app messages; the stand-in receives none and so has no prompts to show. */
public class InAppMessagesManager {
    /**
     * The OK click of the "permission missing" dialog, which in the real SDK goes on to show the
     * message's remaining prompts. The stand-in holds no prompts, so the click only closes the dialog.
     */
    public static void onPermissionMissingDialogClick(InAppMessagesManager manager, InAppMessage message, List prompts, DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
