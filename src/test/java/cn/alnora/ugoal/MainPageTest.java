/*
 * Opens the main activity against the stub server and exercises the store web page it hosts.
 * Titles reported through the web chrome client drive the title bar, back, share and settings
 * buttons. Messages posted to the JavaScript bridge open the share dialog or the login page.
 * login_success and exiting_out events on the default bus either hand the store token to the
 * page's cookies, or log out and rebuild the web view. Each test builds a new MainActivity in
 * setup and only unregisters it from the bus afterwards.
 */
package cn.alnora.ugoal;

import static cn.alnora.ugoal.AppTestHost.shownDialogView;
import static cn.alnora.ugoal.AppTestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.base.common.constant.XiaoEConst;
import cn.alnora.lib_common.beans.XiaoeInfoBean;
import cn.alnora.lib_common.utils.MmkvHelper;
import cn.alnora.lib_mine.manager.UserManager;

/**
 * The main page's store web page and its bridge actions, login-state events. MainActivity is
 * not destroyed here: the app ends its process when it is.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity page;
    private WebView web;

    @Before
    public void openMainPage() throws Exception {
        // Starts the stub server and sets the device id before the activity reads either.
        AppTestHost.serverUp();
        // the update check ran today already
        MmkvHelper.putString("last_check_update", String.valueOf(System.currentTimeMillis()));
        page = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The web view is the first child of the first child of ll_container; the logout test
        // reads the rebuilt view through the same path.
        web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.ll_container)).getChildAt(0)).getChildAt(0);
    }

    @After
    public void leave() {
        // The page registered itself on the bus, and unregistering here keeps an old page from
        // receiving the next test's posts.
        EventBus.getDefault().unregister(page);
    }

    /** The page's title arriving, as the store web SDK reports it. */
    private void title(String title) {
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
    }

    /** A message the page posts through the SDK's JS bridge. */
    private void pagePosts(int action, String data) {
        // The bridge is looked up under the name the page's script uses. postMessage is called by
        // reflection, so the test needs only its method name and parameter types.
        Object bridge = shadowOf(web).getJavascriptInterface("XiaoEJsBridge");
        ReflectionHelpers.callInstanceMethod(bridge, "postMessage",
                ClassParameter.from(int.class, action), ClassParameter.from(String.class, data));
    }

    private int visibility(int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void titleActionSetsTitleBackShareAndSettings() {
        web.loadUrl("https://APP_ID.h5.xiaoeknow.com/course/42");
        // The title is sent again on every poll until the share button shows, so it is applied
        // once the page has taken in the loaded URL.
        waitUntil(() -> {
            title("课程详情");
            return visibility(R.id.iv_share) == View.VISIBLE;
        });
        assertEquals("课程详情", ((TextView) page.findViewById(R.id.tv_main_title)).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.iv_main_back));
        assertEquals(View.GONE, visibility(R.id.iv_setting));
        // Idling the main looper for two seconds lets delayed main-thread work run, after which
        // the splash view must be gone.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.GONE, visibility(R.id.iv_main_splash));
    }

    @Test
    public void shareShowsOnConfiguredPathsButNotOnOrderCartOrPaidPages() {
        web.loadUrl("https://APP_ID.h5.xiaoeknow.com/course/42");
        waitUntil(() -> {
            title("课程详情");
            return visibility(R.id.iv_share) == View.VISIBLE;
        });
        // The order and cart titles hide share even on a course path, and returning to the course
        // title shows it again.
        title("确认订单");
        assertEquals(View.INVISIBLE, visibility(R.id.iv_share));
        title("课程详情");
        assertEquals(View.VISIBLE, visibility(R.id.iv_share));
        title("购物车");
        assertEquals(View.INVISIBLE, visibility(R.id.iv_share));

        // A shop path is not one of the share paths, so share stays hidden.
        web.loadUrl("https://APP_ID.h5.xiaoeknow.com/shop/1");
        title("店铺");
        assertEquals(View.INVISIBLE, visibility(R.id.iv_share));

        // At the store's root URL the back button is hidden.
        web.loadUrl("https://APP_ID.h5.xiaoeknow.com/");
        title("首页");
        assertEquals(View.INVISIBLE, visibility(R.id.iv_main_back));
    }

    @Test
    public void shareActionOpensShareDialog_copyLinkPutsLinkOnClipboard() {
        // Storage permissions are granted up front, so no permission request stands between the
        // share action and its dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The JSON payload carries content, image, link and title; the link is what the copy row
        // later puts on the clipboard.
        pagePosts(1, "{\"share_content\":\"A course\",\"share_image\":\"\",\"share_link\":\"https://APP_ID.h5.xiaoeknow.com/course/42\",\"share_title\":\"Course 42\"}");
        waitUntil(() -> shownDialogView(R.id.ll_link_share_dialog) != null);

        shownDialogView(R.id.ll_link_share_dialog).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://APP_ID.h5.xiaoeknow.com/course/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link also closes the dialog.
        assertTrue(shownDialogView(R.id.ll_link_share_dialog) == null);
    }

    @Test
    public void loginSuccessEventHandsStoreTokenToWebPage() {
        // Store credentials are saved first, so the login_success handler has a token to write.
        // The cookie is then read for the web view's current URL.
        UserManager.getInstance().saveXiaoeInfo(new XiaoeInfoBean("xe_token", "tok-123", 7200));
        EventBus.getDefault().post("login_success");
        String cookie = CookieManager.getInstance().getCookie(web.getUrl());
        assertTrue(cookie, cookie != null && cookie.contains("xe_token=tok-123"));
        assertFalse(UserManager.getInstance().isXiaoeTokenExpired());
    }

    @Test
    public void exitingOutEventLogsOutAtServer_clearsLoginAndRebuildsWebPage() {
        UserManager.getInstance().saveLoginToken("app-token");
        UserManager.getInstance().saveXiaoeInfo(new XiaoeInfoBean("xe_token", "tok-123", 7200));
        // The logout goes through the server asynchronously, which is why the test waits for the
        // app token to clear.
        EventBus.getDefault().post("exiting_out");

        waitUntil(() -> UserManager.getInstance().getLoginToken().isEmpty());
        assertTrue(UserManager.getInstance().getXiaoeInfoBean() == null);
        ViewGroup container = page.findViewById(R.id.ll_container);
        // The container must again hold a single child, and its web view must be a new instance
        // rather than the old one.
        waitUntil(() -> container.getChildCount() == 1 && ((ViewGroup) container.getChildAt(0)).getChildAt(0) != web);
        WebView rebuilt = (WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals(XiaoEConst.INSTANCE.getXIAOE_URL(), rebuilt.getUrl());
        // The old web view must be destroyed, and the rebuilt one starts at the store's base URL.
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void loginNeededActionWithoutLoginOpensLoginPage() {
        // With no login token saved, this bridge message starts the login activity and leaves
        // share hidden.
        pagePosts(2, "");
        android.content.Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(cn.alnora.lib_mine.activitys.LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(View.INVISIBLE, visibility(R.id.iv_share));
    }

    @Test
    public void activityPageOpensInBrowserPage() {
        // An activity path is handed to the browser activity along with the page's title, and the
        // start happens once that title arrives.
        web.loadUrl("https://APP_ID.h5.xiaoeknow.com/megagame/activity/7");
        title("大赛");
        android.content.Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(cn.alnora.lib_broswer.CustomBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://APP_ID.h5.xiaoeknow.com/megagame/activity/7", browser.getStringExtra("url"));
        assertEquals("大赛", browser.getStringExtra("title"));
    }

    @Test
    public void settingsShowOnMinePageWhenLoggedIn_andOpenSettingsPage() {
        // Settings show on the mine page only when a login token exists. The same title is sent
        // again after the token is saved, because visibility is decided when a title arrives.
        title("我的");
        assertEquals(View.GONE, visibility(R.id.iv_setting));
        UserManager.getInstance().saveLoginToken("app-token");
        title("我的");
        assertEquals(View.VISIBLE, visibility(R.id.iv_setting));

        page.findViewById(R.id.iv_setting).performClick();
        android.content.Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(cn.alnora.lib_mine.activitys.SettingActivity.class.getName(), settings.getComponent().getClassName());
    }
}
