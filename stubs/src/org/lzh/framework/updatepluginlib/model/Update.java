/*
 * Stand-in for the update library's Update: one version found by the check.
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

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForced() {
        return forced;
    }

    /**
     * No setter assigns md5 here, so getMd5() always gives null in this stub, while the library's
     * Update can carry a checksum.
     */
    public String getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        return "Update{url=" + updateUrl + ", versionName=" + versionName + ", versionCode=" + versionCode
                + ", forced=" + forced + ", ignore=" + ignore + "}";
    }
}
