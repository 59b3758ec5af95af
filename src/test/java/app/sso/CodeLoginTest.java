/*
 * Logs in with an SMS code read from the stub server's log and checks which phone the returned
 * service ticket belongs to. A wrong code must be refused while the code page stays open. The
 * resend link must stay disabled until the countdown runs out, and a resent code must work.
 * Registering from the login page must follow the same path: captcha, code, then a finished login
 * page with a new account on the server.
 */
package app.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.lib_common.utils.MmkvHelper;
import cn.alnora.sso.mvvm.view.activity.SSOPageActivity;

/** Login with the code that the server's log shows; a wrong code keeps the page open. */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {

    /**
     * Takes the TicketInfo the login page put in its result intent under extra_data_1. It then
     * asks the stub server which phone that service ticket was issued to.
     */
    private static String ticketPhone(SsoFlow flow, Activity page) {
        TicketInfo ticket = (TicketInfo) shadowOf(page).getResultIntent().getSerializableExtra("extra_data_1");
        return flow.server().accounts().phoneForTicket(ticket.serviceTicket);
    }

    @Test
    public void smsCodeLogsInANewPhoneAndAWrongCodeIsRefused() {
        SsoFlow flow = new SsoFlow();
        Activity login = flow.loginPage(1);
        flow.type("cet_login_phone", "13900000016");
        flow.click("bt_login");
        flow.answerCaptcha(true);
        Activity code = flow.untilTop(SSOPageActivity.class);
        // By the time the code page shows, a non-empty totp_key has been stored through
        // MmkvHelper.
        assertFalse(MmkvHelper.getString("totp_key").isEmpty());
        String sent = flow.lastCode("13900000016");

        // Picks a code that surely differs from the one sent: 000000, or 111111 if 000000 was the
        // real one.
        flow.typeCode("000000".equals(sent) ? "111111" : "000000");
        flow.untilToast("wrong or used code");
        assertFalse(code.isFinishing());

        flow.typeCode(sent);
        // The first login page finishes with RESULT_OK, so the original caller gets the ticket
        // from that page and not from the code page.
        flow.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13900000016", ticketPhone(flow, login));
    }

    @Test
    public void resendAfterTheCountdownSendsANewCode() {
        SsoFlow flow = new SsoFlow();
        flow.loginPage(1);
        flow.type("cet_login_phone", "13900000017");
        flow.click("bt_login");
        flow.answerCaptcha(true);
        flow.untilTop(SSOPageActivity.class);
        TextView resend = (TextView) flow.find("tv_retry_send_code");
        assertFalse(resend.isEnabled());
        // Moving the main looper clock on by 61 seconds runs out the resend countdown, so the test
        // expects that countdown to last at most that long.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(resend.isEnabled());
        // Clears older toasts so untilToast waits for the toast from this send.
        ShadowToast.reset();
        flow.click("tv_retry_send_code");
        flow.answerCaptcha(true);
        flow.untilToast("验证码已发送");
        assertFalse(resend.isEnabled());
        flow.typeCode(flow.lastCode("13900000017"));
        // Logging in with a code on a new phone creates the account on the server.
        flow.until(() -> flow.server().accounts().exists("13900000017"));
    }

    @Test
    public void registerSendsACodeToTheNewPhoneAndLogsIn() {
        SsoFlow flow = new SsoFlow();
        Activity login = flow.loginPage(0);
        flow.click("tv_go_register");
        flow.untilTop(SSOPageActivity.class);
        flow.type("cet_phone", "13700000017");
        ((android.widget.CheckBox) flow.find("cb_policy_and_agreement")).setChecked(true);
        flow.click("bt_get_sms");
        flow.answerCaptcha(true);
        flow.until(() -> flow.find("vciv_code") != null);
        flow.typeCode(flow.lastCode("13700000017"));
        flow.until(login::isFinishing);
        assertEquals("13700000017", ticketPhone(flow, login));
        assertTrue(flow.server().accounts().exists("13700000017"));
    }
}
