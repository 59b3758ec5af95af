/*
 * Stand-in for the update library's CheckEntity: the
 * version-check request (method, url, headers).
 */
package org.lzh.framework.updatepluginlib.model;

import java.util.HashMap;
import java.util.Map;

public class CheckEntity {
    private String method = "GET";
    private String url;
    private Map<String, String> headers = new HashMap<>();

    public CheckEntity setMethod(String method) {
        this.method = method;
        return this;
    }

    public CheckEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public CheckEntity setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
