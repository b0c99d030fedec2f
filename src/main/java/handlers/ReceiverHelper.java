/*
 * A single static call wrapping registerReceiver with the not-exported flag.
 */
package handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers an app-internal receiver on Android 13 and later, where the exported flag is required.
 */
public final class ReceiverHelper {

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps out of the receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
