/*
 * Resolves the base URL for HTTP requests from a process-wide current environment, and builds
 * document page URLs on top of it. HostConfig picks the environment once, when it initializes.
 * getBaseUrl reads the environment on every call, so setCurrentEnv changes later results.
 * AgreementUrls instead joins the base URL into its constants on first use, which fixes them to
 * whichever environment was active then. WxConfig only returns a fixed app id.
 */
package cn.alnora.lib_common.app;

import cn.alnora.lib_common.utils.MmkvHelper;

public final class AppUrls {

    public static final AppUrls INSTANCE = new AppUrls();

    private AppUrls() {
    }

    /**
     * Reads the environment on each call instead of caching it, so a switch through setCurrentEnv
     * shows in the next URL. The system property is checked only in RELEASE.
     */
    public final String getBaseUrl() {
        switch (HostConfig.INSTANCE.getCurrentEnv()) {
            case TEST: {
                return HostConfig.testUrl;
            }
            case PRE: {
                return HostConfig.preUrl;
            }
            case RELEASE: {
                // The system property ugoal.server points the app at another server (e.g. a local one).
                return System.getProperty("ugoal.server", HostConfig.releaseUrl);
            }
            default:
                throw new IllegalStateException();
        }
    }


    /**
     * http请求host信息
     */
    public static final class HostConfig {
        public static final String testUrl = "https://test.service.example/";
        public static final String preUrl = "https://staging.service.example/";
        public static final String releaseUrl = "https://service.example/";

        //首层UTsso
        public static final String utSsoUrl = "https://sso-test.auth.example/";

        //增加ssoUrl
        public static final String ssoUrl = "https://sso.auth.example/";

        public static final HostConfig INSTANCE = new HostConfig();

        /**
         * Static, so every HostConfig reference shares one value. Only the static block and
         * setCurrentEnv assign it.
         */
        private static AppEnv currentEnv;

        static {
            // Debug builds take the environment from the stored "current_host_type" string, which
            // defaults to TEST when nothing is stored. The match is exact and case-sensitive:
            // "PRE" gives PRE, while "pre" or any unknown text falls through to RELEASE. Non-debug
            // builds always use RELEASE.
            AppEnv env;
            if (BaseApplication.isDebug) {
                String hostType = MmkvHelper.getStringWithDefault(
                        "current_host_type",
                        AppEnv.TEST.name()
                );
                if (AppEnv.TEST.name().equals(hostType)) {
                    env = AppEnv.TEST;
                } else if (AppEnv.PRE.name().equals(hostType)) {
                    env = AppEnv.PRE;
                } else {
                    env = AppEnv.RELEASE;
                }
            } else {
                env = AppEnv.RELEASE;
            }
            currentEnv = env;
        }

        private HostConfig() {
        }

        public final AppEnv getCurrentEnv() {
            return currentEnv;
        }

        /**
         * Only assigns the in-memory field and does not write the stored host type. A new process
         * therefore reads the old stored value again.
         */
        public final void setCurrentEnv(AppEnv currentEnv) {
            HostConfig.currentEnv = currentEnv;
        }

    }

    public static final class WxConfig {
        public static final WxConfig INSTANCE = new WxConfig();

        private static final String APP_ID = "YOUR_WX_APP_ID";

        private WxConfig() {
        }

        public final String getAppId() {
            return APP_ID;
        }
    }

    /**
     * 隐私权、用户协议、个人信息收集和分享清单地址
     */

    public static final class AgreementUrls {
        public static final AgreementUrls INSTANCE = new AgreementUrls();

        //隐私权政策
        private static final String privacyUrl = AppUrls.INSTANCE.getBaseUrl() + "ugoal/privacy.html";

        //用户协议
        private static final String userAgreementUrl = AppUrls.INSTANCE.getBaseUrl() + "ugoal/ugreement.html";

        //个人信息收集和分享清单
        private static final String personalInfoUrl = AppUrls.INSTANCE.getBaseUrl() + "ugoal/personal_information.html";

        //SDK清单
        private static final String sdkListingUrl = AppUrls.INSTANCE.getBaseUrl() + "ugoal/sdk_listing.html";

        //隐私政策
        private static final String privacyPolicyUrl = AppUrls.INSTANCE.getBaseUrl() + "ugoal/privacy_policy.html";

        //关于我们
        private static final String aboutUsUrl = AppUrls.INSTANCE.getBaseUrl() + "ugoal/about_us.html";

        private AgreementUrls() {
        }

        public final String getAboutUsUrl() {
            return aboutUsUrl;
        }

        public final String getPersonalInfoUrl() {
            return personalInfoUrl;
        }

        public final String getPrivacyPolicyUrl() {
            return privacyPolicyUrl;
        }

        public final String getPrivacyUrl() {
            return privacyUrl;
        }

        public final String getSdkListingUrl() {
            return sdkListingUrl;
        }

        public final String getUserAgreementUrl() {
            return userAgreementUrl;
        }
    }

}
