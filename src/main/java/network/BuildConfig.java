package network;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "cn.alnora.network";

  @Deprecated
  public static final String APPLICATION_ID = "cn.alnora.network";

  public static final int TIMEOUT_MS = 10000;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String VERSION_NAME = "0.2.8";
}
