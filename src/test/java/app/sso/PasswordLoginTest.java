/*
 * Logs in with a phone and password against the stub server. A malformed phone and a wrong
 * password must each keep the page open with a toast. After repeated wrong passwords, the login
 * must also pass an image captcha, and a wrong captcha answer is refused even with the right
 * password. On success the page finishes with RESULT_OK, and its ticket maps back to the phone.
 */
package app.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;

/** Password login; a malformed phone, a wrong password, and the captcha after 1506. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    /**
     * Takes the TicketInfo the page put in its result intent under extra_data_1.
     */
    private static TicketInfo ticket(Activity page) {
        return (TicketInfo) shadowOf(page).getResultIntent().getSerializableExtra("extra_data_1");
    }

    @Test
    public void registeredPhoneLogsInWithItsPassword() {
        SsoFlow flow = new SsoFlow();
        flow.server().accounts().register("13800000015", "pass1234");
        Activity page = flow.loginPage(0);

        flow.type("cet_login_phone", "1380000");
        flow.type("cet_login_password", "pass1234");
        flow.click("bt_login");
        // The seven-digit phone is refused with a toast that is checked at once, without waiting,
        // and the page stays open.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        flow.type("cet_login_phone", "13800000015");
        flow.type("cet_login_password", "wrong123");
        flow.click("bt_login");
        flow.untilToast("wrong account or password");
        assertFalse(page.isFinishing());

        flow.type("cet_login_password", "pass1234");
        flow.click("bt_login");
        flow.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("13800000015", flow.server().accounts().phoneForTicket(ticket(page).serviceTicket));
    }

    @Test
    public void afterWrongPasswordsTheImageCaptchaIsAskedAndChecked() {
        SsoFlow flow = new SsoFlow();
        flow.server().accounts().register("13800000016", "pass1234");
        Activity page = flow.loginPage(0);
        flow.type("cet_login_phone", "13800000016");
        flow.type("cet_login_password", "wrong123");
        // Three wrong passwords in a row. The toast is reset each time so untilToast waits for
        // this attempt's answer.
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            flow.click("bt_login");
            flow.untilToast("wrong account or password");
        }
        flow.type("cet_login_password", "pass1234");
        flow.click("bt_login");
        // Now a captcha is asked for; a wrong answer is refused even with the correct password.
        flow.answerCaptcha(false);
        flow.untilToast("wrong image code");

        flow.click("bt_login");
        // The same password with a correct captcha answer logs in.
        flow.answerCaptcha(true);
        flow.until(page::isFinishing);
        assertEquals("13800000016", flow.server().accounts().phoneForTicket(ticket(page).serviceTicket));
    }
}
