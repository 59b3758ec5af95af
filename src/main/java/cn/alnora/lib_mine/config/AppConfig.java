/*
 * Compile-time build constants; as static final primitives and strings they are inlined into the
 * code that reads them.
 */
package cn.alnora.lib_mine.config;

public final class AppConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "cn.alnora.lib_mine";
    public static final int VERSION_CODE = 1220;
    public static final String VERSION_NAME = "1.2.2";
}
