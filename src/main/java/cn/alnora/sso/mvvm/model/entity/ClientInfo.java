/*
 * Plain holder: a list of nested LogoInfo entries, each an app name with its image URL.
 */
package cn.alnora.sso.mvvm.model.entity;

import java.util.ArrayList;

/**
 * The apps that share the SSO account, shown on the change-phone page.
 */
public class ClientInfo {
    public ArrayList<LogoInfo> clientInfos;

    public static class LogoInfo {
        public String appName;
        public String imageUrl;
    }
}
