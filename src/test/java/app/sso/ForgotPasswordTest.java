/*
 * Registers an account with an old password and goes from the login page to forgot password. There
 * the test requests a code, types it from the server log and sets a new password. A fresh
 * SSOLoginActivity then comes to the top in password mode, and the server now accepts only the new
 * password. Logging in with it must finish the original login page with RESULT_OK.
 */
package app.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.alnora.sso.mvvm.view.activity.SSOLoginActivity;
import cn.alnora.sso.mvvm.view.activity.SSOPageActivity;

/** Forgot password, code from the log, new password; the login page comes back in password mode. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void codeThenNewPasswordReplacesTheOldOne() {
        SsoFlow flow = new SsoFlow();
        flow.server().accounts().register("13600000018", "old12345");
        Activity login = flow.loginPage(0);
        flow.click("tv_forget_password");
        flow.untilTop(SSOPageActivity.class);
        flow.type("cet_phone", "13600000018");
        flow.click("bt_get_sms");
        flow.answerCaptcha(true);
        flow.until(() -> flow.find("vciv_code") != null);
        flow.typeCode(flow.lastCode("13600000018"));
        flow.until(() -> flow.find("bt_done") != null);
        flow.type("cet_password", "new12345");
        flow.click("bt_done");
        // Waits for a second SSOLoginActivity, not the original one, to reach the top.
        flow.until(() -> flow.top() != login && flow.top().getClass() == SSOLoginActivity.class);
        Activity again = flow.top();
        // That page is started with FLAG_ACTIVITY_CLEAR_TOP and shows the password-login title.
        assertTrue((again.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("密码登录", flow.text("tv_login_title"));
        assertTrue(flow.server().accounts().checkPassword("13600000018", "new12345"));
        assertFalse(flow.server().accounts().checkPassword("13600000018", "old12345"));

        // back on the login page in password mode: the new password logs in, for the first caller
        flow.type("cet_login_phone", "13600000018");
        flow.type("cet_login_password", "new12345");
        ((CheckBox) flow.find("cb_policy_and_agreement")).setChecked(true);
        flow.click("bt_login");
        // Finishing is checked on the first login page, not on the one now on top, because that is
        // where the result must land.
        flow.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
