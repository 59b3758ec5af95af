/*
 * install must run before ShareManager is set up for a test, because it also clears that
 * singleton. weChatAnswers turns a response object into the Intent the app would receive.
 */
package share;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import share.boot.ShareManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the WeChat and QQ apps, which this machine has not: installs their packages and sends
 * WeChat's answer to the app's callback activity as the WeChat app does.
 */
public final class TencentApps {

    public static void install(Application app, String... packageNames) throws Exception {
        for (String name : packageNames) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Sets ShareManager's static instance field to null. The target argument is null because
        // the field is static.
        java.lang.reflect.Field instance = ShareManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * WeChat's answer, sent to "<package>.wxapi.WXEntryActivity" through the SDK's own channel;
     * returns the Intent that the app is asked to start.
     */
    public static Intent weChatAnswers(Application app, BaseResp resp) {
        Bundle bundle = new Bundle();
        // resp writes its own fields into the bundle that MMessageActV2.send carries.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=wx";
        MMessageActV2.send(app, args);
        // peek leaves the Intent queued, so a caller that ignores this return value still finds it
        // among the started activities.
        return shadowOf(app).peekNextStartedActivity();
    }
}
