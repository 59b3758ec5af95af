/*
 * Holds routing string constants: three scheme names and, nested in Page, the names of the main
 * pages; nothing here parses or resolves a route itself.
 */
package cn.alnora.appboot.commonsdk.router;

/**
 * 定义 Router 路径
 */
public class Router2 {

    public static final String ROUTER_SCHEME = "router";
    public static final String HTTP_SCHEME = "http";
    public static final String HTTPS_SCHEME = "https";

    /**
     * 保存主要页面路径
     */
    public static class Page {
        public final static String LOGIN_PAGE = "login";
        public final static String SSO_PAGE = "sso";
        public final static String LOGIN_TEMP_SKIP_PAGE = "login_temp_skip";
        public final static String CHANGE_PHONE_PAGE = "change_phone";
        public final static String FRAGMENT_CONTAINER_PAGE = "fragment_container";
    }
}
