/*
 * Bottom-sheet share picker with five target rows and a close area. Every constructor runs
 * initView, which inflates the layout, sends taps on the five rows to this dialog's onClick, makes
 * the close area dismiss, and then installs the layout as content. A tap maps the row's view id to
 * a ShareType value, passes it to the listener set through setShareListener if there is one, and
 * closes the sheet. setItemVisible uses the same ShareType values to show or hide single rows.
 */
package app.share.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.module.share.R;
import share.annotation.ShareType;

/**
 * 底部dialog 分享
 */
public class ShareDialog2 extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Target rows: onClick tells them apart by view id, and setItemVisible toggles them by
     * ShareType.
     */
    private LinearLayout wechatLayout;
    private LinearLayout wechatCircleLayout;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout moreLayout;
    private ImageView closeImage;
    /**
     * Close area; its own listener dismisses the sheet without calling the share listener.
     */
    private FrameLayout closeLayout;

    /**
     * Optional; while it is null, a tap on a row only dismisses the sheet.
     */
    private ShareDialog2.ShareListener shareListener;

    public ShareDialog2(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ShareDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ShareDialog2(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent; setContentView at the end of initView attaches it to the
        // sheet.
        View rootView = LayoutInflater.from(context).inflate(R.layout.sh_dialog_share_bottom, null);

        wechatLayout = rootView.findViewById(R.id.ll_wechat);
        wechatCircleLayout = rootView.findViewById(R.id.ll_wechat_circle);
        qqLayout = rootView.findViewById(R.id.ll_qq);
        qzoneLayout = rootView.findViewById(R.id.ll_qzone);
        moreLayout = rootView.findViewById(R.id.ll_more);
        closeImage = rootView.findViewById(R.id.iv_close);
        closeLayout = rootView.findViewById(R.id.fl_close);

        wechatLayout.setOnClickListener(this);
        wechatCircleLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        // Closing this way skips onClick, so shareListener.onShare is not called.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog2.this.dismiss();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        setContentView(rootView);
    }

    public void setShareListener(ShareDialog2.ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    // 分享类型：3 微信，4 朋友圈，1 QQ，2 QQ空间，60 更多
    @Override
    public void onClick(View v) {
        // Stays 0 for a view id outside the five rows, and the listener then receives 0.
        int shareType = 0;
        if (v.getId() == R.id.ll_wechat) {
            shareType = ShareType.TYPE_WECHAT;
        } else if (v.getId() == R.id.ll_wechat_circle) {
            shareType = ShareType.TYPE_WECHAT_TIMELINE;
        } else if (v.getId() == R.id.ll_qq) {
            shareType = ShareType.TYPE_QQ;
        } else if (v.getId() == R.id.ll_qzone) {
            shareType = ShareType.TYPE_QZONE;
        } else if (v.getId() == R.id.ll_more) {
            shareType = ShareType.TYPE_SYSTEM;
        }
        // The listener runs before dismiss, so the dialog is still showing while it handles the
        // share.
        if (shareListener != null) {
            shareListener.onShare(shareType);
        }
        // The sheet closes after every row tap, whether or not a listener is set.
        dismiss();
    }

    /**
     * Type values that match no row are ignored. GONE rather than INVISIBLE, so a hidden row also
     * gives up its space in the layout. The rows exist from construction on, so this works before
     * show; for example setItemVisible(ShareType.TYPE_QZONE, false) removes the QQ-space row.
     */
    public void setItemVisible(int shareType, boolean show) {
        if (shareType == ShareType.TYPE_WECHAT) {
            wechatLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (shareType == ShareType.TYPE_WECHAT_TIMELINE) {
            wechatCircleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (shareType == ShareType.TYPE_QQ) {
            qqLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (shareType == ShareType.TYPE_QZONE) {
            qzoneLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (shareType == ShareType.TYPE_SYSTEM) {
            moreLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * onShare receives the ShareType value of the tapped row.
     */
    public interface ShareListener {
        void onShare(int shareType);
        void onCancel();
    }
}
