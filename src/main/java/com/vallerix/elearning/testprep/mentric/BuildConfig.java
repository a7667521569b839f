package com.vallerix.elearning.testprep.mentric;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vallerix.elearning.testprep.mentric.chppharmacytech";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "chppharmacytech";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.5";
  public static final String GOOGLE_WEB_CLIENT_ID = "YOUR_GOOGLE_WEB_CLIENT_ID";
  public static final String Keybase64 = "YOUR_LICENSE_KEY_BASE64";
  public static final boolean Isalphabate = true;
  public static final boolean Top_logo = false;
  public static final boolean IsTreeDisplay = false;
  public static final boolean IsSubscription = false;
  public static final boolean IsRevenueCat = true;
  public static final String RevenueCatAppID = "YOUR_REVENUECAT_API_KEY";
  public static final boolean Testing = false;
  public static final Integer no_row = 1;
  public static final String moengageAppId = "-";
  public static final String Authorname = "-";
  public static final String percentile = "-";
}
