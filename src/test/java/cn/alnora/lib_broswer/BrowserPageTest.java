/*
 * Drives the browser activity through its route and the web view's shadow to check what it loads,
 * how bridge calls are handled and when the page closes. Most tests open the page by route, take
 * the intent the application shadow recorded, and build the activity from it. One test instead
 * builds a subclass directly. Bridge calls are simulated by passing jsbridge URLs to the web view
 * client's shouldOverrideUrlLoading. A reopened page is read back as the next activity the page
 * itself started.
 */
package cn.alnora.lib_broswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.just.agentweb.MiddlewareWebChromeBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.alnora.lib_broswer.middleware.WebChromeMiddleware;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The browser page reached through its route, with the page's bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class BrowserPageTest {

    /**
     * The route's navigation starts no activity here; it only records an intent with the url and
     * title extras in the application's shadow. The activity is then built from that intent, and
     * setup takes it through create, start and resume.
     */
    private CustomBrowserActivity open(String url, String title) {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/broswer/broswer_page").withString("url", url).withString("title", title).navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CustomBrowserActivity.class, intent).setup().get();
    }

    /**
     * Reaches into the page's mAgentWeb field for the web view it created. The tests need that
     * view to read its shadow's last loaded URL and its clients.
     */
    private static WebView webView(CustomBrowserActivity page) {
        return page.mAgentWeb.getWebCreator().getWebView();
    }

    @Test
    public void pageLoadsItsUrlAndLoginSuccessReopensWithTheNewUrl() {
        CustomBrowserActivity page = open("http://127.0.0.1/ugoal/about_us.html", "关于");
        WebView web = webView(page);
        assertEquals("关于", ((TextView) page.findViewById(R.id.tv_browser_title)).getText().toString());
        assertEquals("http://127.0.0.1/ugoal/about_us.html", shadowOf(web).getLastLoadedUrl());

        // the page calls its loginSuccess handler with the url to open
        String next = "http://127.0.0.1/ugoal/privacy.html?login=1";
        // The data parameter is URI-encoded because the target URL carries its own query string.
        // True means the client consumed the bridge URL instead of letting the web view load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "jsbridge://call?handler=loginSuccess&data=" + Uri.encode(next)));

        // The restart is recorded on the page's own shadow: a new copy of the activity gets the
        // new url and keeps the original title, while this instance finishes.
        Intent reopened = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomBrowserActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(next, reopened.getStringExtra("url"));
        assertEquals("关于", reopened.getStringExtra("title"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutUrlOrTitleNothingLoadsAndBackClosesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        // No extras are set, so the title view stays empty and nothing is loaded, yet the title
        // bar stays visible.
        ARouter.getInstance().build("/broswer/broswer_page").navigation();
        CustomBrowserActivity page = Robolectric.buildActivity(CustomBrowserActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        assertEquals("", ((TextView) page.findViewById(R.id.tv_browser_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_browser_bar).getVisibility());
        assertNull(shadowOf(webView(page)).getLastLoadedUrl());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void afterPayCompleteOnlyBackReopensThePage() {
        CustomBrowserActivity page = open("http://127.0.0.1/megagame/activity/7", "大赛");
        WebView web = webView(page);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "jsbridge://call?handler=payComplete&data=" + Uri.encode("http://127.0.0.1/megagame/activity/8"));

        // payComplete only records the URL; a key other than back neither starts a page nor
        // finishes this one.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());

        // Back is consumed (true), and only then is the recorded URL opened and this page
        // finished.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("http://127.0.0.1/megagame/activity/8", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        assertTrue(page.isFinishing());
    }

    /** A page that hands its own chrome middleware to the browser base. */
    public static class TitleWatchingPage extends BaseBrowserActivity {
        /**
         * Every title the custom middleware receives, in arrival order.
         */
        final List<String> titles = new ArrayList<>();

        @Override
        protected String getUrl() {
            return "http://127.0.0.1/ugoal/about_us.html";
        }

        @Override
        protected void initView() {
        }

        /**
         * The base class wires this middleware into the web chrome chain. Calling super keeps the
         * default title handling, which the test checks through mTvTitle.
         */
        @Override
        protected MiddlewareWebChromeBase createMiddleWareWebChrome() {
            return new WebChromeMiddleware() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    titles.add(title);
                    super.onReceivedTitle(view, title);
                }
            };
        }

        @Override
        public void compressFile(String type, Uri[] uris, ValueCallback<Uri[]> callback) {
        }
    }

    @Test
    public void pageChromeMiddlewareReceivesTheWebViewsEvents() {
        // Built without a route or intent, since getUrl supplies the URL itself.
        TitleWatchingPage page = Robolectric.buildActivity(TitleWatchingPage.class).setup().get();
        WebView web = page.mAgentWeb.getWebCreator().getWebView();
        // Progress is driven to 100 first, as a finished load would report it, before the title
        // event arrives.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "关于我们");
        assertEquals(Collections.singletonList("关于我们"), page.titles);
        assertEquals("关于我们", page.mTvTitle.getText().toString());
    }
}
