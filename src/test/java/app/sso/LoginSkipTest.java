/*
 * Starts loginSkip on the host with a null argument and a callback. It checks that, with no
 * carrier available, the flow reaches SSOLoginActivity in phone-login mode. Pressing back there
 * must report an error code through onError and bring the host back to the top.
 */
package app.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sso.client.SsoClient;
import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.sso.config.LoginCallback;
import cn.alnora.sso.mvvm.view.activity.SSOLoginActivity;

/** loginSkip goes through the one-click page (no carrier here) to the login page; back cancels. */
@RunWith(RobolectricTestRunner.class)
public class LoginSkipTest {

    @Test
    public void oneClickFallsBackToLoginPageAndBackCancels() {
        SsoFlow flow = new SsoFlow();
        // A one-element array lets the anonymous callback store the code; 0 means none has arrived
        // yet.
        int[] error = {0};
        SsoClient.instance.loginSkip(flow.host(), null, new LoginCallback() {
            @Override
            public void onSuccess(TicketInfo ticketInfo) {
            }

            @Override
            public void onError(int code, String msg) {
                error[0] = code;
            }
        });
        flow.untilTop(SSOLoginActivity.class);
        assertEquals("手机号登录", flow.text("tv_login_title"));

        flow.top().onBackPressed();
        flow.until(() -> error[0] != 0);
        // Backing out reports 100023, the same code the logoff and scan tests expect on cancel.
        assertEquals(100023, error[0]);
        assertTrue(flow.top() instanceof SsoFlow.Host);
    }
}
