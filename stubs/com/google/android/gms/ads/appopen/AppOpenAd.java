/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: an ad service is not
 * rebuilt. Only the members the app calls; loads answer on the main looper with an ad.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, AppOpenAdLoadCallback callback) {
        answer(callback, new AppOpenAd());
    }

    public void show(Activity activity) {
        showAndDismiss(() -> {
        });
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
