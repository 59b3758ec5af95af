/*
 * Stand-in for the store web SDK's XEToken (com.xiaoe.shop.webcore.core): the store login token, a
 * key and a value.
 */
package com.xiaoe.shop.webcore.core;

public class XEToken {
    private final String tokenKey;
    private final String tokenValue;

    public XEToken(String tokenKey, String tokenValue) {
        this.tokenKey = tokenKey;
        this.tokenValue = tokenValue;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public String getTokenValue() {
        return tokenValue;
    }
}
