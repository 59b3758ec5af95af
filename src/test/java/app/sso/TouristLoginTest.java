/*
 * Checks that the tourist entry on the login page in display mode 1 finishes the page with a
 * login: the returned ticket names an account the stub server knows, and the password stored with
 * the ticket is that account's password.
 */
package app.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.appboot.commonsdk.ticket.TicketStore;

/** The tourist entry registers an anonymous account whose name and password are kept. */
@RunWith(RobolectricTestRunner.class)
public class TouristLoginTest {

    @Test
    public void touristLogsInAnonymously() {
        SsoFlow flow = new SsoFlow();
        Activity login = flow.loginPage(1);
        flow.click("tv_tourist_mode");
        flow.until(login::isFinishing);
        // The ticket sits under extra_data_1 in the finished page's result intent.
        TicketInfo ticket = (TicketInfo) shadowOf(login).getResultIntent().getSerializableExtra("extra_data_1");
        assertEquals(5, ticket.loginType);
        assertEquals(ticket.username, flow.server().accounts().phoneForTicket(ticket.serviceTicket));
        assertNotNull(TicketStore.getTicketInfo().password);
        assertEquals(true, flow.server().accounts().checkPassword(ticket.username, TicketStore.getTicketInfo().password));
    }
}
