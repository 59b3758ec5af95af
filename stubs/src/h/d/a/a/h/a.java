/*
 * Stand-in for the update library's CheckEntity (h.d.a.a.h.a, the short name the app calls): the
 * version-check request. f = method, h = url, e = headers.
 */
package h.d.a.a.h;

import java.util.HashMap;
import java.util.Map;

public class a {
    private String method = "GET";
    private String url;
    private Map<String, String> headers = new HashMap<>();

    public a f(String method) {
        this.method = method;
        return this;
    }

    public a h(String url) {
        this.url = url;
        return this;
    }

    public a e(Map<String, String> headers) {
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
