/*
 * Declares one loading entry point per ad format. Each call receives the context, the ad's
 * metadata and a handler of the type matching that format.
 */
package com.unity3d.scar.adapter.common;

import android.content.Context;

import ads.AdMetadata;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

/**
 * One method per ad format: banner, interstitial and rewarded, each taking its own handler type.
 */
public interface ScarAdapter {
    /**
     * width and height give the banner size that is passed through.
     */
    void loadBannerAd(Context context, BannerView bannerView, AdMetadata metadata, int width, int height, ScarBannerAdHandler handler);

    /**
     * Like the banner load, but with no banner view and no size.
     */
    void loadInterstitialAd(Context context, AdMetadata metadata, ScarInterstitialAdHandler handler);

    /**
     * Same shape as the interstitial load, with the rewarded handler type.
     */
    void loadRewardedAd(Context context, AdMetadata metadata, ScarRewardedAdHandler handler);
}
