/*
 * Stand-in for the Umeng share SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA), with the
 * package of the app that each platform's share is handed to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
