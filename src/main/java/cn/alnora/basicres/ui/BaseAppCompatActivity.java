/*
 * Base activity that creates a view model, a waiting dialog and, when useEventBus is overridden to
 * return true, an event-bus registration in onCreate. After that the view model drives the page by
 * posting ActivityEvent values to its page state. EventObserver turns each event into a dialog,
 * toast, navigation or finish call on this activity. onActivityResult passes results back to the
 * view model, so requests started by event type 7 reach it. The dialog can be rebuilt on demand in
 * showProgressDialog, and onDestroy dismisses it and undoes the event-bus registration.
 */
package cn.alnora.basicres.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;

import cn.alnora.basicres.mvvm.PageView;
import cn.alnora.basicres.mvvm.event.ActivityEvent;
import cn.alnora.basicres.view.LoadingDialog2;
import cn.alnora.lifecycle.delegate.ActivityConfig;

import event.bus.EventBusHelper;
import app.core.basicres.util.ViewUtils;

public abstract class BaseAppCompatActivity<VM extends PageView> extends AppCompatActivity implements ActivityConfig {

    private static final String TAG = BaseAppCompatActivity.class.getSimpleName();
    public static final int REQUEST_CODE_ONE = 1001;
    public static final int REQUEST_CODE_TWO = 1002;
    public static final int REQUEST_CODE_THREE = 1003;
    public static final int REQUEST_CODE_FOUR = 1004;
    public static final int REQUEST_CODE_FIVE = 1005;
    protected VM viewModel;
    private Dialog waitingDialog;

    protected void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus, which makes getWindowToken throw;
        // the empty catch turns that case into a silent no-op.
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    protected void showKeyboard(EditText edit) {
        // The keyboard is only requested while some view has focus, and that view need not be the
        // given edit.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, 0);
        }
    }

    /**
     * May return null. Then no page-state observer or lifecycle observer is added, and activity
     * results are not forwarded.
     */
    @Nullable
    protected abstract VM createViewModel();

    @Override
    public boolean injectable() {
        return false;
    }

    @Override
    public boolean addTempActivity() {
        return false;
    }

    @Override
    public boolean useFragment() {
        return false;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Nullable
    public Dialog createWaitingDialog() {
        return new LoadingDialog2(this);
    }

    public void disMissDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewModel != null) {
            viewModel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must be assigned before the observer and lifecycle steps below, because
        // both read it.
        viewModel = createViewModel();

        waitingDialog = createWaitingDialog();

        // Registration here pairs with unregistration in onDestroy, so useEventBus must give the
        // same answer at both times.
        if (useEventBus()) {
            EventBusHelper.getInstance().register(this);
        }
        if (viewModel != null) {
            // The observer is bound to this activity as lifecycle owner, so page events are tied
            // to this page's lifecycle.
            viewModel.getPageState().observe(this, new EventObserver());
        }
        // Runs the view model's onStart (and its event-bus registration) with this page.
        if (viewModel instanceof LifecycleObserver) {
            getLifecycle().addObserver((LifecycleObserver) viewModel);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the page is destroyed.
        disMissDialog();

        if (useEventBus()) {
            EventBusHelper.getInstance().unregister(this);
        }
    }

    public void showProgressDialog() {
        // All showProgressDialog overloads end in the two-argument form. The defaults are no tip
        // and waiting set to true.
        this.showProgressDialog(null, true);
    }

    public void showToast(String msg) {
        ViewUtils.showToast(msg);
    }

    public void showProgressDialog(String tips) {
        this.showProgressDialog(tips, true);
    }

    public void showProgressDialog(boolean waiting) {
        this.showProgressDialog(null, waiting);
    }

    public void showProgressDialog(String tips, boolean waiting) {
        // If createWaitingDialog returned null in onCreate and returns null again here, a
        // LoadingDialog2 is used, so waitingDialog is non-null after this block.
        if (waitingDialog == null) {
            Dialog dialog = createWaitingDialog();
            if (dialog == null) {
                waitingDialog = new LoadingDialog2(this);
            } else {
                waitingDialog = dialog;
            }
        }
        // Only LoadingDialog2 uses the tip and the waiting flag. Any other Dialog is simply shown,
        // and both values are dropped.
        if (waitingDialog instanceof LoadingDialog2) {
            ((LoadingDialog2) waitingDialog).setTip(tips);
            ((LoadingDialog2) waitingDialog).showWaiting(waiting);
        } else {
            waitingDialog.show();
        }
    }

    /**
     * Maps page-state events to UI calls on the enclosing activity. For example, type 3 with arg 2
     * and data "Saving" becomes showProgressDialog("Saving", true).
     */
    public class EventObserver implements Observer<ActivityEvent> {

        @Override
        public void onChanged(@Nullable ActivityEvent event) {
            // event must not be null. data must be a String for types 2, 3 and 5 and an Intent for
            // type 6, or the cast throws; type 7 carries its Intent in intent. Unknown types are
            // ignored.
            switch (event.type) {
                case 1:
                    showProgressDialog();
                    break;
                case 2:
                    showProgressDialog((String) event.data);
                    break;

                case 3:
                    // Only arg 2 shows the dialog as waiting. Any other arg passes false.
                    if (event.arg == 2) {
                        showProgressDialog((String) event.data, true);
                    } else {
                        showProgressDialog((String) event.data, false);
                    }
                    break;
                case 4:
                    disMissDialog();
                    break;
                case 5:
                    showToast((String) event.data);
                    break;
                case 6:
                    startActivity((Intent) event.data);
                    // Arg 8 starts the next page and also closes this one.
                    if (event.arg == 8) {
                        finish();
                    }
                    break;
                case 7:
                    // event.arg is used as the request code. The result comes back through
                    // onActivityResult, which forwards it to the view model.
                    startActivityForResult(event.intent, event.arg);
                    break;
                case 8:
                    finish();
                    break;
            }
        }
    }
}
