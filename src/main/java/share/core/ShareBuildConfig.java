/*
 * Fixed build constants: library package, release build with debug off, a version name, and a
 * ten-second timeout.
 */
package share.core;

public final class ShareBuildConfig {
  public static final String LIBRARY_PACKAGE = "com.example.share";

  public static final boolean DEBUG = false;

  public static final String VERSION_NAME = "0.2.9";

  public static final String BUILD_TYPE = "release";

  public static final int TIMEOUT_MS = 10000;
}
