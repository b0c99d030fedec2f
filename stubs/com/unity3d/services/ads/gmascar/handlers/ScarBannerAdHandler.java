// Plain stand-in for the Unity Ads SDK (com.unity3d.services), not the real SDK.
package com.unity3d.services.ads.gmascar.handlers;

import com.google.android.gms.ads.AdListener;

/** The listener the app's SCAR adapter hands a banner's events to; the stand-in passes them nowhere. */
public class ScarBannerAdHandler extends AdListener {
}
