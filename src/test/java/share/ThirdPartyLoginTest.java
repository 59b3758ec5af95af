/*
 * Drives the login page through SsoFlow. weChatLogin presses the WeChat button, checks the auth
 * request and replies with a user code. loggedInPhone waits for the page to finish and asks the
 * server which phone its ticket belongs to. The same WeChat user logs in twice: first by binding a
 * phone with an SMS code, then directly.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sso.SsoFlow;
import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.sso.mvvm.view.activity.SSOPageActivity;

/** WeChat login from the login page; an unbound WeChat user binds a phone, a bound one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private SsoFlow flow;

    /** The login page's WeChat button, and WeChat's answer to the auth request with the user's code. */
    private Activity weChatLogin(String userCode) {
        Activity login = flow.loginPage(1);
        // Clearing first makes get(0) the request from this click, which the second login depends
        // on.
        flow.toOtherApps.clear();
        flow.click("iv_login_weixin");
        flow.until(() -> !flow.toOtherApps.isEmpty());
        Intent toWeChat = flow.toOtherApps.get(0);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
        assertEquals("snsapi_userinfo,snsapi_friend,snsapi_message", req.scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = userCode;
        resp.state = req.state;
        TencentApps.weChatAnswers(flow.app, resp);
        return login;
    }

    private String loggedInPhone(Activity login) {
        flow.until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        TicketInfo ticket = (TicketInfo) shadowOf(login).getResultIntent().getSerializableExtra("extra_data_1");
        // phoneForTicket leaves the ticket good, so this lookup does not use it up.
        return flow.server().accounts().phoneForTicket(ticket.serviceTicket);
    }

    @Test
    public void unboundWeChatUserBindsAPhoneThenLogsInDirectly() throws Exception {
        // The WeChat package is installed before the flow starts. ShareTest shows that WeChat
        // login without it fails.
        TencentApps.install(RuntimeEnvironment.getApplication(), "com.tencent.mm");
        flow = new SsoFlow();

        Activity login = weChatLogin("wx-user-20");
        flow.untilTop(SSOPageActivity.class);
        flow.type("cet_phone", "13600000020");
        flow.click("bt_get_sms");
        flow.answerCaptcha(true);
        flow.until(() -> flow.find("vciv_code") != null);
        flow.typeCode(flow.lastCode("13600000020"));
        assertEquals("13600000020", loggedInPhone(login));

        // With the same user code now bound, login goes straight to the result with the same phone
        // and no phone page.
        assertEquals("13600000020", loggedInPhone(weChatLogin("wx-user-20")));
    }
}
