package com.obroria.playerxtreme;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "xmw.app.playerxtreme";
  public static final String BUILD_TYPE = "signedRelease";
  public static final int VERSION_CODE = 145;
  public static final String VERSION_NAME = "1.2.5";
}
