// Plain stand-in for the Unity Ads SDK (com.unity3d.services), not the real SDK.
package com.unity3d.services.ads.gmascar.handlers;

/** The handler of an interstitial's events; only named as a parameter type by the app's SCAR adapter interface. */
public class ScarInterstitialAdHandler {
}
