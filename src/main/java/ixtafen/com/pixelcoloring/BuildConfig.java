package ixtafen.com.pixelcoloring;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "drawly";
  public static final int VERSION_CODE = 69;
  public static final String VERSION_NAME = "3.4.7";
  public static final String SDKX_PLUGIN_VERSION = "1.30.24";
}
