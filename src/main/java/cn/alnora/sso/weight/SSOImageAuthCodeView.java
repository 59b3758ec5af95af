/*
 * Displays a captcha image with an answer field, a loading bar and a refresh button. A reload
 * clears the field, shows the default image and the loading bar, and asks the registered
 * AuthCodeDialog callback for a new code. setImageAuthCode ends the load: it decodes the code's
 * Base64 image into the image view, or shows the refresh button when the code is null. The stored
 * code also supplies the encoded value read by getEncodeCaptha.
 */
package cn.alnora.sso.weight;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.alnora.sso.mvvm.model.entity.ImageAuthCode;

import com.bumptech.glide.Glide;

import app.base.sso.ResourceIds;

public class SSOImageAuthCodeView extends FrameLayout implements View.OnClickListener, TextWatcher {
    private FrameLayout codeContainer;
    private EditText inputField;
    private ImageView codeImage;
    private ProgressBar loadingBar;
    private ImageView refreshButton;
    private AuthCodeDialog.AuthCodeCallback sendClickListener;
    private Context context;
    private OnTextChangeListener textChangeListener;
    /**
     * The last code delivered, which stays null until setImageAuthCode runs with a value.
     */
    private ImageAuthCode imageAuthCode;

    public SSOImageAuthCodeView(Context context) {
        this(context, null);
    }

    public SSOImageAuthCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SSOImageAuthCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr){
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceIds.AppLayoutIds.sso_view_image_auth_code, this);
        codeContainer = findViewById(ResourceIds.AppViewIds.fl_auth_code_container);
        inputField = findViewById(ResourceIds.AppViewIds.et_auth_code);
        codeImage = findViewById(ResourceIds.AppViewIds.iv_auth_code_image);
        loadingBar = findViewById(ResourceIds.AppViewIds.pb_code_loading);
        refreshButton = findViewById(ResourceIds.AppViewIds.iv_auth_code_refresh);
        // Tapping either the image area or the refresh icon reloads.
        codeContainer.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        loadingBar.setVisibility(GONE);
        inputField.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textChangeListener != null) {
            textChangeListener.onTextChange(s.toString());
        }
    }

    /**
     * A visible loading bar marks a request in flight, so repeated taps before setImageAuthCode
     * hides it send no further onReload.
     */
    public void reload() {
        if (loadingBar.getVisibility() == VISIBLE) {
            return;
        }
        inputField.setText("");
        codeImage.setImageResource(ResourceIds.AppDrawableIds.sso_bg_check_code_default);
        loadingBar.setVisibility(VISIBLE);
        refreshButton.setVisibility(GONE);
        if (sendClickListener != null) {
            sendClickListener.onReload();
        }
    }

    public String getText() {
        // The text is trimmed, so an answer made only of spaces counts as empty.
        return inputField.getText().toString().trim();
    }

    public String getEncodeCaptha() {
        // Returns an empty string rather than null when no code is set, and the dialog rejects
        // that as missing.
        return imageAuthCode == null ? "" : imageAuthCode.encodeCaptha;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.AppViewIds.fl_auth_code_container || id == ResourceIds.AppViewIds.iv_auth_code_refresh) {
            reload();
        }
    }

    public void setImageAuthCode(ImageAuthCode imageAuthCode) {
        this.imageAuthCode = imageAuthCode;
        // The loading bar is hidden for both outcomes, which lets reload run again.
        loadingBar.setVisibility(GONE);
        if (imageAuthCode != null) {
            // The image field is decoded with NO_WRAP and the bytes go to Glide, which shows the
            // default drawable as a placeholder while loading.
            byte[] buffer = Base64.decode(imageAuthCode.image, Base64.NO_WRAP);
            Glide.with(context).load(buffer)
                    .placeholder(ResourceIds.AppDrawableIds.sso_bg_check_code_default)
                    .into(codeImage);
        } else {
            // After a null code the refresh button is the visible way to retry. After a successful
            // load it stays hidden, and tapping the image area still reloads.
            refreshButton.setVisibility(VISIBLE);
            loadingBar.setVisibility(GONE);
        }
    }

    public void setOnEditTextChangListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setOnSendClickListener(AuthCodeDialog.AuthCodeCallback listener) {
        this.sendClickListener = listener;
    }

    public interface OnTextChangeListener {
        void onTextChange(String s);
    }
}
