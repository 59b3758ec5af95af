/*
 * Build constants for this module: a release build with debug off, its application id and its
 * version; the deprecated legacy id equals the current one.
 */
package cn.alnora.basicres;

public final class ModuleConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.alnora.basicres";
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "cn.alnora.basicres";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10000;
  public static final String VERSION_NAME = "1.5.2";
}
