/*
 * Four share targets, each with a fixed string key. toString returns that key, so Wx concatenates
 * as "weixin", not "Wx".
 */
package cn.alnora.lib_common.utils;

public enum SharePlatform {
    Wx("weixin"),
    WxFriendCircle("wx_friend_circle"),
    QQ("qq"),
    QZone("qzone");

    private final String key;

    SharePlatform(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key;
    }

}
