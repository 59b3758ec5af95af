/*
 * Drives two account-change flows for a logged-in user through SsoFlow against the stub server. In
 * the first, the old password is verified before a new one is set. In the second, the account
 * moves to a new phone after a password check and an SMS code. Each flow starts from an SsoClient
 * call on the host and steps through SSOPageActivity by view ids, waiting with until. Each then
 * checks both the ticket handed to the callback and the server's account store.
 */
package app.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sso.client.SsoClient;
import cn.alnora.sso.mvvm.view.activity.SSOPageActivity;
import cn.alnora.appboot.commonsdk.ticket.TicketStore;

/** Verify the account then set a password; change phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountChangeTest {

    @Test
    public void verifiedAccountSetsANewPassword() {
        SsoFlow flow = new SsoFlow();
        flow.loggedIn("13400000023", "old12345");
        SsoFlow.Result result = new SsoFlow.Result();
        SsoClient.instance.verifyAccount(flow.host(), result);
        flow.untilTop(SSOPageActivity.class);
        flow.type("cet_password", "old12345");
        flow.click("bt_next");
        flow.until(() -> flow.find("bt_done") != null);
        flow.type("cet_password", "new12345");
        flow.click("bt_done");
        flow.until(result::done);
        // The callback's ticket names the same account as the stored ticket; the openid survives
        // the password change.
        assertEquals(TicketStore.getTicketInfo().openid, result.ticket.openid);
        assertTrue(flow.server().accounts().checkPassword("13400000023", "new12345"));
    }

    @Test
    public void phoneMovesToTheNewNumberAfterItsCode() {
        SsoFlow flow = new SsoFlow();
        flow.loggedIn("13400000024", "pass1234");
        SsoFlow.Result result = new SsoFlow.Result();
        SsoClient.instance.changePhone(flow.host(), result);
        flow.untilTop(SSOPageActivity.class);
        // Waits until the logo list holds its two items before pressing next, so the first page
        // has finished loading.
        flow.until(() -> ((RecyclerView) flow.find("rv_logo")).getAdapter().getItemCount() == 2);

        flow.click("bt_next");
        flow.until(() -> flow.find("cet_password") != null);
        flow.type("cet_password", "pass1234");
        flow.click("bt_next");
        flow.until(() -> flow.find("bt_get_sms") != null);
        flow.type("cet_phone", "13400000025");
        flow.click("bt_get_sms");
        // Solves the image captcha that guards SMS sending. The code itself is then read back from
        // the server's log with lastCode.
        flow.answerCaptcha(true);
        flow.until(() -> flow.find("vciv_code") != null);
        flow.typeCode(flow.lastCode("13400000025"));
        flow.until(() -> flow.find("tv_phone_tip_done") != null && flow.find("tv_phone_tip_done").isShown());
        // The tip shows the new number after its country code, split into groups of three, four
        // and four digits.
        assertEquals("手机号已更换为 +86 134 0000 0025", flow.text("tv_phone_tip_done"));
        flow.click("bt_next");
        flow.until(result::done);
        // The ticket now carries the new mobile, and the server keeps only the new number; the old
        // one no longer exists as an account.
        assertEquals("13400000025", result.ticket.mobile);
        assertTrue(flow.server().accounts().exists("13400000025"));
        assertFalse(flow.server().accounts().exists("13400000024"));
    }
}
