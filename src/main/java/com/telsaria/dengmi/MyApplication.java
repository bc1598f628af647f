/*
 * Sets up the app process: it picks a database table name from the device's country, loads the
 * SQLCipher native libraries, initializes the database helper, and then counts launches in shared
 * preferences to decide whether ads run. Only when ads are allowed does it start Mobile Ads with a
 * test-device configuration and create the app-open ad manager. The Firebase Analytics instance is
 * kept in a static field.
 */
package com.telsaria.dengmi;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telsaria.dengmi.ad.AppOpenManager;
import com.telsaria.dengmi.db.DBUtil;
import com.telsaria.dengmi.util.DateUtil;
import com.telsaria.dengmi.util.LogUtils;
import com.telsaria.dengmi.util.SPUtil;
import com.telsaria.dengmi.util.SharedPrefers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class MyApplication extends Application {
    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Overwritten by setAdAllowed on every onCreate, before initAdmob checks it.
     */
    public static boolean isAdAllowed = true;

    @Override
    public void onCreate() {
        super.onCreate();

        // HK or TW
        final String country = getResources().getConfiguration().locale.getCountry().toUpperCase();
        if (country.equals("HK") || country.equals("TW")) {
            // Hong Kong and Taiwan locales read a separate table from all other countries.
            SharedPrefers.sqlTableName = "dengmi_tw";
        } else {
            SharedPrefers.sqlTableName = "dengmi";
        }

        // The native libraries must be loaded before DBUtil or anything else opens an encrypted
        // database.
        SQLiteDatabase.loadLibs(this);
        DBUtil.init(this);

        setAdAllowed(this);

        if (isAdAllowed) {
            initAdmob();
        }

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }


    private void initAdmob() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds)
                        .build();
        MobileAds.setRequestConfiguration(configuration);
        new AppOpenManager(this);
    }

    private void setAdAllowed(Context context) {
        // The count is read before it is incremented, so the first launch sees 0.
        int openCounts = (int) SPUtil.get(context, "sp_open_counts", 0);
        LogUtils.w("openCounts:" + openCounts);
        SPUtil.put(context, "sp_open_counts", openCounts + 1);
        // Ads are allowed more than 3 days after the configured date once the app has been opened before, or after more than 2 openings
        if ((DateUtil.dateDiffDayAbs(context.getResources().getString(R.string.adOrComment_allowed_date),
                new SimpleDateFormat("yyyy/MM/dd").format(new Date()), "yyyy/MM/dd") > 3)
                && (openCounts > 0) || (openCounts > 2)) {
            isAdAllowed = true;
        } else {
            isAdAllowed = false;
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before any other
        // startup code.
        MultiDex.install(this);
    }
}
