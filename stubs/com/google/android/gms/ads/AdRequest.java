// Plain stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK.
package com.google.android.gms.ads;

/** An ad request; the stand-in's requests carry nothing. */
public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
