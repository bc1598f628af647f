package com.telsaria.dengmi;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telsaria.dengmi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "RLSE";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "2.9.2";
  public static final String banner_ad_unit_id;
  public static final String interstitial_ad_unit_id1;
  public static final String interstitial_ad_unit_id2;
  public static final String open_ad_unit_id;
  public static final String rewarded_ad_unit_id;
  static {
    banner_ad_unit_id = "YOUR_BANNER_AD_UNIT_ID";
    interstitial_ad_unit_id1 = "YOUR_INTERSTITIAL_AD_UNIT_ID_1";
    interstitial_ad_unit_id2 = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
    open_ad_unit_id = "YOUR_OPEN_AD_UNIT_ID";
    rewarded_ad_unit_id = "YOUR_REWARDED_AD_UNIT_ID";
  }
}
