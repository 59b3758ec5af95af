/*
 * Stand-in for the update library's Update: one version found by the check. Setters
 * l = url, n = versionName, m = versionCode, k = content, h = forced, i = ignore; getters b = content,
 * d = versionCode, e = versionName, f = forced, a = md5.
 */
package org.lzh.framework.updatepluginlib.model;

public class Update {
    private String updateUrl;
    private String versionName;
    private int versionCode;
    private String updateContent;
    private boolean forced;
    private boolean ignore;
    private String md5;

    public void l(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void n(String versionName) {
        this.versionName = versionName;
    }

    public void m(int versionCode) {
        this.versionCode = versionCode;
    }

    public void k(String updateContent) {
        this.updateContent = updateContent;
    }

    public void h(boolean forced) {
        this.forced = forced;
    }

    public void i(boolean ignore) {
        this.ignore = ignore;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String b() {
        return updateContent;
    }

    public int d() {
        return versionCode;
    }

    public String e() {
        return versionName;
    }

    public boolean f() {
        return forced;
    }

    public String a() {
        return md5;
    }

    @Override
    public String toString() {
        return "Update{url=" + updateUrl + ", versionName=" + versionName + ", versionCode=" + versionCode
                + ", forced=" + forced + ", ignore=" + ignore + "}";
    }
}
