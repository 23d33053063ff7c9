package com.valteto.merchant;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.valteto.merchant";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "myewards";
  public static final int VERSION_CODE = 72;
  public static final String VERSION_NAME = "8.0";
}
