package com.telsaria.dengmi.util;

import android.content.Context;

import java.util.Locale;

public class AppUtil {

    /**
     * The current locale as language_country, e.g. "zh_CN" or "zh_TW".
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
