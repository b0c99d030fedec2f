// Plain stand-in for the OneSignal SDK (com.onesignal.inAppMessages.internal), not the real SDK.
package com.onesignal.inAppMessages.internal;

/** An in-app message; the stand-in never receives any. */
public class InAppMessage {
}
