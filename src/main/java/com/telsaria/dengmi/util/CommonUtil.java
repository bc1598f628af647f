/*
 * Static helpers for looking up a drawable id by name, converting dp to pixels, checking
 * connectivity and reading the app's version code. The lookup and the version read return 0
 * instead of throwing when they fail.
 */
package com.telsaria.dengmi.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telsaria.dengmi.R;

public class CommonUtil {

    /**
     * The id of the drawable with this name, or 0 if there is none.
     */
    public static int getResourceId(String name) {
        try {
            // This reads the static int field of that name from R.drawable through reflection, so
            // getInt takes null. A missing name or any other exception gives 0, which is never a
            // valid resource id.
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds positive results to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28; negative input truncates toward zero instead.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // There is no active network info when no default network exists, and that case counts as
        // offline.
        return info != null && info.isConnected();
    }

    public static int getPackageVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
