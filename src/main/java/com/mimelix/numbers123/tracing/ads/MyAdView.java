/*
 * Builds a new banner view on every SetAD call, puts it into the given frame in place of what it
 * held, then starts loading an ad into it.
 */
package com.mimelix.numbers123.tracing.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a Mobile Ads banner into a frame.
 */
public class MyAdView {
    // Google's published test banner unit.
    private static final String BANNER_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    private final Activity activity;

    public MyAdView(Activity activity) {
        this.activity = activity;
    }

    public void SetAD(FrameLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(BANNER_UNIT_ID);
        adView.setAdSize(AdSize.BANNER);
        // Clearing first keeps repeated calls from stacking banners in the frame.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
