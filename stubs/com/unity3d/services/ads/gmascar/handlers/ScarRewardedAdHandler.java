// Plain stand-in for the Unity Ads SDK (com.unity3d.services), not the real SDK.
package com.unity3d.services.ads.gmascar.handlers;

import rewarded.RewardedAdListener;

/** The listener the app's SCAR adapter hands a rewarded ad's events to; the stand-in passes them nowhere. */
public class ScarRewardedAdHandler extends ScarInterstitialAdHandler implements RewardedAdListener {
    public void onAdClicked() {
    }
}
