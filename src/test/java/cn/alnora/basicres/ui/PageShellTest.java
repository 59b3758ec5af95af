/*
 * Checks that view-model page events reach the page base classes, using the smallest subclasses
 * that build. ShellActivity, TitlePage and SimplePage each tie a page shell to a behaviourless
 * PageViewModel. ArgsPage narrows SimplePage to launch-argument checks and drops the permission
 * step, and BusPage is built on the common library's activity to test event bus registration. Each
 * test builds its page with Robolectric and calls view-model or page methods directly. It then
 * reads the results: dialogs, toasts, started intents, requested permissions, mask visibility and
 * bus registration. SimplePage's built flag records whether the content view was ever requested.
 */
package cn.alnora.basicres.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.alnora.basicres.R;
import cn.alnora.basicres.mvvm.BaseModel;
import cn.alnora.basicres.mvvm.BaseViewModel;
import cn.alnora.basicres.view.LoadingDialog2;

/** Page events from a view model reach the page shells; a refused permission stops the page. */
@RunWith(RobolectricTestRunner.class)
public class PageShellTest {

    /**
     * Adds nothing to BaseViewModel; it only gives the shells a concrete type whose inherited page
     * events they can observe.
     */
    public static class PageViewModel extends BaseViewModel<BaseModel> {
        public PageViewModel(Application application) {
            super(application);
        }
    }

    public static class ShellActivity extends BaseAppCompatActivity<PageViewModel> {
        @Override
        protected PageViewModel createViewModel() {
            return new PageViewModel(getApplication());
        }
    }

    public static class TitlePage extends BaseTitleBarFragment<PageViewModel> {
        @Override
        protected PageViewModel createViewModel() {
            // requireActivity throws unless the fragment is attached, so the view model can only
            // be made once the fragment is added to a host.
            return new PageViewModel(requireActivity().getApplication());
        }

        @NonNull
        @Override
        protected View createContentView() {
            return new TextView(getActivity());
        }
    }

    public static class SimplePage extends BaseSimpleActivity<PageViewModel> {
        /**
         * Set only when the base class asks for the content view, so a false value shows the page
         * stopped before building its body.
         */
        boolean built;

        @Override
        protected PageViewModel createViewModel() {
            // No view model; the tests on this page and ArgsPage call nothing that would need one.
            return null;
        }

        @Override
        protected View getContentView() {
            built = true;
            return new View(this);
        }
    }

    /** A page that needs an id among its launch arguments and asks for no permission. */
    public static class ArgsPage extends SimplePage {
        @Override
        protected boolean checkPageArgs(Bundle extra) {
            // A launch with no extras, or extras without "id", fails the check.
            return extra != null && extra.containsKey("id");
        }

        @Override
        public boolean isCheckMustPermission() {
            // Skipping the permission step lets the argument test reach content building without a
            // permission reply.
            return false;
        }
    }

    public static class BusPage extends cn.alnora.lib_common.base.activitys.BaseActivity {
        @Override
        public int getLayoutResId() {
            // A platform layout, so the page needs no layout resource of its own.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void onPre() {
            // Turned on in onPre so the page is on the event bus once setup finishes, which the
            // recreate test relies on.
            setEventBusEnabled(true);
        }
    }

    private static void idle() {
        // Runs only tasks already due, without moving the clock, unlike LoadPagesTest.idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activityShowsProgressToastAndFinishes() {
        ShellActivity activity = Robolectric.buildActivity(ShellActivity.class).setup().get();

        // A tip is expected to appear as a LoadingDialog2 whose tip text view carries the message.
        activity.viewModel.showTip("Signing in", false);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog2 && dialog.isShowing());
        assertEquals("Signing in", ((TextView) dialog.findViewById(R.id.tv_no_logo_tip)).getText().toString());

        // showContent is expected to close the dialog, and the following showProgress text then
        // shows as a toast, not in a dialog.
        activity.viewModel.showContent();
        activity.viewModel.showProgress("Wrong code");
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());

        // finishPage reaches the activity at once, with no looper pass needed before the check.
        activity.viewModel.finishPage();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleBarFragmentStartsPageForResult() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TitlePage page = new TitlePage();
        // commitNow attaches the fragment and builds its view and view model before the next line;
        // an async commit would leave the title bar missing.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setCenterTitle("Verify");
        assertEquals("Verify", page.getTitleBar().getCenterTextView().getText().toString());

        Intent next = new Intent(Intent.ACTION_VIEW);
        // The fragment's view model is expected to start the intent through the host activity,
        // which is where Robolectric records it.
        page.viewModel.startActivityForResult(next, 1001);
        assertEquals(Intent.ACTION_VIEW, shadowOf(host).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void refusedPermissionShowsDialogAndLeavesPageUnbuilt() {
        // setup is expected to request permissions with READ_PHONE_STATE listed first.
        SimplePage page = Robolectric.buildActivity(SimplePage.class).setup().get();
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);

        // Marks every requested permission as denied, whatever the number asked for.
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Replies as the system would, under request code 1001, then lets the resulting dialog and
        // toast post.
        page.onRequestPermissionsResult(1001, asked, denied);
        idle();

        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.base_permission_title_permission_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(app.getString(R.string.base_permission_message_permission_failed), ShadowToast.getTextOfLatestToast());
        // Denial must stop the page before its content view is requested.
        assertFalse(page.built);
    }

    @Test
    public void simplePageChecksItsLaunchArguments() {
        // With "id" present the argument check passes, so the page builds its content and keeps
        // running.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), ArgsPage.class).putExtra("id", 7);
        ArgsPage page = Robolectric.buildActivity(ArgsPage.class, launch).setup().get();
        assertTrue(page.built);
        assertFalse(page.isFinishing());
    }

    @Test
    public void titleBarFragmentLeftTextSizeTakesADimension() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TitlePage page = new TitlePage();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setLeftTextSize(R.dimen.font_size_8);
        TextView left = page.getTitleBar().getLeftCustomView().findViewById(R.id.base_tv_custom_title_left);
        assertEquals(host.getResources().getDimension(R.dimen.font_size_8), left.getTextSize(), 0.01f);
    }

    @Test
    public void maskShownAgainWithinItsFadeStaysShown() {
        LoadPagesTest.TextActivity activity = Robolectric.buildActivity(LoadPagesTest.TextActivity.class).setup().get();
        // Hiding and then showing at once, before any fade could end, is the case where a late
        // hide must not win; the fragment repeats it through animateMaskView.
        activity.showMask(false);
        activity.showMask(true);
        ArgsPage simple = Robolectric.buildActivity(ArgsPage.class,
                new Intent(RuntimeEnvironment.getApplication(), ArgsPage.class).putExtra("id", 7)).setup().get();
        simple.showMask(false);
        simple.showMask(true);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TitlePage page = new TitlePage();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.animateMaskView(false);
        page.animateMaskView(true);
        // 500 ms of looper time lets any pending fade finish before the three masks are checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_view_mask).getVisibility());
        assertEquals(View.VISIBLE, simple.findViewById(R.id.base_view_mask).getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.base_view_mask).getVisibility());
    }

    @Test
    public void recreatedBusPageLeavesTheEventBus() {
        ActivityController<BusPage> controller = Robolectric.buildActivity(BusPage.class).setup();
        BusPage first = controller.get();
        assertTrue(EventBus.getDefault().isRegistered(first));
        // recreate destroys the first instance, which must then be off the default bus while a new
        // instance replaces it.
        controller.recreate();
        assertFalse(EventBus.getDefault().isRegistered(first));
    }
}
