/*
 * Per-platform settings assembled through the nested Builder, whose build copies its fields into a
 * new instance with public fields. QQPlatform reads appId, context and authority from it. It
 * passes authority to the Tencent SDK only when authority is non-empty.
 */
package share.params;

import android.content.Context;

/**
 * 分享配置
 *
 */
public class ShareConfig {

    public String appId;
    public String scope;
    public String redirectUrl;
    public Context context;
    public String authority;
    public boolean debug;

    public static class Builder {

        private String appId;
        private Context context;
        private String authority;
        private boolean debug;

        private String scope;
        private String redirectUrl;

        /**
         * Each call creates a separate instance, so changing the builder later leaves configs
         * already built untouched. Strings left unset stay null and debug stays false.
         */
        public ShareConfig build(){
            return new ShareConfig(this);
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setScope(String scope) {
            this.scope = scope;
            return this;
        }

        public Builder setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }
    }

    /**
     * Private, so instances only come from Builder.build.
     */
    private ShareConfig(Builder b){
        this.appId = b.appId;
        this.scope = b.scope;
        this.redirectUrl = b.redirectUrl;
        this.context = b.context;
        this.authority = b.authority;
        this.debug = b.debug;
    }

}
