/*
 * Base activity that ties together Google Play Billing, AdMob ads and a coin balance stored in
 * preferences under the key "offers". onCreate creates the billing client and preloads a rewarded
 * ad, and every onResume re-queries owned in-app purchases. A purchase runs through this chain:
 * onClickGooglePlay, product details, the payment screen, onPurchasesUpdated, handlePurchase, then
 * consume or acknowledge, and finally giveUserCoins. Balance changes from sign-in, rewarded ads
 * and purchases all end by posting a message to the shared handler, which refreshes the coin label
 * and shows a toast. onDestroy closes the billing connection and releases ad objects and pending
 * messages.
 */
package com.telsaria.dengmi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.badoo.mobile.util.WeakHandler;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telsaria.dengmi.MyApplication;
import com.telsaria.dengmi.R;
import com.telsaria.dengmi.iab.GoogleBillHelper;
import com.telsaria.dengmi.iab.GoogleBillingCallback;
import com.telsaria.dengmi.iab.GoogleBillingListener;
import com.telsaria.dengmi.iab.GoogleBillingManager;
import com.telsaria.dengmi.util.CommonUtil;
import com.telsaria.dengmi.util.IpUtil;
import com.telsaria.dengmi.util.LogUtils;
import com.telsaria.dengmi.util.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses must put a TextView with id txt_coin in their layout, because the handler looks it up
 * and casts it every time it receives a message.
 */
public class BaseBillActivity extends Activity {

    /**
     * Billing helper that runs product queries, the payment screen, consume and acknowledge. Each
     * reports back through billingListenerImpl.
     */
    private GoogleBillHelper billProxy = new GoogleBillHelper();
    /**
     * Receives every asynchronous billing result from billProxy and passes finished purchases on
     * to handlePurchase.
     */
    private GoogleBillingListenerImpl billingListenerImpl = new GoogleBillingListenerImpl();
    /**
     * Applies what a purchase grants: coins, or the stored ad-removal flag.
     */
    private GoogleBillingCallbackImpl billingCallbackImpl = new GoogleBillingCallbackImpl();
    private static final String PRODUCT0 = "com.yoyo.idiomgame.noad";
    /**
     * Sold from the third entry of the earn-points menu. It is consumed after purchase, and its
     * consumption adds 200 coins.
     */
    private static final String PRODUCT1 = "com.telsaria.dengmi.gold";
    /**
     * Consumed in handlePurchase the same way as PRODUCT1, so it can be bought again.
     */
    private static final String PRODUCT2 = "com.yoyo.idiomgame.coin3000";


