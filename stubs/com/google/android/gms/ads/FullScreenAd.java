/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: an ad service is not
 * rebuilt. Only the members the app calls; loads answer on the main looper with an ad.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** What the interstitial, rewarded and app-open ads share: a load that answers later, and a show. */
public abstract class FullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    protected static <AdT> void answer(AdLoadCallback<AdT> callback, AdT ad) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Shows the ad and closes it again, telling the callback both, with the reward in between. */
    protected void showAndDismiss(Runnable reward) {
        Log.i("Ads", "showing " + getClass().getSimpleName());
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        reward.run();
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
