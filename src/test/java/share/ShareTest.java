/*
 * Runs the share module with the WeChat and QQ packages installed. Each test dispatches a share or
 * login, captures the Intent the module starts, and decodes it with the SDK's own request class.
 * It then plays the other app's reply and checks what the listener heard. WeChat replies arrive by
 * building WeChatHandleActivity from the Intent that TencentApps sends. QQ replies arrive through
 * ShareManager.onActivityResult.
 */
package share;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.module.share.R;
import cn.alnora.share.platform.impl.wechat.WeChatHandleActivity;
import share.boot.ShareManager;
import cn.alnora.share.mvvm.model.entity.ShareAuthInfo;
import share.core.ShareAuthListener;
import share.core.ShareError;
import share.core.ShareLauncher;
import share.core.ShareListener;
import share.media.TextOnlyMedia;
import share.params.ShareContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Shares reach the WeChat and QQ apps as their SDKs send them, and their answers the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareTest {

    /**
     * Collects every listener callback in order as text, compared whole through toString, so an
     * extra or missing callback fails.
     */
    private final List<String> heard = new ArrayList<>();
    private final ShareListener listener = new ShareListener() {
        public void onError(ShareError error) { heard.add("error " + error.code); }
        public void onSuccess(int shareType) { heard.add("success " + shareType); }
        public void onStart(int shareType) { heard.add("shared " + shareType); }
        public void onCancel() { heard.add("cancel"); }
    };
    private Application app;
    private AppCompatActivity activity;
    private TextOnlyMedia page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // install also nulls ShareManager's static instance, so the previous test's manager is
        // gone before initialize runs.
        TencentApps.install(app, "com.tencent.mm", "com.tencent.mobileqq");
        ShareManager.initialize(app, new ShareContent.Builder().setQQAppId("1101").setWeChatAppId("wx42").build());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        page = new TextOnlyMedia("https://example.org/course/7");
        page.setTitle("Course 7");
        page.setText("Seven lessons");
    }

    @Test
    public void webPageGoesToWeChatFromTheShareDialog() {
        // Clicking the dialog's ll_wechat row picks WeChat, whose request is started on the
        // application rather than the activity.
        new ShareLauncher(activity).setMedia(page).setListener(listener).setPlatforms(3, 4, 1).showPlatformDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_wechat).performClick();

        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Req(Bundle) reads the request back from the extras, so the fields are checked as WeChat
        // would receive them.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://example.org/course/7", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("Course 7", req.message.title);
        assertEquals("Seven lessons", req.message.description);

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The reply carries back the request's transaction. The assertion below shows that an
        // errCode of -2 ends in onCancel.
        resp.transaction = req.transaction;
        resp.errCode = -2;
        // Setting up the activity with the Intent from weChatAnswers runs its handling of the
        // reply, which reaches the listener.
        Robolectric.buildActivity(WeChatHandleActivity.class, TencentApps.weChatAnswers(app, resp)).setup();
        // There is no "shared" entry, so onStart was not called on this path.
        assertEquals("[cancel]", heard.toString());
    }

    @Test
    public void weChatsSuccessAnswerReachesTheListenerAsSuccess() {
        // dispatch skips the dialog and shares straight to the type set here, and the success
        // below reports that same 3.
        new ShareLauncher(activity).setMedia(page).setListener(listener).setShareType(3).dispatch();
        SendMessageToWX.Req req = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = req.transaction;
        resp.errCode = 0;
        Robolectric.buildActivity(WeChatHandleActivity.class, TencentApps.weChatAnswers(app, resp)).setup();
        assertEquals("[success 3]", heard.toString());
    }

    @Test
    public void webPageGoesToQQAndItsAnswerComesBack() {
        new ShareLauncher(activity).setMedia(page).setListener(listener).setShareType(1).dispatch();

        // Unlike WeChat, QQ is started for a result from the activity itself, and the request
        // travels as plain extras.
        Intent toQQ = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", toQQ.getPackage());
        assertEquals("1101", toQQ.getStringExtra("app_id"));
        assertEquals("https://example.org/course/7", toQQ.getStringExtra("targetUrl"));
        assertEquals("Course 7", toQQ.getStringExtra("title"));
        assertEquals(1, toQQ.getIntExtra("req_type", 0));

        // Two replies in a row on one request code. A response of ret 0 gives success with the
        // share type, and an error_code extra gives onError with that code.
        ShareManager.getInstance().onActivityResult(10103, AppCompatActivity.RESULT_OK, new Intent().putExtra("response", "{\"ret\":0}"));
        ShareManager.getInstance().onActivityResult(10103, AppCompatActivity.RESULT_OK, new Intent().putExtra("error_code", -6));
        assertEquals("[success 1, error -6]", heard.toString());
    }

    @Test
    public void weChatLoginWithoutWeChatGivesItsError() {
        // Without the WeChat package, login fails before anything is sent: the error is heard and
        // no activity is started.
        shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
        ShareManager.getInstance().login(2, activity, new ShareAuthListener() {
            public void onAuthCancel(int shareType) { heard.add("cancel"); }
            public void onAuthSuccess(int shareType, ShareAuthInfo authInfo) { heard.add("code " + authInfo.code); }
            public void onError(ShareError error) { heard.add("error " + error.code); }
        });
        assertEquals("[error 99000]", heard.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
