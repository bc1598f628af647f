/*
 * Runs billing operations for an activity against the shared client held by GoogleBillingManager.
 * The product query connects first when the client is not ready; consume and acknowledge call
 * getBillingClient directly, so they need a client created earlier. Every asynchronous store
 * answer passes through answer: on OK the success callback is posted to the activity's UI thread,
 * otherwise answerFailure posts onPurchasesUpdated with the result. Purchase outcomes do not come
 * back through this class: onOpenGooglePay puts the listener into the manager, whose purchases
 * listener calls it.
 */
package com.telsaria.dengmi.iab;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Billing calls made for an activity. Every answer reaches the listener on the main thread; a
 * failed call is handed on as onPurchasesUpdated(billingResult, null).
 */
public class GoogleBillHelper {

    /**
     * Queries the products, connecting first if the client is not ready.
     */
    public void onQueryProductDetailsAsync(Activity activity, GoogleBillingListener listener, String productType, String... productIds) {
        GoogleBillingManager manager = GoogleBillingManager.getInstance();
        // A ready client is queried straight away; otherwise startConn builds the client if needed
        // and the query waits for setup.
        if (manager.isReady()) {
            queryProductDetails(activity, listener, productType, productIds);
            return;
        }
        // The activity serves only as a Context here; the manager builds the client from its
        // application context.
        manager.startConn(activity, new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails(activity, listener, productType, productIds);
                } else {
                    answerFailure(activity, listener, billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryProductDetails(Activity activity, GoogleBillingListener listener, String productType, String... productIds) {
        // Each id becomes one Product of the same type. For example, ids "a" and "b" with type
        // INAPP give a two-entry list.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        // The store may answer on another thread; answer moves both outcomes onto the UI thread.
        GoogleBillingManager.getInstance().getBillingClient().queryProductDetailsAsync(params, (billingResult, productDetailsList) ->
                answer(activity, listener, billingResult, () -> listener.onProductDetailsSus(productDetailsList)));
    }

    /**
     * Opens the Play purchase screen; its outcome reaches listener through
     * {@link GoogleBillingManager}'s purchases listener.
     */
    public void onOpenGooglePay(Activity activity, GoogleBillingListener listener, ProductDetails productDetails) {
        GoogleBillingManager manager = GoogleBillingManager.getInstance();
        // The listener must be stored before the flow opens so that the purchases listener built
        // in startConn can reach it. It replaces any earlier listener.
        manager.setBillingListener(listener);
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()))
                .build();
        // The returned result only says whether the purchase screen opened; the purchase itself
        // arrives later through the manager's listener.
        BillingResult billingResult = manager.getBillingClient().launchBillingFlow(activity, params);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            answerFailure(activity, listener, billingResult);
        }
    }

    /**
     * Consumes a purchase so the product can be bought again.
     */
    public void onConsumeAsync(Activity activity, GoogleBillingListener listener, Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        // The success callback gets the original Purchase, not the token the store returns.
        GoogleBillingManager.getInstance().getBillingClient().consumeAsync(params, (billingResult, purchaseToken) ->
                answer(activity, listener, billingResult, () -> listener.onConsumeSus(purchase)));
    }

    /**
     * Acknowledges a non-consumable purchase.
     */
    public void onAcknowledgePurchase(Activity activity, GoogleBillingListener listener, Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        GoogleBillingManager.getInstance().getBillingClient().acknowledgePurchase(params, billingResult ->
                answer(activity, listener, billingResult, listener::onAcknowledgeSus));
    }

    /**
     * Runs onOk on the main thread when the store answered OK, else hands its answer on.
     */
    private void answer(Activity activity, GoogleBillingListener listener, BillingResult billingResult, Runnable onOk) {
        // Any code other than OK, including user cancellation, counts as a failure here.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            activity.runOnUiThread(onOk);
        } else {
            answerFailure(activity, listener, billingResult);
        }
    }

    private void answerFailure(Activity activity, GoogleBillingListener listener, BillingResult billingResult) {
        // The null list is how listeners tell a failed call apart from a real purchase update.
        activity.runOnUiThread(() -> listener.onPurchasesUpdated(billingResult, null));
    }
}
