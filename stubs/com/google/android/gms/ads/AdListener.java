/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: an ad service is not
 * rebuilt. Only the members the app calls; loads answer on the main looper with an ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }
}
