/*
 * Runs the write-off flow for a logged-in account. It opens the tip page, moves to the verify
 * page, confirms a dialog, solves the captcha and types the SMS code from the server log. A final
 * dialog then reports the deletion, and closing it completes the callback. The account must be
 * gone from the server and the stored ticket cleared. Cancelling on the tip page instead must
 * report an error and keep the account.
 */
package app.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sso.client.SsoClient;
import cn.alnora.sso.mvvm.view.activity.SSOPageActivity;
import cn.alnora.appboot.commonsdk.ticket.TicketStore;

/** Write-off: tip, verify the account by a code, confirm, the server deletes it; back cancels. */
@RunWith(RobolectricTestRunner.class)
public class LogoffTest {

    @Test
    public void writeOffWithTheCodeDeletesTheAccount() {
        SsoFlow flow = new SsoFlow();
        flow.loggedIn("13500000022", "pass1234");
        SsoFlow.Result result = new SsoFlow.Result();
        SsoClient.instance.logoff(flow.host(), "13500000022", result);
        flow.untilTop(SSOPageActivity.class);
        // The title shows the phone with its middle four digits masked.
        assertEquals("注销账号:135****0022", flow.text("tv_title"));

        flow.click("bt_next");
        flow.until(() -> flow.find("cet_phone") != null);
        flow.click("bt_next");
        // The second next opens a confirm dialog; confirming it leads on to the captcha and then
        // to the code boxes.
        flow.click("bt_dialog_confirm");
        flow.answerCaptcha(true);
        flow.until(() -> flow.find("vciv_code") != null);
        flow.typeCode(flow.lastCode("13500000022"));
        flow.until(() -> flow.find("bt_dialog_confirm") != null && flow.find("bt_dialog_confirm").isShown());
        assertEquals("账号已注销", flow.text("tv_dialog_message"));
        // Closing the deletion dialog is what completes the callback, here with a ticket.
        flow.click("bt_dialog_confirm");
        flow.until(result::done);
        assertTrue(result.ticket != null);
        assertFalse(flow.server().accounts().exists("13500000022"));
        // The stored ticket is cleared along with the server's account.
        assertNull(TicketStore.getTicketInfo());
    }

    @Test
    public void backOnTheTipCancels() {
        SsoFlow flow = new SsoFlow();
        flow.loggedIn("13500000023", "pass1234");
        SsoFlow.Result result = new SsoFlow.Result();
        SsoClient.instance.logoff(flow.host(), "13500000023", result);
        flow.untilTop(SSOPageActivity.class);
        flow.click("bt_cancel");
        flow.until(result::done);
        // Cancelling reports 100023 and leaves the account on the server.
        assertEquals(Integer.valueOf(100023), result.error);
        assertTrue(flow.server().accounts().exists("13500000023"));
    }
}
