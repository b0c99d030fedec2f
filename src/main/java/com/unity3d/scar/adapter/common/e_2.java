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
public interface e_2 {
    /**
     * width and height give the banner size that is passed through.
     */
    void b(Context context, BannerView bannerView, AdMetadata metadata, int width, int height, ScarBannerAdHandler handler);

    void a(Context context, AdMetadata metadata, ScarInterstitialAdHandler handler);

    void c(Context context, AdMetadata metadata, ScarRewardedAdHandler handler);
}
