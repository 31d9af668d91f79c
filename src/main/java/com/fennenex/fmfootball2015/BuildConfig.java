package com.fennenex.fmfootball2015;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fennenex.fmfootball2015";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "boxFreemium";
  public static final int VERSION_CODE = 8950010;
  public static final String VERSION_NAME = "8.95.001";
  public static final String FLAVOR_telecoming = "freemium";
  public static final boolean isFreemiumApp = true;
  public static final boolean isASpecialLicense = false;
  public static final String FLAVOR_default = "box";
}
