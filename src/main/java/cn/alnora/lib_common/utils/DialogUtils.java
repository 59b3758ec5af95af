/*
 * Factory methods that build CommonDialog instances through CommonDialog.Builder and return them
 * to the caller. Each one sets a content layout, binds the caller's listeners to button ids and
 * sizes the window as a fraction of ScreenUtils.getScreenWidth(). Some of them also fix
 * cancelability. After create(), text is written into views looked up by id on the built dialog.
 * The hint variants share one layout and leave any view whose text argument is empty at its layout
 * default.
 */
package cn.alnora.lib_common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import app.common.res.R;
import cn.alnora.lib_common.widgets.common_dialog.CommonDialog;

/**
 * @描述 dialog 工具类
 */
public class DialogUtils {

    /**
     * 更新的dialog
     */
    public static CommonDialog showUpdateDialog(Context context, String hintText, View.OnClickListener onClickListenerUpdate,
                                                View.OnClickListener onClickListenerHideDialog) {
        // Width is 75% of the screen width truncated to int, so 1080 px gives 810, and height
        // wraps the content. A null or empty hint is written as "" so the content view is always
        // overwritten.
        CommonDialog mCommonDialog = new CommonDialog.Builder(context)
                //设置 dialog 布局
                .setContentView(R.layout.dialog_update_hint)
                .setSize((int) (ScreenUtils.getScreenWidth() * 0.75), FrameLayout.LayoutParams.WRAP_CONTENT)
                .setOnClickListener(R.id.btn_update_now, onClickListenerUpdate)   // 立即更新按钮
                .setOnClickListener(R.id.iv_close_update_dialog, onClickListenerHideDialog)   // 关闭按钮
                .create();
        ((TextView) mCommonDialog.getView(R.id.tv_content_update_hint_dialog)).setText(TextUtils.isEmpty(hintText) ? "" : hintText);
        return mCommonDialog;
    }

