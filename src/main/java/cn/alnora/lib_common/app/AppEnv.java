/*
 * Three server environments, which AppUrls maps to base URLs.
 */
package cn.alnora.lib_common.app;

public enum AppEnv {
    TEST,
    PRE,
    RELEASE
}
