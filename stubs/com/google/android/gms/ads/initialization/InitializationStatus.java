// Plain stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.initialization), not the real SDK.
package com.google.android.gms.ads.initialization;

/** The status handed to an initialization listener; the stand-in has no adapters to report. */
public interface InitializationStatus {
}
