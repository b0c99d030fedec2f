// Plain stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.initialization), not the real SDK.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
