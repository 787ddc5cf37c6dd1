package com.galdelor.demo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mxw3ol.h5.test";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xd_mxw3_16170";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.1";
}
