/*
 * Shows an app-open ad on the foreground activity whenever the process comes back to the
 * foreground. The constructor subscribes the object to both the activity callbacks and the process
 * lifecycle, and neither subscription is ever removed. The activity callbacks keep currentActivity
 * pointing at the activity that started or resumed most recently. On each process ON_START,
 * onStart either loads an ad (when none is held) or shows the held one. Dismissing the ad, or
 * failing to show it, clears it and starts the next load.
 */
package com.telsaria.dengmi.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.telsaria.dengmi.BuildConfig;
import com.telsaria.dengmi.util.LogUtils;

/**
 * Shows an app-open ad each time the app comes to the foreground, on the activity in front. The
 * first start only loads one, for next time.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private final Application application;
    /**
     * Null after the tracked activity is destroyed and until another one starts; while it is null,
     * onStart keeps the loaded ad for a later start.
     */
    private Activity currentActivity;
    /**
     * Non-null only from a successful load until the ad is dismissed or fails to show.
     */
    private AppOpenAd appOpenAd;
    /**
     * True from just before show until dismissal or a failed show, so an ON_START that arrives
     * while the ad is on screen neither reloads nor re-shows it.
     */
    private boolean isShowingAd = false;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * The app came to the foreground (called through AppOpenManager_LifecycleAdapter).
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (isShowingAd) {
            return;
        }
        // A failed load leaves appOpenAd null, so the next foreground start simply tries again.
        if (appOpenAd == null) {
            loadAd();
        } else if (currentActivity != null) {
            showAd(currentActivity);
        }
    }

    private void loadAd() {
        AppOpenAd.load(application, BuildConfig.open_ad_unit_id, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The loaded ad is only stored here; it is shown on a later ON_START, not
                        // at once.
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        LogUtils.w("app open ad failed to load: " + loadAdError.getMessage());
                    }
                });
    }

    private void showAd(Activity activity) {
        // The callback is attached before show so that both outcomes reset the state and queue the
        // next ad.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                isShowingAd = false;
                // The ad is cleared before loadAd so that onStart cannot show a spent ad while the
                // new one is still loading.
                appOpenAd = null;
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                LogUtils.w("app open ad failed to show: " + adError.getMessage());
                // A failed show ends like a dismissed one: load a fresh ad for next time.
                onAdDismissedFullScreenContent();
            }
        });
        // The flag is set before show, so an ON_START fired during display returns early.
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field, so a newer activity that has already started
        // keeps its place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
