/*
 * Confirms a web session's QR login from the app. The stub server creates a QR URL, and
 * scanCodeLogin opens the confirm page, which marks the server session as scanned. Login confirms
 * the session for the logged-in phone, and cancel tells the server and reports an error. With no
 * stored ticket, a failure dialog reports its own code. An aged session opens the invalid-code
 * page instead.
 */
package app.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sso.client.SsoClient;
import cn.alnora.sso.mvvm.view.activity.SSOPageActivity;
import cn.alnora.appboot.commonsdk.ticket.TicketStore;
import stubserver.SsoRoutes;

/** Scan-code login of a web session; without a ticket, with an expired code, and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

    @Test
    public void confirmLogsTheWebSessionIn() {
        SsoFlow flow = new SsoFlow();
        flow.loggedIn("13300000025", "pass1234");
        String url = flow.sso().newQrUrl(flow.server().baseUrl());
        assertTrue(SsoClient.instance.isValidToken(url));
        // isValidToken accepts the URL the stub server made and refuses one with a made-up token
        // on the same server.
        assertFalse(SsoClient.instance.isValidToken(flow.server().baseUrl() + "sso/qr?token=x"));

        SsoFlow.Result result = new SsoFlow.Result();
        SsoClient.instance.scanCodeLogin(flow.host(), url, result);
        flow.untilTop(SSOPageActivity.class);
        // Opening the page has already set the server's session to scanned, before the user
        // presses anything.
        assertEquals("scanned", flow.sso().qrSession(url).state);
        flow.click("bt_login");
        flow.until(result::done);
        SsoRoutes.QrSession session = flow.sso().qrSession(url);
        assertEquals("confirmed", session.state);
        // Confirming moves the session to confirmed and records the logged-in phone as its
        // account.
        assertEquals("13300000025", session.account);
    }

    @Test
    public void cancelTellsTheServer() {
        SsoFlow flow = new SsoFlow();
        flow.loggedIn("13300000026", "pass1234");
        String url = flow.sso().newQrUrl(flow.server().baseUrl());
        SsoFlow.Result result = new SsoFlow.Result();
        SsoClient.instance.scanCodeLogin(flow.host(), url, result);
        flow.untilTop(SSOPageActivity.class);
        flow.click("bt_cancel_login");
        // Waits for both the server state and the callback, since either may come first.
        flow.until(() -> "cancelled".equals(flow.sso().qrSession(url).state) && result.done());
        assertEquals(Integer.valueOf(100023), result.error);
    }

    @Test
    public void withoutATicketTheFailedDialogReports7203() {
        SsoFlow flow = new SsoFlow();
        // With the ticket cleared, the flow shows a failure dialog instead of the page; closing it
        // reports 7203.
        TicketStore.clearTicketInfo();
        SsoFlow.Result result = new SsoFlow.Result();
        SsoClient.instance.scanCodeLogin(flow.host(), flow.sso().newQrUrl(flow.server().baseUrl()), result);
        flow.click("bt_close");
        assertEquals(Integer.valueOf(7203), result.error);
    }

    @Test
    public void anExpiredCodeOpensTheInvalidCodePage() {
        SsoFlow flow = new SsoFlow();
        flow.loggedIn("13300000027", "pass1234");
        String url = flow.sso().newQrUrl(flow.server().baseUrl());
        // Moves the session's created time back by 121_000 so the code is treated as expired when
        // scanned.
        flow.sso().qrSession(url).created -= 121_000;
        SsoClient.instance.scanCodeLogin(flow.host(), url, new SsoFlow.Result());
        flow.untilTop(SSOPageActivity.class);
        assertEquals("二维码已失效，请在网页上刷新后重新扫码", flow.text("tv_login_tip"));
        // The expired page shows its tip and hides the login button, so the session cannot be
        // confirmed.
        assertEquals(View.GONE, flow.find("bt_login").getVisibility());
    }
}
