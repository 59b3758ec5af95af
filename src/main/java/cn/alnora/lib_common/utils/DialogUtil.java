/*
 * Shows XPopup dialogs: a two-button hint dialog, a loading dialog and a share dialog. Each call
 * makes a fresh builder, applies the dismiss flags, adds a logging callback for hint and loading,
 * wraps the custom view and shows it at once. The hint and loading methods return the shown
 * BasePopupView so the caller can dismiss it later; the share method returns nothing. Static
 * overloads with one argument fewer delegate to INSTANCE with defaults.
 */
package cn.alnora.lib_common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.alnora.lib_common.widgets.common_dialog.HintDialog;
import cn.alnora.lib_common.widgets.common_dialog.LoadingDialog;
import cn.alnora.lib_common.widgets.common_dialog.ShareDialog;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.umeng.socialize.UMShareListener;

public final class DialogUtil {

    public static final DialogUtil INSTANCE = new DialogUtil();

    private DialogUtil() {
    }

    /**
     * canAutoDismiss controls back-press and outside-touch dismissal together. With false, neither
     * the back key nor a tap outside closes the popup.
     */
    public final BasePopupView showHintDialog(String titleStr,
                                              String contentStr,
                                              View.OnClickListener leftClick,
                                              View.OnClickListener rightClick,
                                              Context context,
                                              boolean canAutoDismiss) {
        return new XPopup.Builder(context)
                .dismissOnBackPressed(canAutoDismiss)
                .dismissOnTouchOutside(canAutoDismiss)
                .setPopupCallback(new HintPopupCallback())
                .asCustom(new HintDialog(titleStr, contentStr, leftClick, rightClick, context))
                .show();
    }

    public final BasePopupView showLoadingDialog(Context context, boolean canAutoDismiss) {
        return new XPopup.Builder(context)
                .dismissOnBackPressed(canAutoDismiss)
                .dismissOnTouchOutside(canAutoDismiss)
                .setPopupCallback(new LoadingPopupCallback())
                .asCustom(new LoadingDialog(context))
                .show();
    }


    /**
     * Always closes on the back key or an outside tap. The listener goes to ShareDialog unchanged
     * and may be null, which is what the static overload passes.
     */
    public final void showShareDialog(Activity context,
                                      String url,
                                      String title,
                                      String description,
                                      String imagePath,
                                      UMShareListener listener) {
        new XPopup.Builder(context)
                .dismissOnBackPressed(Boolean.TRUE)
                .dismissOnTouchOutside(Boolean.TRUE)
                .asCustom(new ShareDialog(context, url, title, description, imagePath, listener))
                .show();
    }

    /**
     * Static forms for the callers that leave out the last argument: the hint and loading dialogs
     * then stay until the app closes them, and the share dialog has no listener.
     */
    public static BasePopupView showHintDialog(String titleStr, String contentStr,
                                               View.OnClickListener leftClick,
                                               View.OnClickListener rightClick, Context context) {
        return INSTANCE.showHintDialog(titleStr, contentStr, leftClick, rightClick, context, false);
    }

    /**
     * Not dismissable by the user in this form. Every caller must keep the returned view and
     * dismiss it itself, or the loading popup stays on screen.
     */
    public static BasePopupView showLoadingDialog(Context context) {
        return INSTANCE.showLoadingDialog(context, false);
    }

    public static void showShareDialog(Activity context, String url, String title,
                                       String description, String imagePath) {
        INSTANCE.showShareDialog(context, url, title, description, imagePath, null);
    }
}
