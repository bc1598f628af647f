/*
 * Drives the coin menu and the billing callbacks of a level-1 GameActivity and checks the coin
 * counter and the toast each path leaves. Menu paths click the counter and pick a dialog item by
 * index. Purchase paths call the activity's billing listener directly, which is reached by
 * reflection. Every action idles the main looper, so that posted callbacks and toasts land before
 * the assertions. Each test starts from the 50-coin balance.
 */
package com.telsaria.dengmi.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.telsaria.dengmi.R;
import com.telsaria.dengmi.iab.GoogleBillingListener;
import com.telsaria.dengmi.iab.GoogleBillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    /**
     * Set by start(), so each test must call start() before using the helpers.
     */
    ActivityController<GameActivity> c;
    GameActivity a;

    void start() {
        // The spec_id extra picks level 1, and setup() drives the activity through create, start
        // and resume.
        c = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("spec_id", 1)).setup();
        a = c.get();
    }

    String pick(int i) {
        a.findViewById(R.id.txt_coin).performClick();
        // Judging by the tests, index 0 signs in, 1 watches a video and 2 buys coins.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the latest toast shown by anything, so a path that shows no toast would return
        // the previous toast's text.
        return ShadowToast.getTextOfLatestToast();
    }

    String coins() {
        return ((TextView) a.findViewById(R.id.txt_coin)).getText().toString();
    }

    @Test
    public void signInOncePerDayAndNeedsNetwork() {
        start();
        assertEquals("50", coins());
        assertEquals(a.getString(R.string.sign_in_award), pick(0));
        // A sign-in pays 20 coins: 50 becomes 70.
        assertEquals("70", coins());
        assertEquals(a.getString(R.string.already_signed), pick(0));
        assertEquals("70", coins());
        // With no active network, the network message wins over the already-signed one, and the
        // balance stays at 70.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(a.getString(R.string.network_not_available), pick(0));
        assertEquals("70", coins());
    }

    @Test
    public void videoRewardsOnceLoadedThenReloads() {
        start();
        // The first video pays 20 (50 to 70). The next pick finds no loaded ad, and the idle
        // inside pick() lets the reload finish, so the third pick pays again (70 to 90).
        assertEquals(a.getString(R.string.video_ad_viewed), pick(1));
        assertEquals("70", coins());
        assertEquals(a.getString(R.string.video_ad_loadfail), pick(1));
        assertEquals("70", coins());
        assertEquals(a.getString(R.string.video_ad_viewed), pick(1));
        assertEquals("90", coins());
    }

    @Test
    public void buyShowsStoreAnswerAndKeepsCoins() {
        start();
        // The store's error answer is shown as the toast. The buy path does not touch the balance.
        assertEquals("Error:Billing service unavailable on device.", pick(2));
        assertEquals("50", coins());
    }

    static Purchase p(String json) throws Exception {
        // Builds a purchase from raw JSON, with a placeholder signature.
        return new Purchase(json, "sig");
    }

    String update(int code, Purchase... ps) {
        // No purchases becomes a null list, which is how the cancel case below is fed.
        l().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), ps.length == 0 ? null : Arrays.asList(ps));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    GoogleBillingListener l() {
        try {
            // The listener is a private field declared on BaseBillActivity and read from this
            // activity. Reflection errors are rethrown so that the test fails instead of passing
            // silently.
            Field f = BaseBillActivity.class.getDeclaredField("billingListenerImpl");
            f.setAccessible(true);
            return (GoogleBillingListener) f.get(a);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void purchaseUpdatesAreHandledByState() throws Exception {
        start();
        // An open JSON prefix. Each use appends more fields and the closing brace.
        String gold = "{\"productId\":\"com.telsaria.dengmi.gold\",\"purchaseToken\":\"t\"";
        // purchaseState 4 yields the pending message and no coins.
        assertEquals("Purchase is Pending. Please complete Transaction", update(BillingResponseCode.OK, p(gold + ",\"purchaseState\":4}")));
        assertTrue(update(BillingResponseCode.OK, p(gold + "}")).startsWith("Error:"));
        // The toast count starts from zero here, so the next call must show no toast at all for an
        // unknown product with no acknowledged field.
        ShadowToast.reset();
        update(BillingResponseCode.OK, p("{\"productId\":\"x\",\"purchaseToken\":\"t\"}"));
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(update(BillingResponseCode.OK, p("{\"productId\":\"x\",\"purchaseToken\":\"t\",\"acknowledged\":false}")).startsWith("Error:"));
        // USER_CANCELED with a null list shows the cancel text. The balance is still 50 after
        // every case above.
        assertEquals("您取消了本次交易！", update(BillingResponseCode.USER_CANCELED));
        assertEquals("50", coins());
        l().onConsumeSus(p(gold + "}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only a finished consume credits coins: 200 are added, so 50 becomes 250.
        assertEquals("您已成功购买200个金币！", ShadowToast.getTextOfLatestToast());
        assertEquals("250", coins());
    }

    @Test
    public void returnConnectsWhenBillingNotReady() {
        start();
        GoogleBillingManager.getInstance().endConn();
        // Cleared so that only logs from the resume below are searched.
        ShadowLog.clear();
        c.pause().resume();
        assertNotNull(GoogleBillingManager.getInstance().getBillingClient());
        // Resuming with billing down reconnects, and setup reports response code 3,
        // BILLING_UNAVAILABLE.
        assertTrue(ShadowLog.getLogsForTag("dengmi").stream().anyMatch(e -> e.msg.startsWith("onBillingSetupFinished: 3")));
    }
}
