package com.telsaria.dengmi.util;

/**
 * App-wide settings and preference keys.
 */
public class SharedPrefers {
    /** Riddle table; MyApplication switches it to "dengmi_tw" for HK and TW. */
    public static String sqlTableName = "dengmi";

    /** Preference key: true when the device is not set to HK or TW. */
    public static final String STR_isZhCN = "isZhCN";

    /** Sound on; GameActivity plays its click and win sounds only when true. */
    public static boolean voice_btn_state = true;
}
