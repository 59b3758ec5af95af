/*
 * Exercises the update flow under Robolectric: the check the main page runs as it starts, the
 * update dialog, the download into the cache's update folder, the check of the downloaded file,
 * and the install intent. Most tests use AppTestHost.serverUp. The others point the app at a
 * MockWebServer through the ugoal.server property. versionServer builds that server to answer the
 * version check with chosen values and to serve or withhold the package file. CustomUpdateChecker
 * is also called directly to test its once-a-day rule, forced updates and version comparison.
 */
package cn.alnora.ugoal;

import static cn.alnora.ugoal.AppTestHost.shownDialogView;
import static cn.alnora.ugoal.AppTestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import cn.alnora.lib_common.utils.MmkvHelper;
import cn.alnora.lib_common.widgets.update_widget.CustomUpdateChecker;
import cn.alnora.lib_mine.activitys.SettingActivity;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.ActivityManager;

/** The update check that the main page runs at its start, the download, the file check, the install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by versionServer. Tests that use serverUp leave it null, which is why stopMock
     * checks for null.
     */
    private MockWebServer mock;

    /**
     * Both storage permissions are granted before each test, so the update flow runs with storage
     * access already allowed.
     */
    @Before
    public void storagePermission() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Shuts the mock server down so its port and threads do not outlive the test.
     */
    @After
    public void stopMock() throws Exception {
        if (mock != null) {
            mock.shutdown();
        }
    }

    /**
     * Builds and fully starts the main page, whose start runs the update check. The page is then
     * taken off the shared default EventBus, so it does not stay registered after the test.
     */
    private void openMainPage() {
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(page);
    }

    /**
     * Mirrors where the download is expected: the external cache dir if there is one, else the
     * internal cache, then update/update_<versionName>.apk. For "1.2.3" that gives
     * <cache>/update/update_1.2.3.apk.
     */
    private File downloaded(String versionName) {
        File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        return new File(new File(dir, "update"), "update_" + versionName + ".apk");
    }

    /** A server whose check answers with this version and whose file is the stub server's 1.2.3 package (or missing). */
    private void versionServer(String versionName, int versionCode, boolean fileThere) throws Exception {
        versionServer(versionName, versionCode, fileThere, false);
    }

    /**
     * Reads the package bytes once, then answers each request by its path alone.
     */
    private void versionServer(String versionName, int versionCode, boolean fileThere, boolean forced) throws Exception {
        byte[] apk = Files.readAllBytes(Paths.get("stubs/server/data/files/app-1.2.3.apk"));
        mock = new MockWebServer();
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/api/ugoal/check_version")) {
                    // downloadUrl points back at this same server, and the other fields come
                    // straight from the arguments. For example, ("1.2.4", 124) advertises 1.2.4
                    // while the file served is still the 1.2.3 package.
                    return new MockResponse().setBody("{\"code\":\"0\",\"message\":\"ok\",\"data\":{\"downloadUrl\":\""
                            + mock.url("/files/app.apk") + "\",\"versionName\":\"" + versionName + "\",\"versionCode\":"
                            + versionCode + ",\"updateContent\":\"new\",\"forced\":" + forced + ",\"ignore\":false}}");
                }
                // Only the exact file path is served, and only when fileThere is true. Anything
                // else gets a 404, which the failed-download test relies on.
                if (path.equals("/files/app.apk") && fileThere) {
                    return new MockResponse().setBody(new Buffer().write(apk));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system choose a free port, so the URL is known only after start. That is
        // why the property is set here, just before AppTestHost.device().
        mock.start(java.net.InetAddress.getLoopbackAddress(), 0);
        System.setProperty("ugoal.server", mock.url("/").toString());
        AppTestHost.device();
    }

    @Test
    public void updateFound_dialog_download_fileChecked_installOffered() throws Exception {
        AppTestHost.serverUp();
        openMainPage();

        // The check runs as the main page starts, so the test waits for the update dialog.
        waitUntil(() -> shownDialogView(R.id.btn_update_now) != null);
        assertEquals("1.2.3", ((TextView) shownDialogView(R.id.tv_version_update_hint_dialog)).getText().toString());
        assertEquals("Version 1.2.3 from the stand-in server.", ((TextView) shownDialogView(R.id.tv_content_update_hint_dialog)).getText().toString());
        assertEquals(View.VISIBLE, shownDialogView(R.id.iv_close_update_dialog).getVisibility());

        // The download replaces the update-now button with install-now in the shown dialog. The
        // file must then sit at the path downloaded() computes.
        shownDialogView(R.id.btn_update_now).performClick();
        waitUntil(() -> shownDialogView(R.id.btn_install_now) != null);
        assertNull(shownDialogView(R.id.btn_update_now));
        assertTrue(downloaded("1.2.3").isFile());

        // Install starts an ACTION_VIEW intent with the package-archive MIME type, and the
        // intent's data path must be the downloaded file's path.
        shownDialogView(R.id.btn_install_now).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(downloaded("1.2.3").getPath(), install.getData().getPath());
    }

    @Test
    public void checkedToday_onlyForcedUpdateCounts() throws Exception {
        AppTestHost.serverUp();
        // Storing the current time under last_check_update marks today as already checked. From
        // then on, only a forced update passes the checker.
        MmkvHelper.putString("last_check_update", String.valueOf(System.currentTimeMillis()));
        Update update = new Update();
        update.setVersionName("1.2.3");
        update.setVersionCode(123);
        assertFalse(new CustomUpdateChecker().check(update));
        update.setForced(true);
        assertTrue(new CustomUpdateChecker().check(update));

        // With the key removed, a non-forced update passes once. The checker records that check,
        // so the next call on the same day returns false.
        MmkvHelper.remove("last_check_update");
        update.setForced(false);
        assertTrue(new CustomUpdateChecker().check(update));
        // the first check of the day is remembered
        assertFalse(new CustomUpdateChecker().check(update));
    }

    @Test
    public void failedDownload_errorToastNoInstall() throws Exception {
        // With no file on the server, the download gets a 404. It must end in the error toast,
        // with no install button and no file left at the expected path.
        versionServer("1.2.3", 123, false);
        openMainPage();
        waitUntil(() -> shownDialogView(R.id.btn_update_now) != null);

        shownDialogView(R.id.btn_update_now).performClick();
        waitUntil(() -> "下载错误，请重试！".equals(latestToast()));
        assertNull(shownDialogView(R.id.btn_install_now));
        assertFalse(downloaded("1.2.3").exists());
    }

    @Test
    public void downloadedFileOfAnotherVersion_failsCheckAndIsDeleted() throws Exception {
        // The server advertises 1.2.4 but serves the 1.2.3 package. The downloaded file fails its
        // check, is removed, and the same error toast as a failed download appears.
        versionServer("1.2.4", 124, true);
        openMainPage();
        waitUntil(() -> shownDialogView(R.id.btn_update_now) != null);

        shownDialogView(R.id.btn_update_now).performClick();
        waitUntil(() -> "下载错误，请重试！".equals(latestToast()));
        assertNull(shownDialogView(R.id.btn_install_now));
        assertFalse(downloaded("1.2.4").exists());
    }

    @Test
    public void sameVersionOnTheAppsOwnCodeScale_isNoUpdate() throws Exception {
        // Even with forced set, check returns false for this version, so forced does not override
        // the version comparison.
        AppTestHost.serverUp();
        Update update = new Update();
        update.setVersionName("1.2.2");
        update.setVersionCode(1220);
        update.setForced(true);
        assertFalse(new CustomUpdateChecker().check(update));
    }

    /**
     * Collects every dialog that is still showing and holds an install button, across all pages,
     * so a test can count them.
     */
    private static List<Dialog> shownInstallDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_install_now) != null) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    @Test
    public void forcedUpdate_downloadedFileReplacesTheDownloadingDialog() throws Exception {
        versionServer("1.2.3", 123, true, true);
        openMainPage();
        waitUntil(() -> shownDialogView(R.id.btn_update_now) != null);

        shownDialogView(R.id.btn_update_now).performClick();
        // The wait ends when an install dialog's button shows the final install text. Exactly one
        // such dialog may then be showing, so the dialog from the downloading state was replaced
        // rather than left open underneath.
        waitUntil(() -> shownInstallDialogs().stream().anyMatch(d -> "安装".equals(((TextView) d.findViewById(R.id.btn_install_now)).getText().toString())));
        assertEquals(1, shownInstallDialogs().size());
    }

    @Test
    public void forcedUpdate_laterPageGetsItsOwnInstallDialog() throws Exception {
        versionServer("1.2.3", 123, false, true);
        ActivityManager.get(); // follows the pages from the start, as after the main page's check
        // Opens the settings page through its ARouter path and builds it from the intent ARouter
        // queued, so the page receives the extras that real navigation gives it.
        ARouter.getInstance().build("/mine/setting_page").navigation();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Tapping the current-version row runs a check by hand. Since no file is served here, the
        // forced download started from this page fails.
        settings.get().findViewById(R.id.ll_current_version).performClick();
        waitUntil(() -> shownDialogView(R.id.btn_update_now) != null);
        shownDialogView(R.id.btn_update_now).performClick();
        // The settings page is destroyed before the main page opens, so a later dialog that used
        // the settings page as its context would show up in the assertion below.
        settings.pause().stop().destroy();

        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(page);
        waitUntil(() -> shownDialogView(R.id.btn_update_now) != null);
        shownDialogView(R.id.btn_update_now).performClick();
        // The newest dialog's context, unwrapped one level, must be the new main page itself. This
        // shows the dialog was built for the page now open.
        assertSame(page, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    /**
     * Reads the text of the latest toast from the standard android.R.id.message view, or returns
     * null when no toast has been shown.
     */
    private static String latestToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
