package dev.dev7.dvpn;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "xyz.myappfast.hotpinkgoldvpn";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20241202;
  public static final String VERSION_NAME = "3.05-p";
}
