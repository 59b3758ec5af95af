/*
 * A process-wide holder for start-up settings: init builds it from the CommonConfig and base URL,
 * and later readers go through getInstance.
 */
package lib.base.app.common.setup;

import cn.alnora.appboot.commonsdk.config.CommonConfig;

/**
 * The running app's name, debug flag and API base URL, set once at start by init; getInstance
 * is null before that.
 */
public final class AppInfo {
    /**
     * volatile, so a thread calling getInstance sees the object that init finished on another
     * thread.
     */
    private static volatile AppInfo instance;

    private final CommonConfig config;
    private final String baseUrl;

    private AppInfo(CommonConfig config, String baseUrl) {
        this.config = config;
        this.baseUrl = baseUrl;
    }

    public static AppInfo init(CommonConfig config, String baseUrl) {
        // Each call replaces the instance; holders of the old one keep its old values.
        instance = new AppInfo(config, baseUrl);
        return instance;
    }

    public static AppInfo getInstance() {
        return instance;
    }

    public String getAppName() {
        return config.appName;
    }

    public boolean isDebug() {
        return config.debugMode;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
