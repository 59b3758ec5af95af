package cn.alnora.ugoal;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.alnora.ugoal";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1220;
  public static final String VERSION_NAME = "1.2.2";
}
