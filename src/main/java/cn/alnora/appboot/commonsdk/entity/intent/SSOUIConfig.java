/*
 * Bundles the SSO screen options: integer modes and types, flags for which login methods to offer,
 * and the login and logoff listeners. Instances come only from Builder.build(), and newBuilder()
 * goes the other way, loading a config back into a fresh builder so a variant can be made without
 * changing the original. Since the class is Serializable, the listeners it holds must be
 * serializable too for the whole object to serialize.
 */
package cn.alnora.appboot.commonsdk.entity.intent;

import java.io.Serializable;

public class SSOUIConfig implements Serializable {

    public int displayMode;
    public int touristMode;
    public boolean isNeedPassword; // 是否需要密码登录
    public boolean isNeedSMS;      // 是否需要短信登录
    public boolean isNeedQQLogin;  // 是否需要QQ登录
    public boolean isNeedWeiXinLogin; // 是否需要微信登录
    public boolean isNeedFastLogin; // 是否需要快速登录
    public int userInputType;
    public int modifyInfoType;
    public int encryptionType;

    public String userName;
    public SSOLoginCompleteListener loginListener; // 登录完成回调
    public SSOLogoffCompleteListener logoffListener; // 注销完成回调


    /**
     * Each field is copied once from the builder, so reusing or changing the builder afterwards
     * leaves this instance as it is.
     */
    private SSOUIConfig(Builder builder) {
        isNeedPassword = builder.isNeedPassword;
        isNeedSMS = builder.isNeedSMS;
        displayMode = builder.mDisplayMode;
        touristMode = builder.mTouristMode;
        userInputType = builder.mUserInputType;
        modifyInfoType = builder.mModifyInfoType;
        encryptionType = builder.mEncryptionType;
        isNeedQQLogin = builder.isNeedQQLogin;
        isNeedWeiXinLogin = builder.isNeedWeiXinLogin;
        isNeedFastLogin = builder.isNeedFastLogin;
        loginListener = builder.mLoginListener;
        logoffListener = builder.mLogoffListener;
    }

    /**
     * For example, config.newBuilder().setSMS(false).build() gives a second config whose
     * builder-set fields match config except that isNeedSMS is false; the listener objects are
     * shared by reference, not copied.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * A new Builder starts at Java defaults, so build() with no setters gives every mode and type
     * 0, every login method off and both listeners null.
     */
    public static class Builder {
        private boolean isNeedPassword;
        private boolean isNeedSMS;
        private int mDisplayMode;
        private int mTouristMode;
        private int mUserInputType;
        private int mModifyInfoType;
        private int mEncryptionType;
        private boolean isNeedQQLogin;
        private boolean isNeedWeiXinLogin;
        private boolean isNeedFastLogin;
        private SSOLoginCompleteListener mLoginListener;
        private SSOLogoffCompleteListener mLogoffListener;

        public Builder() {}

        /**
         * Copies each builder-backed field from config; passing null throws a
         * NullPointerException.
         */
        public Builder(SSOUIConfig config) {
            this.mDisplayMode = config.displayMode;
            this.mTouristMode = config.touristMode;
            this.isNeedPassword = config.isNeedPassword;
            this.isNeedSMS = config.isNeedSMS;
            this.mUserInputType = config.userInputType;
            this.mModifyInfoType = config.modifyInfoType;
            this.mEncryptionType = config.encryptionType;
            this.isNeedQQLogin = config.isNeedQQLogin;
            this.isNeedWeiXinLogin = config.isNeedWeiXinLogin;
            this.isNeedFastLogin = config.isNeedFastLogin;
            this.mLoginListener = config.loginListener;
            this.mLogoffListener = config.logoffListener;
        }
        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several configs.
         */
        public SSOUIConfig build() {
            return new SSOUIConfig(this);
        }

        /**
         * Mode and type values are stored as given, with no range check, so any int is accepted
         * here and in the other int setters.
         */
        public Builder setDisplayMode(int mDisplayMode) {
            this.mDisplayMode = mDisplayMode;
            return this;
        }

        public Builder setPassword(boolean needPassword) {
            isNeedPassword = needPassword;
            return this;
        }

        public Builder setSMS(boolean SMS) {
            isNeedSMS = SMS;
            return this;
        }

        public Builder setEncryptionType(int mEncryptionType) {
            this.mEncryptionType = mEncryptionType;
            return this;
        }

        public Builder setModifyInfoType(int mModifyInfoType) {
            this.mModifyInfoType = mModifyInfoType;
            return this;
        }

        public Builder setQQLogin(boolean QQLogin) {
            isNeedQQLogin = QQLogin;
            return this;
        }

        public Builder setTouristMode(int mTouristMode) {
            this.mTouristMode = mTouristMode;
            return this;
        }

        public Builder setUserInputType(int mUserInputType) {
            this.mUserInputType = mUserInputType;
            return this;
        }

        public Builder setWXLogin(boolean WXLogin) {
            isNeedWeiXinLogin = WXLogin;
            return this;
        }

        public Builder setFastLogin(boolean isNeedFastLogin) {
            this.isNeedFastLogin = isNeedFastLogin;
            return this;
        }

        public Builder setLoginCompleteListener(SSOLoginCompleteListener mLoginListener) {
            this.mLoginListener = mLoginListener;
            return this;
        }

        public Builder setLogoffCompleteListener(SSOLogoffCompleteListener mLogoffListener) {
            this.mLogoffListener = mLogoffListener;
            return this;
        }
    }
}
