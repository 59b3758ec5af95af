/*
 * Drives the launcher activity under Robolectric from the launch intent the package manager
 * returns, and checks which way it goes on a first start and on later starts. Each test first sets
 * the server state through AppTestHost, and where needed the stored consent flag in MMKV. It then
 * launches the page and reads dialog views through AppTestHost.shownDialogView. A missing
 * privacy_dialog_show key means no consent yet, and the consent dialog shows before anything else.
 * A stored false means consent was given, and the page goes straight to the server check. Pages
 * the app starts are read from the application shadow's queue of started intents.
 */
package cn.alnora.ugoal;

import static cn.alnora.ugoal.AppTestHost.shownDialogView;
import static cn.alnora.ugoal.AppTestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.alnora.lib_broswer.CustomBrowserActivity;
import cn.alnora.lib_common.app.AppUrls;
import cn.alnora.lib_common.utils.MmkvHelper;
import cn.alnora.ugoal.activitys.StartActivity;

/** Privacy consent (its links open the browser page), server check, splash banners: the launcher page as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Uses the package's own launcher intent rather than naming the class, so the manifest's
     * choice of launcher is covered too. setup() runs create, start and resume, so the page's
     * start-up work has begun by the time this returns.
     */
    private StartActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(StartActivity.class, launch).setup().get();
    }

    private static void click(int id) {
        shownDialogView(id).performClick();
    }

    /**
     * Removes the next queued start from the application shadow, so each call uses up one entry.
     * Null means nothing was started since the last read.
     */
    private String nextStartedPage() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void freshInstallAsksConsent_declineFinishesAndStoresNothing() throws Exception {
        AppTestHost.serverUp();
        StartActivity page = launch();

        // The title and content belong to the same shown dialog. Views are looked up by id through
        // AppTestHost, which returns null when no showing dialog holds that id.
        TextView content = (TextView) shownDialogView(R.id.tv_content_hint_dialog);
        assertEquals("用户协议与隐私协议", ((TextView) shownDialogView(R.id.tv_title_hint_dialog)).getText().toString());
        Spanned text = (Spanned) content.getText();
        // Exactly two clickable spans must sit in the content, and each is checked against its own
        // text range. The second one is the link that opens the privacy URL below.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        // Calls the span's onClick directly, as a tap on it would. The started intent is taken off
        // the queue right away, so the check at the end of the test sees only what cancel starts.
        links[1].onClick(content);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(AppUrls.AgreementUrls.INSTANCE.getPrivacyUrl(), browser.getStringExtra("url"));

        // Cancel must finish the page without writing the consent key at all, so the next launch
        // asks again. A null next page shows that cancel opened nothing.
        click(R.id.tv_cancel_hint_dialog);
        assertTrue(page.isFinishing());
        assertFalse(MmkvHelper.containsKey("privacy_dialog_show"));
        assertNull(nextStartedPage());
    }

    @Test
    public void agreeStoresConsentChecksServerAndShowsSplashBanners_lastPageOpensMain() throws Exception {
        AppTestHost.serverUp();
        StartActivity page = launch();

        // The read uses true as its default, so a key that was never written fails this assertion
        // just as a stored true would.
        click(R.id.tv_ensure_hint_dialog);
        assertFalse(MmkvHelper.getBoolean("privacy_dialog_show", true));

        MZBannerView banner = page.findViewById(R.id.banner_view);
        // The banner is shown only after the server check, so the test waits for it rather than
        // asserting right after the click.
        waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        ViewPager pages = banner.getViewPager();
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_ignore_banner).getVisibility());
        assertFalse(page.isFinishing());

        // Jumping straight to the last of the two pages (index 1), without smooth scrolling, is
        // enough to open the main page and finish this one.
        pages.setCurrentItem(1, false);
        assertEquals(MainActivity.class.getName(), nextStartedPage());
        assertTrue(page.isFinishing());
    }

    @Test
    public void consentStored_serverUpOpensMainWithoutDialog() throws Exception {
        AppTestHost.serverUp();
        MmkvHelper.putBoolean("privacy_dialog_show", false);
        StartActivity page = launch();

        // With consent stored, no consent dialog appears, and the page finishes on its own after
        // the check. That is why the test waits on isFinishing.
        assertNull(shownDialogView(R.id.tv_content_hint_dialog));
        waitUntil(page::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStartedPage());
    }

    @Test
    public void serverDownShowsErrorDialog_retryChecksAgain() throws Exception {
        AppTestHost.serverDown();
        MmkvHelper.putBoolean("privacy_dialog_show", false);
        StartActivity page = launch();

        // The error dialog comes only after the failed check, hence the wait before reading its
        // text.
        waitUntil(() -> shownDialogView(R.id.tv_content_hint_dialog) != null);
        assertEquals("暂时没有连接上服务器", ((TextView) shownDialogView(R.id.tv_content_hint_dialog)).getText().toString());

        // Retry closes the error dialog at once. The main looper is then advanced by 600 ms of
        // looper time, so a re-check posted with a delay of up to that long runs before the test
        // waits for the second error dialog.
        click(R.id.tv_ensure_hint_dialog);
        assertNull(shownDialogView(R.id.tv_content_hint_dialog));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        waitUntil(() -> shownDialogView(R.id.tv_content_hint_dialog) != null);
        assertFalse(page.isFinishing());
        assertNull(nextStartedPage());
    }

    @Test
    public void noNetworkShowsErrorDialog() throws Exception {
        AppTestHost.serverUp();
        MmkvHelper.putBoolean("privacy_dialog_show", false);
        // Clearing the shadow's active network makes the device look offline. The same error text
        // then appears right after launch with no wait, even though the server is up.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();

        assertNotNull(shownDialogView(R.id.tv_content_hint_dialog));
        assertEquals("暂时没有连接上服务器", ((TextView) shownDialogView(R.id.tv_content_hint_dialog)).getText().toString());
    }
}
