package cn.alnora.lib_broswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: the browser page reached through its route, with the page's bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class BrowserPageTest {

    private CustomBrowserActivity open(String url, String title) {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/broswer/broswer_page").withString("url", url).withString("title", title).navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CustomBrowserActivity.class, intent).setup().get();
    }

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
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "jsbridge://call?handler=loginSuccess&data=" + Uri.encode(next)));

        Intent reopened = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomBrowserActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(next, reopened.getStringExtra("url"));
        assertEquals("关于", reopened.getStringExtra("title"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutUrlOrTitleNothingLoadsAndBackClosesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/broswer/broswer_page").navigation();
        CustomBrowserActivity page = Robolectric.buildActivity(CustomBrowserActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        assertEquals("", ((TextView) page.findViewById(R.id.tv_browser_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_browser_bar).getVisibility());
        assertNull(shadowOf(webView(page)).getLastLoadedUrl());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
