package com.jaltetro.JoJoCalculate;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jaltetro.JoJoCalculate";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "compatible";
  public static final int VERSION_CODE = 1476;
  public static final String VERSION_NAME = "4.46.0";
}