    /**
     * Single UI-update path: refreshes the coin label from the stored "offers" value, then shows
     * msg.obj as a toast if one is set. Returning false leaves the message unmarked as handled.
     */
    public WeakHandler handler = new WeakHandler(msg -> {
        Context context = getApplicationContext();
        context.getSharedPreferences("SP", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.txt_coin)).setText("" + SPUtil.get(context, "offers", 0L));

        // Messages without obj only refresh the label.
        if (msg.obj != null) {
            Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The billing client is created here because onResume, which runs after onCreate,
        // immediately queries purchases through the same manager.
        GoogleBillingManager.getInstance().createClient(this);

        // Preloaded so that choosing the rewarded-video entry in the menu can show an ad at once
        // instead of waiting for a load.
        loadRewardedAd();
    }


    /**
     * Shows the earn-points list. Index 0 is the daily sign-in, index 1 shows a rewarded ad and
     * index 2 buys PRODUCT1. Any other index only dismisses the dialog.
     */
    public void showGetPointMenu(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.earnPoints));
        final String[] arrayStr = getResources().getStringArray(R.array.getPointWaysArrayMultiple);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.pull_down_menu, arrayStr);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // 按天签到
                Date date = new Date();
                // The day string is what makes sign-in once per calendar day: it is compared with
                // the last stored "dateStr".
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String dateStr = formatter.format(date);
                // Balance is read before the switch; only the sign-in branch uses it.
                long offers = (long) SPUtil.get(BaseBillActivity.this, "offers", 0L);

                switch (which) {
                    case 0:
                        // Sign-in needs a network connection. On failure the toast is shown and
                        // the return skips the dismiss call below.
                        if (!CommonUtil.isNetworkAvailable(context)) {
                            Message message = new Message();
                            message.obj = getString(R.string.network_not_available);
                            handler.sendMessage(message);
                            return;
                        } else if (!dateStr.equals("" + SPUtil.get(BaseBillActivity.this, "dateStr", ""))) {
                            SPUtil.put(BaseBillActivity.this, "dateStr", dateStr);
                            SPUtil.put(BaseBillActivity.this, "offers", offers + 20L);
                            Message message = new Message();
                            message.obj = getString(R.string.sign_in_award);
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.obj = getString(R.string.already_signed);
                            handler.sendMessage(message);
                        }
                        break;
                    case 1:
                        // load and show admob rewarded ad
                        showRewardedAd();
                        break;
                    case 2:
                        // Only PRODUCT1 can be bought from this menu.
                        onClickGooglePlay(PRODUCT1);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Starts a purchase with a product-details query. The result arrives in
     * GoogleBillingListenerImpl.onProductDetailsSus, which opens the payment screen.
     */
    public void onClickGooglePlay(String productId) {
        LogUtils.w("onClickGooglePlay productId============"+productId);
        billProxy.onQueryProductDetailsAsync(this, billingListenerImpl, BillingClient.ProductType.INAPP, productId);
    }


    /**
     * 查询消耗品
     */
    public void queryPurchasesAsync() {
        // When the client is not connected, a connection is started and the method returns without
        // querying. Purchases are then picked up on a later call, such as the next onResume.
        if (!GoogleBillingManager.getInstance().isReady()) {
            LogUtils.w("支付系统未就绪！");
            GoogleBillingManager.getInstance().startConn(this);
            return;
        }
        // Lists the in-app purchases the account currently owns. A non-OK response is ignored, so
        // nothing is granted or consumed for that call.
        GoogleBillingManager.getInstance().getBillingClient().queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            handlePurchase(purchaseList);
                        }
                    }
                });

    }

    /**
     * Settles each purchase by state. PRODUCT1 and PRODUCT2 are consumed, any other purchased item
     * is acknowledged once, and pending or unknown states only show a toast. A null or empty list
     * does nothing. Because onResume reaches this through queryPurchasesAsync, an owned purchase
     * that was never consumed is processed again on the next resume.
     */
    private void handlePurchase(List<Purchase> purchaseList) {
        if (purchaseList != null && purchaseList.size() != 0) {
            for (Purchase purchase : purchaseList) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    List<String> productList = purchase.getProducts();
                    if (productList.contains(PRODUCT1)) {
                        billProxy.onConsumeAsync(this, billingListenerImpl, purchase);
                    } else if (productList.contains(PRODUCT2)) {
                        billProxy.onConsumeAsync(this, billingListenerImpl, purchase);
                    } else if (!purchase.isAcknowledged()) {
                        billProxy.onAcknowledgePurchase(this, billingListenerImpl, purchase);
                    }
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Kept so that onDestroy can detach the listener and destroy the banner.
     */
    private AdView mAdView;
    /**
     * Kept so that onDestroy can remove the banner view from its parent.
     */
    private ViewGroup mBannerContainer;

    /**
     * Adds an adaptive banner to bannerContainer. Nothing is loaded without a network or when
     * MyApplication.isAdAllowed is false. The view is added at once, but the container is made
     * visible only in onAdLoaded.
     */
    public void loadBannerAd(Activity activity, final ViewGroup bannerContainer) {
        // 无广告权限，不加载广告
        if (!CommonUtil.isNetworkAvailable(activity) || !MyApplication.isAdAllowed) {
            return;
        }
        // Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.
        mAdView = new AdView(activity.getApplicationContext());
        mBannerContainer = bannerContainer;
        bannerContainer.addView(mAdView);
        mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.setAdSize(getAdSize(activity));
        mAdView.loadAd(adRequest);

        // Clicks and opens both log a "click_event" Firebase event with the ad unit id and the
        // value from IpUtil.getNetIp. Only the key naming that value differs.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // 广告加载完成后显示容器
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                FirebaseAnalytics mFirebaseAnalytics = MyApplication.mFirebaseAnalytics;
                String ip = IpUtil.getNetIp();
                Bundle params = new Bundle();
                params.putString("banner_ad_unit_id", "YOUR_BANNER_AD_UNIT_ID");
                params.putString("banner_clickIP", ip);
                mFirebaseAnalytics.logEvent("click_event", params);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                FirebaseAnalytics mFirebaseAnalytics = MyApplication.mFirebaseAnalytics;
                String ip = IpUtil.getNetIp();
                Bundle params = new Bundle();
                params.putString("banner_ad_unit_id", "YOUR_BANNER_AD_UNIT_ID");
                params.putString("banner_openIP", ip);
                mFirebaseAnalytics.logEvent("click_event", params);
            }
        });
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive size. For example, 1080 px at
     * density 2.625 gives 411.43, which the int cast truncates to 411 dp.
     */
    private AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Interstitial shared by loadIadAutoShow, loadIadManual, showIad and onDestroy. Null means
     * none is ready. The content callbacks clear it after it is shown, dismissed or fails, so each
     * loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * auto show
     */
    public void loadIadAutoShow(Activity activity) {
        // 无广告权限，不加载广告
        if (!CommonUtil.isNetworkAvailable(activity) || !MyApplication.isAdAllowed) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity.getApplicationContext(), "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        LogUtils.w("onAdLoaded");
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                LogUtils.d("The ad was dismissed.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                LogUtils.d("The ad failed to show.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                LogUtils.d("The ad was shown.");
                            }
                        });
                        // The field was assigned just above from the loaded ad, so this branch
                        // shows it immediately on the given activity.
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(activity);
                        } else {
                            LogUtils.d("The interstitial ad wasn't ready yet.");
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        LogUtils.w(adError.getMessage());
                        // A failed load leaves no ad to show; the next trigger starts a new load.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * manual show
     */
    public void loadIadManual(Activity activity) {
        // 无广告权限，不加载广告
        if (!CommonUtil.isNetworkAvailable(activity) || !MyApplication.isAdAllowed) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity.getApplicationContext(), "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        LogUtils.w("onAdLoaded");
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                LogUtils.d("The ad was dismissed.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                LogUtils.d("The ad failed to show.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null;
                                LogUtils.d("The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        LogUtils.w(adError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Shows a ready interstitial. Otherwise it starts a manual load, so this call shows nothing
     * and a later call may show the loaded ad.
     */
    public void showIad(Activity activity) {
        LogUtils.w("showIad==============");
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        } else {
            loadIadManual(activity);
        }
    }



    /**
     * Rewarded ad used by menu entry 1. It is cleared when the ad is dismissed or fails to show,
     * and it is not cleared when the ad is shown.
     */
    private RewardedAd mRewardedAd;
    /**
     * loading one ad for reward
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(getApplicationContext(), "YOUR_REWARDED_AD_UNIT_ID",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        LogUtils.w(loadAdError.getMessage());
                        mRewardedAd = null;
                        Toast.makeText(getApplicationContext(), "ad failed to load error:" + loadAdError.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        LogUtils.w("Ad was loaded.");

                        // Nothing here reloads after dismissal. The next showRewardedAd call finds
                        // the field null, shows the load-failure toast and starts a new load.
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                LogUtils.d("Ad was shown.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                LogUtils.d("Ad failed to show.");
                                mRewardedAd = null;
                                Toast.makeText(getApplicationContext(), "ad failed to show,error:" + adError.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                LogUtils.d("Ad was dismissed.");
                                mRewardedAd = null;
                            }
                        });
                    }
                });
    }

    /**
     * show the ad loaded for reward
     */
    private void showRewardedAd() {
        if (mRewardedAd != null) {
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    LogUtils.d("The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                    LogUtils.w("奖励类型rewardType：" + rewardType + "   奖励数量：" + rewardAmount);
                    // Read-modify-write of the stored balance, followed by a handler message that
                    // refreshes the label and shows the video-viewed toast.
                    long offers = (long) SPUtil.get(BaseBillActivity.this, "offers", 0L);
                    SPUtil.put(BaseBillActivity.this, "offers", offers + 20L);
                    Message message = new Message();
                    message.obj = getString(R.string.video_ad_viewed);
                    handler.sendMessage(message);

                }
            });
        } else {
            LogUtils.d("The rewarded ad wasn't ready yet.");
            Toast.makeText(getApplicationContext(), getString(R.string.video_ad_loadfail), Toast.LENGTH_SHORT).show();
            loadRewardedAd();
        }
    }



    /**
     * 每4次 onResume 后自动展示插屏广告
     */
    private int pauseCounts = 0;

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume so that purchases finished outside the app, or left unconsumed, are
        // settled when the user returns.
        queryPurchasesAsync();

        // 每4次回到本界面自动展示广告
        pauseCounts++;
        LogUtils.w("pauseCounts = " + pauseCounts);
        if (pauseCounts == 4) {
            loadIadAutoShow(this);
            pauseCounts = 0;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Google Play Billing 断开连接
        GoogleBillingManager.getInstance().endConn();


        if (mAdView != null) {
            // The listener is detached before destroy so that no click or load callback reaches
            // this finished activity.
            mAdView.setAdListener(null);
            mAdView.destroy();
            mAdView = null;
        }
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(null);
            mInterstitialAd = null;
        }

        if (mRewardedAd != null) {
            mRewardedAd.setFullScreenContentCallback(null);
            mRewardedAd = null;
        }

        if (handler != null) {
            // Passing null removes every queued message and callback, so no toast or label update
            // runs after destruction.
            handler.removeCallbacksAndMessages(null);
        }

    }


    /**
     * Receives billing results started through billProxy. Callbacks are passed this instance, so a
     * whole purchase, from details through consume or acknowledge, reports to the same object.
     */
    private class GoogleBillingListenerImpl implements GoogleBillingListener {
        /**
         * 查询商品Sku详情成功
         *
         * <p>
         * {@link GoogleBillHelper#onQueryProductDetailsAsync}
         *
         * @param skuDetailsBeans Sku详情列表
         */
        @Override
        public void onProductDetailsSus(List<ProductDetails> skuDetailsBeans) {
            GoogleBillingListener.super.onProductDetailsSus(skuDetailsBeans);
            // Only the first product is used, because onClickGooglePlay queries a single product
            // id. An empty or null result means the id was not found, and only a toast and log
            // follow.
            if (skuDetailsBeans != null && skuDetailsBeans.size() > 0) {
                // 引导用户支付
                billProxy.onOpenGooglePay(BaseBillActivity.this, this, skuDetailsBeans.get(0));
            } else {
                Toast.makeText(BaseBillActivity.this,"商品ID无效",Toast.LENGTH_SHORT).show();
                LogUtils.e("商品ID无效");
            }
        }

        /**
         * 购买返回的响应
         *
         * @param billingResult 支付结果
         * @param purchaseList  支付历史列表
         */
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchaseList) {
            GoogleBillingListener.super.onPurchasesUpdated(billingResult, purchaseList);
            // OK with a list and ITEM_ALREADY_OWNED both go to handlePurchase. In the second case
            // the list may be null, which handlePurchase ignores.
            if (purchaseList != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                handlePurchase(purchaseList);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                handlePurchase(purchaseList);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Toast.makeText(getApplicationContext(), "您取消了本次交易！", Toast.LENGTH_SHORT).show();
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                Toast.makeText(getApplicationContext(), "Error:" + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Error:" + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 消耗成功
         *
         * <p>
         * {@link GoogleBillHelper#onConsumeAsync}
         *
         * @param purchase 购买商品的相关信息，详情请看 {@link Purchase}
         */
        @Override
        public void onConsumeSus(Purchase purchase) {
            // Only the first product id of the consumed purchase is checked. PRODUCT1 adds 200
            // coins, for example 90 becomes 290.
            GoogleBillingListener.super.onConsumeSus(purchase);
            LogUtils.e("消费结束，处理自己的业务逻辑~~~");
            List<String> productList = purchase.getProducts();

            if (PRODUCT1.equals(productList.get(0))) {
                billingCallbackImpl.giveUserCoins(200);
            }
        }

        /**
         * 核销成功
         *
         * <p>
         * {@link GoogleBillHelper#onAcknowledgePurchase}
         */
        @Override
        public void onAcknowledgeSus() {
            // Acknowledgement only logs; no balance or flag changes here.
            GoogleBillingListener.super.onAcknowledgeSus();
            LogUtils.e("核销结束，处理自己的业务逻辑~~~");
        }

    }

    /**
     * Applies purchase rewards to stored state and reports them to the user through toasts or the
     * handler.
     */
    private class GoogleBillingCallbackImpl implements GoogleBillingCallback {

        @Override
        public void setAdDisAllowed() {
            // Stores false under "adAllowed". The ad loaders in this class check
            // MyApplication.isAdAllowed, not this stored key.
            GoogleBillingCallback.super.setAdDisAllowed();
            Toast.makeText(getApplicationContext(), "已为您永久移除广告！", Toast.LENGTH_SHORT).show();
            SPUtil.put(getApplicationContext(), "adAllowed", false);
        }

        @Override
        public void giveUserCoins(int coinCount) {
            GoogleBillingCallback.super.giveUserCoins(coinCount);

            long offers = (long) SPUtil.get(BaseBillActivity.this, "offers", 0L);
            SPUtil.put(BaseBillActivity.this, "offers", offers + coinCount);

            Message message = new Message();
            message.obj = "您已成功购买" + coinCount + "个金币！";
            handler.sendMessage(message);
        }
    }


}