    /**
     * Builds a confirm dialog on dialog_hint that cannot be cancelled by touching outside it or
     * pressing back. The listener and text pairs are given in cancel-then-ensure order.
     */
    public static CommonDialog showHintDialog(Context context, String titleHint, String contentHint,
                                              View.OnClickListener onClickListenerCancel, String textCancel,
                                              View.OnClickListener onClickListenerEnsure, String textEnsure) {
        CommonDialog mCommonDialog = new CommonDialog.Builder(context)
                .setContentView(R.layout.dialog_hint)
                .setOnClickListener(R.id.tv_ensure_hint_dialog, onClickListenerEnsure)
                .setOnClickListener(R.id.tv_cancel_hint_dialog, onClickListenerCancel)
                .setSize((int) (ScreenUtils.getScreenWidth() * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT)
                .setCancelable(false)  //禁止屏幕和返回键取消弹窗
                .create();
        // Each text is applied only when it is non-empty, so null or "" leaves that view with the
        // text defined in dialog_hint. Each cast assumes the id names a TextView in that layout.
        if (!TextUtils.isEmpty(titleHint))
            ((TextView) mCommonDialog.getView(R.id.tv_title_hint_dialog)).setText(titleHint);
        if (!TextUtils.isEmpty(contentHint))
            ((TextView) mCommonDialog.getView(R.id.tv_content_hint_dialog)).setText(contentHint);
        if (!TextUtils.isEmpty(textCancel))
            ((TextView) mCommonDialog.getView(R.id.tv_cancel_hint_dialog)).setText(textCancel);
        if (!TextUtils.isEmpty(textEnsure))
            ((TextView) mCommonDialog.getView(R.id.tv_ensure_hint_dialog)).setText(textEnsure);
        return mCommonDialog;
    }

    public static CommonDialog showLoadingDialog(Context context) {
        // A square box whose side is 30% of the screen width, e.g. 324 x 324 px on a 1080 px
        // screen. It is not cancelable, and no listener is bound, so the caller has to close it.
        return new CommonDialog.Builder(context)
                .setContentView(R.layout.dialog_loading)
                .setSize((int) (ScreenUtils.getScreenWidth() * 0.3), (int) (ScreenUtils.getScreenWidth() * 0.3))
                .setCancelable(false)  //禁止屏幕和返回键取消弹窗
                .create();
    }


    public static CommonDialog showInstallDialog(Context context, View.OnClickListener onClickListenerInstall,
                                                 View.OnClickListener onClickListenerHideDialog) {
        // Unlike the update dialog this one is not cancelable, so closing it depends on the two
        // bound button listeners.
        return new CommonDialog.Builder(context)
                //设置 dialog 布局
                .setContentView(R.layout.dialog_update_install)
                .setSize((int) (ScreenUtils.getScreenWidth() * 0.75), FrameLayout.LayoutParams.WRAP_CONTENT)
                .setOnClickListener(R.id.btn_install_now, onClickListenerInstall)   // 立即安装按钮
                .setCancelable(false)
                .setOnClickListener(R.id.iv_close_install_dialog, onClickListenerHideDialog)   // 关闭按钮
                .create();
    }

    /**
     * @param titleHint           标题 文字
     * @param contentHint         内容 文字（内容 不设置文字，gone）
     * @param textCancel          取消按钮 文字
     * @param colorTextCancel     取消按钮 文字颜色
     * @param textEnsure          确定按钮 文字
     * @param colorTextEnsure     确定按钮 文字颜色
     */
    public static CommonDialog showCustomHintDialog(Context context, String titleHint, String contentHint,
                                                    String textCancel, @ColorRes int colorTextCancel,
                                                    String textEnsure, @ColorRes int colorTextEnsure,
                                                    View.OnClickListener onClickListenerCancel, View.OnClickListener onClickListenerEnsure) {
        // Uses the same layout and ids as showHintDialog, but this dialog is cancelable and each
        // button can take its own text color.
        CommonDialog mCommonDialog = new CommonDialog.Builder(context)
                .setContentView(R.layout.dialog_hint)
                .setCancelable(true) // 可以屏幕和返回键取消弹窗
                .setOnClickListener(R.id.tv_cancel_hint_dialog, onClickListenerCancel)
                .setOnClickListener(R.id.tv_ensure_hint_dialog, onClickListenerEnsure)
                .setSize((int) (ScreenUtils.getScreenWidth() * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT)
                .create();
        if (!TextUtils.isEmpty(titleHint))
            ((TextView) mCommonDialog.getView(R.id.tv_title_hint_dialog)).setText(titleHint);
        TextView tv_cancel = (TextView) mCommonDialog.getView(R.id.tv_cancel_hint_dialog);
        if (!TextUtils.isEmpty(textCancel))
            tv_cancel.setText(textCancel);
        // -1 means keep the layout's color. Any other value is treated as a color resource id and
        // resolved with ContextCompat.getColor, which throws if no such resource exists.
        if (colorTextCancel != -1) {
            tv_cancel.setTextColor(ContextCompat.getColor(context, colorTextCancel));
        }
        TextView tv_ensure = (TextView) mCommonDialog.getView(R.id.tv_ensure_hint_dialog);
        if (!TextUtils.isEmpty(textEnsure))
            tv_ensure.setText(textEnsure);
        if (colorTextEnsure != -1) {
            tv_ensure.setTextColor(ContextCompat.getColor(context, colorTextEnsure));
        }

        // The content text is set last and only when it is non-empty. Otherwise the content view
        // keeps whatever dialog_hint defines.
        if (!TextUtils.isEmpty(contentHint)) {
            ((TextView) mCommonDialog.getView(R.id.tv_content_hint_dialog)).setText(contentHint);
        }

        return mCommonDialog;
    }


    /**
     * 隐私 dialog
     */
    public static CommonDialog showPrivacyDialog(Context context, View.OnClickListener onClickListenerEnsure,
                                                 View.OnClickListener onClickListenerCancel) {
        // Not cancelable, so the user has to go through the ensure or cancel listener. The width
        // is 70% of the screen, as in the hint dialogs.
        return new CommonDialog.Builder(context)
                //设置 dialog 布局
                .setContentView(R.layout.dialog_ugoal_privacy)
                .setCancelable(false)  // 点击外部 不可以取消
                .setOnClickListener(R.id.tv_ensure_hint_dialog, onClickListenerEnsure)   // 确定
                .setOnClickListener(R.id.tv_cancel_hint_dialog, onClickListenerCancel)   // 取消
                .setSize((int) (ScreenUtils.getScreenWidth() * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT)
                .create();
    }

}
