/*
 * Follows the privacy centre route through two of its rows. The document row must start the
 * browser activity with a title and a URL ending in the personal-information page. The settings
 * row leads to a page whose camera row opens the system's app-details screen for this package.
 * Pages are started through the router, whose intents the application shadow records, and are then
 * built from those intents.
 */
package cn.alnora.lib_mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.alnora.lib_broswer.CustomBrowserActivity;
import cn.alnora.lib_mine.activitys.PrivacyCenterActivity;
import cn.alnora.lib_mine.activitys.PrivacySettingActivity;
import cn.alnora.ugoal.R;

/** The privacy centre's rows and the privacy settings' permission rows. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPagesTest {

    /**
     * Set inside the test before started() is first called, because the helper reads this
     * application's shadow.
     */
    private Application app;

    /**
     * Takes the next intent the application recorded, checks that it targets the expected class,
     * and builds that activity from it, so the intent's extras reach the new page.
     */
    private <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void documentRowOpensTheBrowserAndPermissionRowOpensTheAppSettings() {
        app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/mine/pricacy_center").navigation();
        PrivacyCenterActivity center = started(PrivacyCenterActivity.class);

        center.findViewById(R.id.ll_info_list).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("个人信息收集清单", browser.getStringExtra("title"));
        // Only the suffix is checked, so the assertion holds whatever server base the URL is built
        // on.
        assertEquals(true, browser.getStringExtra("url").endsWith("/ugoal/personal_information.html"));

        center.findViewById(R.id.ll_privacy_setting).performClick();
        PrivacySettingActivity settings = started(PrivacySettingActivity.class);
        settings.findViewById(R.id.ll_camera).performClick();
        Intent system = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        // The data URI is package:<this app's package name>, the form the app-details settings
        // action uses to select the app.
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), system.getData());
    }
}
