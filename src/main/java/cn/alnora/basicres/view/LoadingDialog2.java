/*
 * Shows a waiting dialog in one of two layouts, one with a logo and one without, each with its own
 * tip text. The constructor sets the content layout, sizes the window and looks up the views.
 * setTip writes the same text into both tip views, so whichever layout is later shown carries it.
 * showWaiting hides one layout, shows the other and then shows the dialog, dismissing it first if
 * it is already on screen. The dialog cannot be closed by the back key or by touches outside it.
 */
package cn.alnora.basicres.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.alnora.basicres.ResourceIds;
import app.core.basicres.util.ViewUtils;

/**
 * 加载指示DIALOG
 */
public class LoadingDialog2 extends Dialog{

    private Context context;
    private View logoWaitingView;
    private View noLogoWaitingView;
    private TextView logoTipView;
    private TextView tipView;

    public LoadingDialog2(Context context) {
        this(context, ResourceIds.StyleIds.CustomProgressDialog);
    }

    private LoadingDialog2(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(ResourceIds.LayoutIds.base_dialog_waiting);
        initView();
    }

    private LoadingDialog2 initView() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width leaves 80dp of the screen unused; for example, on a 1080px screen where
        // dp2px(80) returns 240, the dialog is 840px wide.
        params.width = ViewUtils.getScreenWidth() - ViewUtils.dp2px(80);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(params);

        // These lookups only succeed because setContentView has already run in the constructor, so
        // initView must stay after it.
        logoTipView = findViewById(ResourceIds.IdRes.tv_logo_tip);
        tipView = findViewById(ResourceIds.IdRes.tv_no_logo_tip);

        logoWaitingView = findViewById(ResourceIds.IdRes.ll_logo_waiting);
        noLogoWaitingView = findViewById(ResourceIds.IdRes.ll_no_logo_waiting);

        // With both flags off, only a dismiss call from code closes the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        return this;
    }

    public void setTip(String tip) {
        // A null or empty tip hides both tip views rather than leaving a blank line.
        if (TextUtils.isEmpty(tip)) {
            logoTipView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
        } else {
            logoTipView.setText(tip);
            tipView.setText(tip);
            logoTipView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    public void showLogoWaiting() {
        showWaiting(true);
    }

    public void showWaiting(boolean bShowLogo) {
        // Dismissing first means a repeated call re-shows the dialog with the newly chosen layout.
        if (isShowing()) {
            dismiss();
        }
        if(bShowLogo){
            logoWaitingView.setVisibility(View.VISIBLE);
            noLogoWaitingView.setVisibility(View.GONE);
        } else {
            logoWaitingView.setVisibility(View.GONE);
            noLogoWaitingView.setVisibility(View.VISIBLE);
        }
        show();
    }
}
