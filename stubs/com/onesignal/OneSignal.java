// Plain stand-in for the OneSignal SDK (com.onesignal), not the real SDK.
package com.onesignal;

import android.content.Context;

/** Entry point of the stand-in: it sends nothing anywhere. */
public class OneSignal {
    private OneSignal() {
    }

    /**
     * Empty here, unlike the real SDK's initializer.
     */
    public static void initWithContext(Context context, String appId) {
    }
}
