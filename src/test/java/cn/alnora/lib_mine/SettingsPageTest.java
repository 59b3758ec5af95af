/*
 * Checks the settings page reached by its route: the version text, the exit-login confirmation
 * that posts a String event and finishes the page, and the page leaving the default event bus when
 * recreated. It also checks that a dialog builder can show its layout again after a dismiss. The
 * test object itself subscribes to the default bus only around the click sequence, so posts made
 * at other times are not collected.
 */
package cn.alnora.lib_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.alnora.lib_common.widgets.common_dialog.CommonDialog;
import cn.alnora.lib_mine.activitys.SettingActivity;
import cn.alnora.ugoal.R;

/** The settings page shows the app's version; exit login, once confirmed, posts exiting_out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    /**
     * Filled by onEvent while this test object is registered on the bus.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Receives every String posted on the default bus; the app uses plain strings as event names.
     */
    @Subscribe
    public void onEvent(String name) {
        events.add(name);
    }

    @Test
    public void confirmedExitLoginPostsExitingOutAndClosesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/mine/setting_page").navigation();
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("1.2.2", ((TextView) page.findViewById(R.id.tv_current_version)).getText().toString());

        EventBus.getDefault().register(this);
        page.findViewById(R.id.tv_exit_login).performClick();
        // The confirmation is the latest dialog shown, and clicking its ensure view confirms the
        // exit.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure_hint_dialog).performClick();
        // Unregistered right after the clicks, so posts made by other code later do not reach the
        // list.
        EventBus.getDefault().unregister(this);

        assertEquals(List.of("exiting_out"), events);
        assertTrue(page.isFinishing());
    }

    @Test
    public void recreatedSettingsPageLeavesTheEventBus() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/mine/setting_page").navigation();
        // The controller is kept so the same activity can be recreated; after setup the first
        // instance is registered on the bus.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        SettingActivity first = controller.get();
        assertTrue(EventBus.getDefault().isRegistered(first));
        // recreate destroys the first instance and builds a new one. The old instance must not
        // stay registered, or the bus would keep delivering to a destroyed activity.
        controller.recreate();
        assertFalse(EventBus.getDefault().isRegistered(first));
    }

    @Test
    public void dialogBuilderShowsItsLayoutASecondTime() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/mine/setting_page").navigation();
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        CommonDialog.Builder builder = new CommonDialog.Builder(page).setContentView(R.layout.dialog_hint);
        // The dialog is shown and dismissed once; the second show must still display its layout.
        builder.show().dismiss();
        assertTrue(builder.show().isShowing());
    }
}
