/*
 * Keeps one interstitial in a static slot shared by all callers and reports load, failure and
 * dismissal through AdListener. The order is createAd, wait for OnLoad, then showInterstitial.
 * Dismissal empties the slot, so another createAd is needed before the next show.
 */
package com.mimelix.numbers123.tracing.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads one Mobile Ads interstitial ahead and shows it when asked.
 */
public class MyAdmob {
    // Google's published test interstitial unit.
    private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Null until a load succeeds and again after a failure or a dismissal; a later successful load
     * replaces what it held.
     */
    private static InterstitialAd interstitialAd;

    public interface AdListener {
        void OnLoad();

        void OnFailed();

        void OnClose();
    }

    public static void createAd(Activity activity, final AdListener listener) {
        InterstitialAd.load(activity, INTERSTITIAL_UNIT_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // The dismissal callback is attached before OnLoad, so a show started from
                        // inside OnLoad already reports its close.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                listener.OnClose();
                            }
                        });
                        listener.OnLoad();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        interstitialAd = null;
                        listener.OnFailed();
                    }
                });
    }

    public static void showInterstitial(Activity activity) {
        // Before a load succeeds, or after a failure or dismissal, this does nothing and calls no
        // listener.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }
}
