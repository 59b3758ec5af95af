/*
 * Opens the login page and takes the two clickable spans of its policy text. Each span must open
 * SSOPageActivity with a WebView on the configured URL: the second span opens the privacy URL, the
 * first the agreement URL. The JavaScript bridge registered as SSOComponent closes the web page
 * back to login. The page's WebViewClient loads URLs on the config host itself and declines to
 * load other hosts.
 */
package app.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sso.client.SsoClient;
import cn.alnora.sso.config.LoginJsBridge;
import cn.alnora.sso.mvvm.view.activity.SSOPageActivity;

/** The agreement and privacy links open the SSO web page with its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPageTest {

    @Test
    public void linksOpenTheWebPageWithTheBridge() {
        SsoFlow flow = new SsoFlow();
        Activity login = flow.loginPage(0);
        TextView links = (TextView) flow.find("tv_policy_and_agreement");
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        // Exactly two spans: index 1 is the privacy link and index 0 the agreement link, as the
        // URL checks below show.
        assertEquals(2, spans.length);

        spans[1].onClick(links);
        Activity page = flow.untilTop(SSOPageActivity.class);
        WebView web = (WebView) flow.find("web_view");
        assertEquals(SsoClient.getInstance().getConfig().privacyUrl, shadowOf(web).getLastLoadedUrl());
        LoginJsBridge bridge = (LoginJsBridge) shadowOf(web).getJavascriptInterface("SSOComponent");
        // close() finishes the web page, which is why the login activity comes back to the top and
        // the page reports isFinishing.
        bridge.close();
        flow.until(() -> flow.top() == login);
        assertTrue(page.isFinishing());

        spans[0].onClick(links);
        flow.untilTop(SSOPageActivity.class);
        assertEquals(SsoClient.getInstance().getConfig().agreementUrl, shadowOf((WebView) flow.find("web_view")).getLastLoadedUrl());
    }

    @Test
    public void theWebPageFollowsLinksOnItsOwnHostOnly() {
        SsoFlow flow = new SsoFlow();
        flow.loginPage(0);
        TextView links = (TextView) flow.find("tv_policy_and_agreement");
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[1].onClick(links);
        flow.untilTop(SSOPageActivity.class);
        WebView web = (WebView) flow.find("web_view");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // false means the WebView loads the agreement URL itself.
        assertFalse(client.shouldOverrideUrlLoading(web, SsoClient.getInstance().getConfig().agreementUrl));
        // true means the WebView does not load the page itself, so a URL on another host never
        // opens inside the page.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/page.html"));
    }
}
