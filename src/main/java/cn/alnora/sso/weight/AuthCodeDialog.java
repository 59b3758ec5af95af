/*
 * Shows an image captcha in a cancellable dialog and hands the typed answer back to the caller.
 * The dialog inflates a layout holding an SSOImageAuthCodeView and a submit button. The callback
 * given to setCallback is shared with that view, so reloading the image asks the caller for a new
 * code through onReload, and the caller delivers it with setAuthCode. Submitting passes the
 * trimmed text and the code's encoded value to onSubmit, when a callback is set, and then closes
 * the dialog.
 */
package cn.alnora.sso.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.alnora.sso.mvvm.model.entity.ImageAuthCode;

import app.core.basicres.util.ViewUtils;
import app.base.sso.ResourceIds;

public class AuthCodeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private SSOImageAuthCodeView authCodeView;
    private View contentView;
    private AuthCodeCallback callback;

    public AuthCodeDialog(Context context) {
        this(context, ResourceIds.AppStyleIds.sso_custom_dialog);
    }

    public AuthCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    public void initView(){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(ResourceIds.AppLayoutIds.sso_dialog_image_auth_code, null);
        authCodeView = contentView.findViewById(ResourceIds.AppViewIds.iac_auth_code);
        TextView tv_submit = contentView.findViewById(ResourceIds.AppViewIds.tv_submit);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        setContentView(contentView);

        tv_submit.setOnClickListener(this);
    }

    public void reloadCode(){
        authCodeView.reload();
    }

    public void setAuthCode(ImageAuthCode auth) {
        authCodeView.setImageAuthCode(auth);
    }

    /**
     * Call this before showAuthCode, because the reload inside it notifies only the callback the
     * view already holds.
     */
    public void setCallback(AuthCodeCallback callback){
        authCodeView.setOnSendClickListener(callback);
        this.callback = callback;
    }

    /**
     * An open dialog is dismissed first. A new image is requested and the dialog shown only when
     * the context is an Activity that is not finishing; otherwise nothing is shown.
     */
    public void showAuthCode(){
        if(isShowing()){
            dismiss();
        }

        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                return;
            }
            authCodeView.reload();
            show();
        }
    }

    @Override
    public void onClick(View v) {
        String text = authCodeView.getText();
        String captha = authCodeView.getEncodeCaptha();
        // Both the answer and the encoded value are required. An empty field or a missing code
        // keeps the dialog open and shows a toast.
        if(TextUtils.isEmpty(text) || TextUtils.isEmpty(captha)){
            ViewUtils.showToast(getContext().getString(ResourceIds.AppStringIds.sso_verify_error_code));
            return;
        }
        if(callback != null){
            callback.onSubmit(text, captha);
        }
        if(isShowing()){
            dismiss();
        }
    }

    public interface AuthCodeCallback{
        void onReload();
        void onSubmit(String code, String captha);
    }
}
