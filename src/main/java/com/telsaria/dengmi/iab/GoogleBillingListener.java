package com.telsaria.dengmi.iab;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.telsaria.dengmi.util.LogUtils;

import java.util.List;

/**
 * Answers from {@link GoogleBillHelper}, always delivered on the main thread.
 */
public interface GoogleBillingListener {

    /** The product details query succeeded; the list is empty when no product was found. */
    default void onProductDetailsSus(List<ProductDetails> productDetailsList) {
        LogUtils.d("onProductDetailsSus: " + productDetailsList.size());
    }

    /** A purchase update, or a failed billing call (then the list is null). */
    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        LogUtils.d("onPurchasesUpdated: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
    }

    /** The purchase was consumed. */
    default void onConsumeSus(Purchase purchase) {
        LogUtils.d("onConsumeSus: " + purchase.getProducts());
    }

    /** The purchase was acknowledged. */
    default void onAcknowledgeSus() {
        LogUtils.d("onAcknowledgeSus");
    }
}
