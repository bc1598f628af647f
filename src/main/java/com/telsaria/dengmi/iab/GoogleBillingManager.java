/*
 * Keeps one process-wide BillingClient and the listener that receives its purchase updates.
 * startConn builds the client lazily and starts a connection; its purchases listener reads
 * billingListener at the moment an update arrives. createClient closes any current client and
 * builds a fresh one, and endConn closes it and drops the reference. getBillingClient returns null
 * before the first startConn and after endConn, so callers check isReady or connect first.
 */
package com.telsaria.dengmi.iab;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.telsaria.dengmi.util.LogUtils;

/**
 * Holds the app's one BillingClient and its connection.
 */
public class GoogleBillingManager {
    /**
     * Created eagerly when the class initialises, so getInstance needs no locking.
     */
    private static final GoogleBillingManager instance = new GoogleBillingManager();

    private BillingClient billingClient;
    // The listener of the purchase under way; set by GoogleBillHelper.onOpenGooglePay.
    private GoogleBillingListener billingListener;

    private GoogleBillingManager() {
    }

    public static GoogleBillingManager getInstance() {
        return instance;
    }

    /**
     * Replaces any current client with a new one and connects it.
     */
    public void createClient(Context context) {
        // Ending first makes startConn see a null client and build a new one.
        endConn();
        startConn(context);
    }

    public void startConn(Context context) {
        startConn(context, null);
    }

    /**
     * Connects, creating the client first if there is none. setupListener, if not null, hears the
     * setup result too.
     */
    public void startConn(Context context, BillingClientStateListener setupListener) {
        if (billingClient == null) {
            // Built from the application context so the client does not hold on to the calling
            // activity.
            billingClient = BillingClient.newBuilder(context.getApplicationContext())
                    .setListener((billingResult, purchases) -> {
                        // The field is read when each update arrives, so setting the listener
                        // after the client exists still works. Updates that arrive with no
                        // listener set are dropped.
                        if (billingListener != null) {
                            billingListener.onPurchasesUpdated(billingResult, purchases);
                        }
                    })
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
        }
        // This runs even when the client already exists, so each call starts a new connection
        // attempt with its own state listener.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.w("onBillingSetupFinished: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                if (setupListener != null) {
                    setupListener.onBillingSetupFinished(billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtils.w("onBillingServiceDisconnected");
            }
        });
    }

    public boolean isReady() {
        // A client that exists but has not finished setup, or has disconnected, counts as not
        // ready.
        return billingClient != null && billingClient.isReady();
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    void setBillingListener(GoogleBillingListener billingListener) {
        this.billingListener = billingListener;
    }

    public void endConn() {
        if (billingClient != null) {
            billingClient.endConnection();
            // Clearing the field lets the next startConn build a new client instead of reusing an
            // ended one.
            billingClient = null;
        }
    }
}
