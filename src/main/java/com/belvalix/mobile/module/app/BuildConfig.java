package com.belvalix.mobile.module.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.discreet.mobile.otipvdp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "oem_discreet";
  public static final int VERSION_CODE = 300700027;
  public static final String VERSION_NAME = "3.180.7.27";
}
