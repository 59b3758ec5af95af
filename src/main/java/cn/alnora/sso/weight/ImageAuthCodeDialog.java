/*
 * Shows a modal dialog where the user types the answer to a Base64-encoded captcha image and
 * submits it with the captcha's encoded token. The dialog never fetches images itself. refreshCode
 * clears the input, swaps the image for a progress bar and asks the Callback for a new code. The
 * host then passes the result to showImageAuthCode, which hides the progress bar and decodes the
 * image with Glide. The progress bar's visibility doubles as the "request pending" flag, so
 * further refreshes are ignored until showImageAuthCode runs.
 */
package cn.alnora.sso.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.alnora.appboot.commonsdk.utils.ValidateUtils;
import cn.alnora.sso.mvvm.model.entity.ImageAuthCode;

import app.base.sso.res.AppDrawableIds;
import app.base.sso.res.AppLayoutIds;
import app.base.sso.res.AppStringIds;
import app.base.sso.res.AppStyleIds;
import app.base.sso.res.AppViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.core.basicres.util.ViewUtils;

public class ImageAuthCodeDialog extends Dialog implements View.OnClickListener {

    /**
     * Stored separately because initViews runs inside the constructor and needs it for the
     * inflater and string lookups; showIfActivityAlive also requires it to be an Activity.
     */
    private Context context;
    private View dialogView;
    private Callback listener;

    private ImageView ivClose;
    private TextView tvSubmit;
    private TextView tvCodeTitleTip;
    private TextView tvCodeRefresh;
    private EditText etAuthCode;
    private ImageView ivImageCode;
    private ProgressBar pbCodeLoading;
    /**
     * Holds the latest code given to showImageAuthCode. It is null until the first result and
     * after a null result, and submit then refuses the input.
     */
    private ImageAuthCode imageAuthCode;

    public ImageAuthCodeDialog(Context context) {
        this(context, AppStyleIds.sso_custom_dialog);
    }

    public ImageAuthCodeDialog(Context context, int styleId) {
        super(context, styleId);
        this.context = context;
        initViews();
    }

    /**
     * The loading state set before onRefreshRequested ends only when the host calls
     * showImageAuthCode.
     */
    public interface Callback {
        void onRefreshRequested();

        void onSubmitCode(String code, String encodeCaptcha);
    }

    class AuthCodeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    }

    /**
     * Enables submit only for input that is not blank after trimming: "  " leaves it disabled,
     * while " 4a " enables it. Runs on every edit, including the clear done in refreshCode.
     */
    private void updateSubmitState() {
        String code = etAuthCode.getText().toString().trim();
        tvSubmit.setEnabled(!TextUtils.isEmpty(code));
    }

    /**
     * Called from the constructor, so listener is still null here, and the final updateSubmitState
     * starts submit disabled over the empty field.
     */
    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = inflater.inflate(AppLayoutIds.sso_dialog_image_auth_code_new, null);
        ivClose = dialogView.findViewById(AppViewIds.iv_close);
        tvSubmit = dialogView.findViewById(AppViewIds.tv_submit);
        tvCodeTitleTip = dialogView.findViewById(AppViewIds.tv_code_title_tip);
        tvCodeRefresh = dialogView.findViewById(AppViewIds.tv_code_refresh);
        etAuthCode = dialogView.findViewById(AppViewIds.et_auth_code);
        ivImageCode = dialogView.findViewById(AppViewIds.iv_image_code);
        pbCodeLoading = dialogView.findViewById(AppViewIds.pb_code_loading);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(dialogView);
        tvCodeRefresh.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        etAuthCode.addTextChangedListener(new AuthCodeTextWatcher());
        updateSubmitState();
    }

    public void refreshCode() {
        // A visible progress bar means a request is pending; returning here keeps repeated taps
        // from firing several refresh requests.
        if (pbCodeLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        etAuthCode.setText("");
        if (imageAuthCode == null || TextUtils.isEmpty(imageAuthCode.image)) {
            ivImageCode.setImageResource(AppDrawableIds.sso_img_code_load_error);
        }
        ivImageCode.setVisibility(View.INVISIBLE);
        pbCodeLoading.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onRefreshRequested();
        }
    }

    /**
     * Ends the loading state whatever the argument is. A codeType of 0 picks the simple tip and
     * any other value picks the math tip; a null argument shows the error image and the
     * refresh-error label.
     */
    public void showImageAuthCode(ImageAuthCode imageAuthCode) {
        this.imageAuthCode = imageAuthCode;
        pbCodeLoading.setVisibility(View.GONE);
        ivImageCode.setVisibility(View.VISIBLE);
        if (imageAuthCode != null) {
            tvCodeRefresh.setText(context.getString(AppStringIds.sso_image_auth_code_refresh));
            tvCodeTitleTip.setText(context.getString(imageAuthCode.codeType == 0 ? AppStringIds.sso_image_auth_code_simple_tip : AppStringIds.sso_image_auth_code_math_tip));
            byte[] decode = Base64.decode(imageAuthCode.image, Base64.NO_WRAP);
            // Integer.MIN_VALUE keeps the image at its original size
            RequestOptions requestOptions = new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            Glide.with(context)
                    .applyDefaultRequestOptions(requestOptions)
                    .load(decode)
                    .into(ivImageCode);
        } else {
            ivImageCode.setImageResource(AppDrawableIds.sso_img_code_load_error);
            tvCodeRefresh.setText(context.getString(AppStringIds.sso_image_auth_code_refresh_error));
            pbCodeLoading.setVisibility(View.GONE);
        }
    }

    public void setListener(Callback callback) {
        listener = callback;
    }

    /**
     * Dismisses first so the dialog reopens with a fresh code. It is shown only for an Activity
     * context that is not finishing, because showing on a finishing Activity can throw a
     * BadTokenException; any other Context shows nothing.
     */
    public void showIfActivityAlive() {
        if (isShowing()) {
            dismiss();
        }
        if (context instanceof Activity) {
            boolean finishing = ((Activity) context).isFinishing();
            if (!finishing) {
                // Resets the label that a null result may have switched to error text. If a
                // request is still pending, refreshCode returns early and the dialog opens with
                // the progress bar up.
                tvCodeRefresh.setText(context.getString(AppStringIds.sso_image_auth_code_refresh));
                refreshCode();
                show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppViewIds.tv_code_refresh) {
            refreshCode();
        } else if (id == AppViewIds.iv_close) {
            dismiss();
        } else if (id == AppViewIds.tv_submit) {
            String code = etAuthCode.getText().toString().trim();
            // Refuses submission without a loaded code, without input, or without the encoded
            // token that goes out with the answer.
            if (imageAuthCode == null || TextUtils.isEmpty(code) || TextUtils.isEmpty(imageAuthCode.encodeCaptha)) {
                ViewUtils.showMessage(getContext().getString(AppStringIds.sso_verify_error_code));
                return;
            }
            // For codeType 1, which shows the math tip, the answer must be all digits: "12"
            // passes, while "1a" or "-3" is rejected.
            if (imageAuthCode.codeType == 1 && !ValidateUtils.isMatch("^[0-9]*$", code)) {
                ViewUtils.showMessage(getContext().getString(AppStringIds.sso_verify_error_code_number));
                return;
            }
            if (listener != null) {
                listener.onSubmitCode(code, imageAuthCode.encodeCaptha);
            }
            // Closes after any valid submission, even when no listener is set.
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
