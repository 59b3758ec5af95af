/*
 * Mirrors the version-check reply: a code and message, and a nested Data that describes the newest
 * release. The fields have no setters, so their values come only from however the object is
 * deserialised. Fields left unset stay null, 0 or false.
 */
package cn.alnora.lib_common.beans;

/**
 * The version check's answer: code "0" is success, data the newest version.
 */
public class CheckUpdateBean {
    private String code;
    private String message;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String downloadUrl;
        private String versionName;
        /**
         * A plain int, so a reply without it reads as 0.
         */
        private int versionCode;
        private String updateContent;
        private boolean forced;
        private boolean ignore;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public boolean isForced() {
            return forced;
        }

        public boolean isIgnore() {
            return ignore;
        }
    }
}
