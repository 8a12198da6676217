package com.elvobex.player;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elvobex.player";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.202601142359-bbdbde8";

  // Build timestamp
  public static final String BUILD_TIME = "202601142359";
  public static final String GIT_HASH = "bbdbde8";
}
