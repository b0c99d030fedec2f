package com.unity3d.scar.adapter.common;

import android.content.Context;

import ads.AdMetadata;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import interstitial.InterstitialAdHolder;
import interstitial.InterstitialLoadHolder;
import rewarded.RewardedAdHolder;
import rewarded.RewardedLoadHolder;

/**
 * Loads each format for the placement with the Mobile Ads SDK and hands its events to the handler:
 * the full-screen formats through their load holders, the banner through its AdView in the BannerView.
 */
public final class ScarAdLoader implements e_2 {
    @Override
    public void b(Context context, BannerView bannerView, AdMetadata metadata, int width, int height, ScarBannerAdHandler handler) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(metadata.placementId);
        adView.setAdSize(new AdSize(width, height));
        bannerView.addView(adView);
        adView.setAdListener(handler);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void a(Context context, AdMetadata metadata, ScarInterstitialAdHandler handler) {
        InterstitialLoadHolder holder = new InterstitialLoadHolder(new InterstitialAdHolder(handler), handler);
        InterstitialAd.load(context, metadata.placementId, new AdRequest.Builder().build(), holder.loadCallback);
    }

    @Override
    public void c(Context context, AdMetadata metadata, ScarRewardedAdHandler handler) {
        RewardedLoadHolder holder = new RewardedLoadHolder(new RewardedAdHolder(handler), handler);
        InterstitialAd.load(context, metadata.placementId, new AdRequest.Builder().build(), holder.loadCallback);
    }
}
