package com.telsaria.dengmi.iab;

/**
 * What the app grants once a purchase has gone through.
 */
public interface GoogleBillingCallback {

    default void setAdDisAllowed() {
    }

    default void giveUserCoins(int coinCount) {
    }
}
