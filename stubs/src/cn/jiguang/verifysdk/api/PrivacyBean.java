// Stand-in for the JVerification one-click login SDK (cn.jiguang.verifysdk), an outside sign-in service
// that needs a mobile carrier: only the members the app calls. No carrier here, so the one-click
// check fails and the app falls back to its login page.
package cn.jiguang.verifysdk.api;

/** One agreement link on the one-click page: its name, url and the separator before it. */
public class PrivacyBean {
    public final String name;
    public final String url;
    public final String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }
}
