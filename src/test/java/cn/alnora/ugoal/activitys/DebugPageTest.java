/*
 * Opens the debug page through its ARouter path and checks two things: its switches start from the
 * stored MMKV flags, and flipping one stores the new value at once and shows a toast.
 */
package cn.alnora.ugoal.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.Checkable;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.alnora.lib_common.utils.MmkvHelper;
import cn.alnora.ugoal.R;

/** The debug page shows the stored switches and stores a switched one. */
@RunWith(RobolectricTestRunner.class)
public class DebugPageTest {

    @Test
    public void switchesShowAndStoreTheirKeys() {
        Application app = RuntimeEnvironment.getApplication();
        MmkvHelper.putBoolean("is_show_set_xiaoe", true);
        ARouter.getInstance().build("/main/test_page").navigation();
        TestActivity page = Robolectric.buildActivity(TestActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(((Checkable) page.findViewById(R.id.set_visible_switch)).isChecked());
        assertTrue(((Checkable) page.findViewById(R.id.sso_host_switch)).isChecked());

        // The click turns the switch off and writes false under is_sso_login right away. The
        // read's default of true makes a missing key fail.
        page.findViewById(R.id.sso_host_switch).performClick();
        assertFalse(MmkvHelper.getBoolean("is_sso_login", true));
        // Advances the looper by one second, so work posted with a delay of up to that long, such
        // as the toast, has run.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("修改成功，请手动杀死应用，重新进入", toast.getText().toString());
    }
}
