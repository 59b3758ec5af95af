/*
 * Carries three app settings, a debug flag, an app name and a channel, which can only be filled in
 * through the nested builder whose chained setters feed build().
 */
package cn.alnora.appboot.commonsdk.config;

public class CommonConfig {
    public boolean debugMode;
    public String appName;
    public String channel;
    /**
     * Copies the builder's values, so later builder calls do not change a config already built.
     */
    private CommonConfig(CommonConfigBuilder builder){
        debugMode=builder.debugMode;
        appName=builder.appName;
        channel=builder.channel;
    }
    public static class CommonConfigBuilder{
        private String appName;
        private boolean debugMode;
        private String channel;
        public CommonConfig build() {
            return new CommonConfig(this);
        }

        public CommonConfigBuilder setChannel(String pchannel){
            channel=pchannel;
            return this;
        }
        public CommonConfigBuilder setAppName(String pAppName){
            appName=pAppName;
            return this;
        }
        public CommonConfigBuilder setDebugMode(boolean debug){
            debugMode=debug;
            return this;
        }

    }
}
