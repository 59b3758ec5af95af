/*
 * Base fragment that ties a page to its view model. onCreate builds the view model and a loading
 * dialog, then observes the view model's page state and turns each event into a UI action: dialog,
 * toast, navigation or finish. Back presses go through a dispatcher callback, activity results are
 * forwarded to the view model, and runtime-permission results pass through PermissionHelper to one
 * stored listener. Event-bus registration in onCreate is undone in onDestroy when useEventBus
 * returns true.
 */
package cn.alnora.basicres.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;

import cn.alnora.basicres.mvvm.PageView;
import cn.alnora.basicres.mvvm.event.ActivityEvent;
import cn.alnora.basicres.view.LoadingDialog2;

import cn.alnora.lifecycle.delegate.LifecycleDelegate;

import app.common.basicres.R;
import event.bus.EventBusHelper;
import app.core.basicres.util.PermissionHelper;
import app.core.basicres.util.ViewUtils;

/**
 * 框架Fragment基类。
 * <p>
 * 包含默认动画，事件BUS处理，生命周期管理，进度对话框显示等功能。
 */
public abstract class BaseFragment<VM extends PageView> extends Fragment implements LifecycleDelegate, PermissionHelper.PermissionCallbacks {

    /**
     * Request codes 1001 to 1005 that subclasses can pass to permission or activity-result
     * requests.
     */
    protected static final int REQUEST_CODE_1001 = 1001;
    protected static final int REQUEST_CODE_1002 = 1002;
    protected static final int REQUEST_CODE_1003 = 1003;
    protected static final int REQUEST_CODE_1004 = 1004;
    protected static final int REQUEST_CODE_1005 = 1005;
    private final String className = getClass().getName();
    protected Activity activity;
    /**
     * The page's single loading dialog. It is set in onCreate from createLoadingDialog, or lazily
     * in showDialog if that returned null, and then reused for every show.
     */
    private Dialog dialog;

    /**
     * This field and the listener and permissions below hold only the latest request, because each
     * call to requestPermissionsWithListener overwrites them; an earlier listener stops receiving
     * results.
     */
    protected int requestCode;

    private PermissionHelper.PermissionListener permissionListener;

    private String[] permissions;

    //是否是注入，默认是false
    @Override
    public boolean injectable() {
        return false;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    protected VM viewModel;

    @Nullable
    protected abstract VM createViewModel();

    @Nullable
    public Dialog createLoadingDialog() {
        // Built on activity, which is only assigned in onCreate, so calling this earlier passes a
        // null context.
        return new LoadingDialog2(activity);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //是否在fragment中处理back事件，默认为false
    public boolean shouldHandleBack() {
        return false;
    }

    /**
     * Enabled from creation, so once onAttach registers it, back presses are sent to goBack.
     */
    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            goBack();
        }
    };

    public void goBack() {
        // Disabling first lets the activity's back press fall through to the next callback or the
        // default handling; if it stayed enabled, onBackPressed would dispatch straight back to
        // goBack again.
        backPressedCallback.setEnabled(false);
        ComponentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    protected void requestPermissionsWithListener(int requestCode, String[] permissions, String desp, PermissionHelper.PermissionListener permissionListener) {
        this.requestCode = requestCode;
        this.permissionListener = permissionListener;
        this.permissions = permissions;
        PermissionHelper.with(this)
                .requestCode(requestCode)
                .permissions(permissions)
                .rationale(desp)
                .request();
    }

    /**
     * The view moves from 0 to 10 px on x, and the cycle interpolator swings it between -10 and
     * +10 counts times in 500 ms; for example, counts 3 gives three shakes of about 167 ms each.
     */
    public Animation createShakeAnimation(int counts) {
        //平移动画
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    //显示加载框
    public void showLoading() {
        showDialog(null, true);
    }

    public void showLoadingMessage(String message) {
        showDialog(message, true);
    }

    public void showLoadingMessage(String message, boolean canceable) {
        showDialog(message, canceable);
    }


    public void showDialog(String message, boolean canceable) {
        // Covers a subclass whose createLoadingDialog returned null in onCreate, so a dialog
        // always exists before it is shown.
        if (dialog == null) {
            Dialog customDialog = createLoadingDialog();
            if (customDialog == null) {
                dialog = new LoadingDialog2(activity);
            } else {
                dialog = customDialog;
            }
        }
        // Only LoadingDialog2 uses the message and cancel flag; any other dialog is just shown,
        // and both arguments are ignored.
        if (dialog instanceof LoadingDialog2) {
            ((LoadingDialog2) dialog).setTip(message);
            ((LoadingDialog2) dialog).showWaiting(canceable);
        } else {
            dialog.show();
        }
    }

    public void showDialogCancelable(boolean canceable) {
        showDialog(null, canceable);
    }

    public void showToast(String message) {
        ViewUtils.showToast(message);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of startActivityForResult calls, including those from event code 7, reach the
        // view model here.
        if (null != viewModel) {
            viewModel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registering with this fragment as lifecycle owner lets the dispatcher drop the callback
        // when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog and the finish events rely on this field, so they need onCreate to have run
        // first.
        activity = getActivity();
        viewModel = createViewModel();
        dialog = createLoadingDialog();
        if (useEventBus()) {
            EventBusHelper.getInstance().register(this);
        }
        if (viewModel != null) {
            // The view model's page events are turned into UI actions by ViewEventObserver.
            viewModel.getPageState().observe(this, new ViewEventObserver());
        }
        // Runs the view model's onStart (and its event-bus registration) with this page.
        if (viewModel instanceof LifecycleObserver) {
            getLifecycle().addObserver((LifecycleObserver) viewModel);
        }
    }

    public class ViewEventObserver implements Observer<ActivityEvent> {
        @Override
        public void onChanged(@Nullable ActivityEvent event) {
            // Codes: 1 loading, 2 loading with message, 3 message with cancel chosen by arg, 4
            // dismiss, 5 toast, 6 start activity, 7 start for result with arg as request code, 8
            // finish. data must be a String for 2, 3 and 5 and an Intent for 6; 7 carries its
            // Intent in intent. Other codes are ignored.
            switch (event.type) {
                case 1:
                    showLoading();
                    break;
                case 2:
                    showLoadingMessage((String) event.data);
                    break;
                case 3:
                    // arg为2时对话框可取消
                    if (event.arg == 2) {
                        showDialog((String) event.data, true);
                    } else {
                        showDialog((String) event.data, false);
                    }
                    break;
                case 4:
                    dismissDialog();
                    break;
                case 8:
                    activity.finish();
                    break;
                case 5:
                    showToast((String) event.data);
                    break;
                case 6:
                    startActivity((Intent) event.data);
                    // With arg 8, the page opens the next screen and also closes its own activity.
                    if (event.arg == 8) {
                        activity.finish();
                    }
                    break;
                case 7:
                    startActivityForResult(event.intent, event.arg);
                    break;
                default:
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the page.
        dismissDialog();
        if (useEventBus()) {
            EventBusHelper.getInstance().unregister(this);
        }
    }

    @Override
    public void onEasyPermissionDenied(int requestCode, @NonNull String... perms) {
        // The denial dialog is shown first, and only then is the stored listener notified.
        PermissionHelper.showPermissionDeniedDialog(this, R.string.base_permission_title_permission_failed,
                R.string.base_permission_message_permission_failed, perms);
        if (permissionListener != null) {
            permissionListener.onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onEasyPermissionGranted(int requestCode, @NonNull String... perms) {
        if (permissionListener != null) {
            permissionListener.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // System permission results are handed to PermissionHelper here, in addition to the normal
        // fragment handling.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
