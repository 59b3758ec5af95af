/*
 * Covers how the login page handles a ticket from the SSO client. A ticket issued for an account
 * leads to an app login token, the user's phone, store credentials, the stored granting ticket and
 * a login_success event. An unknown ticket yields login_failed and stores nothing. The page is
 * built directly, and its first step must be a for-result launch of the SSO skip activity. The
 * ticket is then fed through onSuccess, and the test runs the looper until the page finishes.
 */
package cn.alnora.ugoal;

import static cn.alnora.ugoal.AppTestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.sso.SsoFlow;
import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.lib_common.utils.MmkvHelper;
import cn.alnora.lib_mine.activitys.LoginActivity;
import cn.alnora.lib_mine.manager.UserManager;
import cn.alnora.sso.mvvm.view.activity.SSOLoginTempSkipActivity;

/** The login page asks the SSO client for a ticket, logs in to the app with it, then to the store. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

    /** The login-state events the app posts. */
    public static class Events {
        /**
         * Event names in arrival order; only String events reach on.
         */
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            seen.add(event);
        }
    }

    private final Events events = new Events();
    private SsoFlow flow;

    @Before
    public void setUp() {
        // A new SsoFlow per test provides the ticket used by the success case.
        flow = new SsoFlow();
        AppTestHost.device();
        // Registered before any page exists, so no event posted during login is missed. tearDown
        // unregisters it so the bus holds no test object between tests.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    private LoginActivity openLoginPage() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opening the page must at once request the SSO activity for a result. The intent is only
        // checked here; the test delivers the result itself through onSuccess.
        Intent sso = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(SSOLoginTempSkipActivity.class.getName(), sso.getComponent().getClassName());
        return page;
    }

    @Test
    public void ssoTicketLogsInToAppAndStore_thenLoginSuccess() {
        TicketInfo ticket = flow.loggedIn("13800001111", "abc12345");
        LoginActivity page = openLoginPage();

        page.onSuccess(ticket);
        // The login does not finish within onSuccess, so the test idles the looper until the page
        // finishes; this happens on success and on failure alike.
        waitUntil(page::isFinishing);
        assertFalse(UserManager.getInstance().getLoginToken().isEmpty());
        assertEquals("13800001111", UserManager.getInstance().getUserPhone());
        assertNotNull(UserManager.getInstance().getXiaoeInfoBean());
        assertFalse(UserManager.getInstance().isXiaoeTokenExpired());
        // After login, the granting ticket is kept under this key.
        assertEquals(ticket.grantingTicket, MmkvHelper.getString("sso_login_grant_key"));
        assertTrue(events.seen.contains("login_success"));
    }

    @Test
    public void ticketTheServerRefuses_loginFailedAndNothingStored() {
        LoginActivity page = openLoginPage();
        // Tickets the SSO flow never issued, which the server refuses.
        TicketInfo ticket = new TicketInfo();
        ticket.serviceTicket = "ST-not-issued";
        ticket.grantingTicket = "TGT-not-issued";

        page.onSuccess(ticket);
        waitUntil(page::isFinishing);
        assertTrue(events.seen.contains("login_failed"));
        assertFalse(events.seen.contains("login_success"));
        assertTrue(UserManager.getInstance().getLoginToken().isEmpty());
        assertNull(UserManager.getInstance().getXiaoeInfoBean());
    }
}
