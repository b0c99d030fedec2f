// Plain stand-in for the Unity Ads SDK (com.unity3d.services), not the real SDK.
package com.unity3d.services.banners;

import android.content.Context;
import android.widget.FrameLayout;

/** A Unity banner that shows nothing; only named as a parameter type by the app's SCAR adapter interface. */
public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }
}
