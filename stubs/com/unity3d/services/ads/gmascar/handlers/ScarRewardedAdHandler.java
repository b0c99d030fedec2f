// Plain stand-in for the Unity Ads SDK (com.unity3d.services), not the real SDK.
package com.unity3d.services.ads.gmascar.handlers;

/** Only named as a parameter type by the app's SCAR adapter interface; the stand-in has no ads to handle. */
public class ScarRewardedAdHandler {
}
