package chart.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE = "com.module.chart";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 292;
  public static final String VERSION_NAME = "5.4.3";
}
