/*
 * A FrameLayout input box that inflates an EditText with an optional left icon, clear button,
 * password-visibility toggle, right-side text action with divider, and underline. Construction
 * inflates the layout and reads the CommonBootEditText attributes before initViews binds the
 * children, so every attribute field is set before it is used. The view listens to its own
 * children: each text change is filtered by the digits whitelist or the no-Chinese mode, updates
 * the clear and eye buttons, and is passed to the optional listeners. setErrorState and
 * restoreTextColor share originalTextColor to switch the text and underline into an error color
 * and back.
 */
package cn.alnora.appboot.commonsdk.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.alnora.appboot.commonsdk.utils.KeyboardUtils;
import cn.alnora.appboot.commonsdk.utils.StringUtils;

import app.core.basicres.util.ViewUtils;
import lib.base.boot.res.R;

public class CommonEditText extends FrameLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Receives the raw before and on-change callbacks plus the final text from afterTextChanged.
     */
    private OnEditTextWatchListener textWatchListener;

    private EditText editText;
    private TextView rightText;
    private View divider, underline;
    private ImageButton deleteButton, eyeButton;
    private ImageView leftIcon;
    private RelativeLayout container;
    private OnRightTextClickListener rightTextClickListener;

    /**
     * Values from the XML attributes, null when the attribute is absent.
     */
    private String hint, rightTextValue, digits;
    /**
     * The comm_boot_input_type code, -1 when absent; setEditTextInputType maps it and filterInput
     * checks it for the no-Chinese mode.
     */
    private int inputType;
    /**
     * A color resource id, not a color value; -1 when absent, and 0 is also treated as no error
     * color.
     */
    private int errorColor;
    /**
     * Text color saved by setErrorState; 0 means nothing has been saved, so restoreTextColor does
     * nothing.
     */
    private int originalTextColor;
    private boolean showLine, showEye, showDelete;
    /**
     * Drawable resource ids, -1 when the attribute is absent.
     */
    private int leftDrawableRes, rightDrawableRes;
    private Drawable leftDrawable;

    private OnEditTextChangeListener textChangeListener;
    /**
     * Matches one character in the Unicode range U+4E00 to U+9FA5.
     */
    public static final String CHINESE_CHAR_REGEX = "[\\u4e00-\\u9fa5]";
    /** The comm_boot_input_type value of a text input that takes no Chinese characters. */
    public static final int INPUT_TYPE_UN_CHINESE = 6;


    public CommonEditText(Context context) {
        this(context, null);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyle is passed on as the default style attribute when the attributes are read.
     */
    public CommonEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Called only from initAttributes, after inflation, so the ids below exist and the attribute
     * fields are set.
     */
    private void initViews() {
        editText = findViewById(R.id.et_text);
        leftIcon = findViewById(R.id.iv_left_icon);
        deleteButton = findViewById(R.id.iv_delete);
        eyeButton = findViewById(R.id.iv_eye);
        rightText = findViewById(R.id.tv_right);
        divider = findViewById(R.id.view_line);
        underline = findViewById(R.id.line);
        container = findViewById(R.id.rl_customer_layout);

        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }

        if (!TextUtils.isEmpty(rightTextValue)) {
            rightText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            rightText.setText(rightTextValue);
        } else {
            // With no right text, the clear button is pinned to the parent's right edge to take
            // the text's place.
            RelativeLayout.LayoutParams lpImageButton = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
            lpImageButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            deleteButton.setLayoutParams(lpImageButton);
            rightText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        if (!showLine) {
            underline.setVisibility(View.GONE);
        }

        if (leftDrawableRes != -1) {
            setLeftDrawable(leftDrawableRes);
        }

        // A right drawable replaces the clear icon and shows the button at once, before any text
        // is typed.
        if (rightDrawableRes != -1) {
            deleteButton.setImageResource(rightDrawableRes);
            deleteButton.setVisibility(View.VISIBLE);
        }

        // The icon follows the selected state, so the toggle in onClick only has to flip
        // setSelected to swap the hide and display images.
        if (showEye && rightDrawableRes == -1) {
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{-android.R.attr.state_selected}, getResources().getDrawable(R.drawable.comm_boot_icon_password_hide));
            drawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(R.drawable.comm_boot_icon_password_display));
            eyeButton.setImageDrawable(drawable);
        }
        rightText.setOnClickListener(this);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        deleteButton.setOnClickListener(this);
        eyeButton.setOnClickListener(this);

        // Applied last, after the listeners are attached; -1 keeps whatever input type the layout
        // gives.
        setEditTextInputType(inputType);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {

        // Inflates straight into this view, so the findViewById calls in initViews search this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.comm_boot_edittext_custom_layout, this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonBootEditText, defStyle, 0);

        hint = ta.getString(R.styleable.CommonBootEditText_comm_boot_hint);
        digits = ta.getString(R.styleable.CommonBootEditText_comm_boot_digits);
        rightTextValue = ta.getString(R.styleable.CommonBootEditText_comm_boot_right_text);

        inputType = ta.getInt(R.styleable.CommonBootEditText_comm_boot_input_type, -1);
        showLine = ta.getBoolean(R.styleable.CommonBootEditText_comm_boot_is_show_line, true);
        showEye = ta.getBoolean(R.styleable.CommonBootEditText_comm_boot_is_show_eye, false);
        showDelete = ta.getBoolean(R.styleable.CommonBootEditText_comm_boot_is_show_delete, true);

        leftDrawableRes = ta.getResourceId(R.styleable.CommonBootEditText_comm_boot_left_drawable, -1);
        rightDrawableRes = ta.getResourceId(R.styleable.CommonBootEditText_comm_boot_right_drawable, -1);
        errorColor = ta.getResourceId(R.styleable.CommonBootEditText_comm_boot_et_error_color, -1);

        // The TypedArray is recycled only after every value has been copied into fields.
        ta.recycle();
        initViews();
    }

    /**
     * The digits whitelist takes priority over the no-Chinese mode. When StringUtils returns a
     * different string, setText fires onTextChanged again; that second pass finds nothing left to
     * remove, so the nesting ends after one level. The cursor goes back to the position where the
     * edit began.
     */
    private String filterInput(CharSequence s, int start) {
        String result = s.toString();
        if (!TextUtils.isEmpty(digits)) {
            String text = StringUtils.retainChars(digits, result);
            if (!result.equals(text)) {
                editText.setText(text);
                editText.setSelection(start);
                result = text;
            }
        } else if (INPUT_TYPE_UN_CHINESE == inputType) {
            String text = StringUtils.removeRegex(CHINESE_CHAR_REGEX, result);
            if (!result.equals(text)) {
                editText.setText(text);
                editText.setSelection(start);
                result = text;
            }
        }

        return result;
    }

    /**
     * 设置软键盘相应的输入类型
     */
    private void setEditTextInputType(int inputType) {
        // Codes 0 to 5 map to Android types; 6 (INPUT_TYPE_UN_CHINESE) and any other code leave
        // the type unchanged and only affect filtering.
        if (inputType == -1) {
            return;
        }
        // inputType 为 comm_boot_input_type 属性的取值,映射为系统的输入类型
        if (3 == inputType) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (1 == inputType) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (0 == inputType) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (2 == inputType) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (4 == inputType) {
            editText.setInputType(15);
        } else if (5 == inputType) {
            editText.setInputType(InputType.TYPE_CLASS_DATETIME);
        }
    }

    public void setTextWatchListener(OnEditTextWatchListener textWatchListener) {
        this.textWatchListener = textWatchListener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit clears the error coloring first; then the watch listener and the change
        // listener both get the final text, in that order.
        restoreTextColor();
        if (textWatchListener != null) {
            textWatchListener.onTextUpdated(s.toString());
        }
        if (textChangeListener != null) {
            textChangeListener.onTextChange(s.toString());
        }
    }

    /**
     * 恢复文字原本的颜色
     */
    public void restoreTextColor() {
        // Without a saved color there is nothing to restore. Once saved, the value stays, so later
        // edits reapply it each time.
        if (originalTextColor == 0) {
            return;
        }
        editText.setTextColor(originalTextColor);
        // The underline goes to the base_bg_color_disabled color, not to whatever color it had
        // before the error.
        underline.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.base_bg_color_disabled));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatchListener != null) {
            textWatchListener.beforeTextChanged(s, start, count, after);
        }
    }

    /**
     * 设置输入框右边按钮的显示隐藏
     */
    public void setRightTextVisible(boolean visibility) {
        if (visibility) {
            rightText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            // Hiding the right text also pins the clear button to the right edge, as initViews
            // does when no right text is set.
            RelativeLayout.LayoutParams lpImageButton = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
            lpImageButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            deleteButton.setLayoutParams(lpImageButton);
            rightText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * 设置获取焦点和显示键盘
     */
    public void focusAndShowKeyboard() {
        // Restores the focusability that disableFocusAndHideKeyboard turns off, so these two calls
        // undo each other.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyboardUtils.showSoftInput(editText);
    }

    /**
     * Edits made through the returned EditText still pass through this view's watcher, filtering
     * and listeners.
     */
    public EditText getEtText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    /**
     * 取消获取焦点和显示键盘
     */
    public void disableFocusAndHideKeyboard() {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        KeyboardUtils.hideSoftInput(editText);
    }

    /**
     * 设置输入框右边按钮的状态
     */
    public void setRightText(String rightTextValue, boolean isEnabled) {
        if (rightText != null) {
            rightText.setText(rightTextValue);
        }
        // The enabled flag also sets the label color through setRightTextEnabled.
        setRightTextEnabled(isEnabled);
    }

    /**
     * 设置输入框的状态为错误
     */
    public void setErrorState() {
        // Does nothing without an error color resource. It saves the current text color before
        // recoloring so restoreTextColor can put it back; a second call, already in the error
        // color, keeps the color saved first.
        if (errorColor == 0 || errorColor == -1) {
            return;
        }
        // Compares resolved colors, so a repeated call in the error state keeps the first saved
        // color.
        if (editText.getCurrentTextColor() != ContextCompat.getColor(getContext(), errorColor)) {
            originalTextColor = editText.getCurrentTextColor();
        }
        editText.setTextColor(ContextCompat.getColor(getContext(), errorColor));
        underline.setBackgroundColor(ContextCompat.getColor(getContext(), errorColor));

    }

    /**
     * 点击输入框右边的按钮回调
     */
    public interface OnRightTextClickListener {
        void onRightTextClick(View v);
    }

    /**
     * 设置点击输入框右边按钮回调监听
     */
    public void setOnRightTextClickListener(OnRightTextClickListener rightTextClickListener) {
        this.rightTextClickListener = rightTextClickListener;
    }

    @Override
    public void onClick(View v) {
        // One handler serves three children, told apart by view id.
        int id = v.getId();
        if (id == R.id.tv_right) {
            if (rightTextClickListener != null) {
                rightTextClickListener.onRightTextClick(v);
            }
        } else if (id == R.id.iv_delete) {
            // Clearing the text runs onTextChanged, which hides the clear button; the eye button
            // is hidden here directly as well.
            editText.setText("");
            eyeButton.setVisibility(View.GONE);

        } else if (id == R.id.iv_eye) {
            // An unselected button means the text is hidden. A tap makes it visible and selects
            // the button, which also swaps the icon through the StateListDrawable; a second tap
            // reverses both.
            if (!eyeButton.isSelected()) {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                eyeButton.setSelected(!eyeButton.isSelected());
            } else if (eyeButton.isSelected()) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eyeButton.setSelected(!eyeButton.isSelected());
            }
            //指针跳到文本的最后
            Selection.setSelection(editText.getText(), editText.getText().length());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus refreshes the buttons; losing focus leaves them as they are.
        if (hasFocus) {
            setDeleteDrawableState(editText.getText().toString());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering runs before the buttons update, so their visibility follows the filtered text,
        // while the watch listener still gets the unfiltered arguments.
        String newText = filterInput(s, start);

        setDeleteDrawableState(newText);
        if (textWatchListener != null) {
            textWatchListener.onTextChanged(s, start, before, count);
        }
    }


    /**
     * Whitespace-only text counts as empty, for example "  " hides both buttons. The clear button
     * becomes INVISIBLE and keeps its space, while the eye becomes GONE. s must not be null.
     */
    public void setDeleteDrawableState(String s) {
        if (!TextUtils.isEmpty(s.trim()) && showDelete) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(s.trim()) && showEye) {
            eyeButton.setVisibility(View.VISIBLE);
        } else {
            eyeButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置编辑框是否只读、能点击状态等
     */
    public void setEditEnable(boolean isEnabled) {
        editText.setEnabled(isEnabled);
    }

    /**
     * 设置错误提示信息
     *
     * @param error 错误提示信息
     */
    public void setError(String error) {
        // Shows the EditText's own error message; it does not change the colors that setErrorState
        // uses.
        editText.setError(error);
    }

    /**
     * Takes a color resource id; 0 or -1 turns setErrorState into a no-op.
     */
    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
    }

    /**
     * 设置输入框高度
     */
    public void setHeight(int height) {
        // Height is in dp, for example 48 becomes ViewUtils.dpToPx(48) pixels; the container's
        // layout params are replaced with new ones of full width.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.height = ViewUtils.dpToPx(height);
        container.setLayoutParams(params);
    }

    /**
     * 设置输入提示语
     */
    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * 设置提示文字颜色
     */
    public void setHintColor(int hintColor) {
        // Expects a color resource id, not a color value.
        editText.setHintTextColor(getResources().getColor(hintColor));
    }

    /**
     * 设置输入文字类型
     */
    public void setInputType(int inputType) {
        // Takes raw Android InputType flags, not comm_boot_input_type codes, and leaves the
        // inputType field and its no-Chinese filtering unchanged.
        editText.setInputType(inputType);
    }

    /**
     * 传入drawable资源
     */
    public void setLeftDrawable(int leftDrawable) {
        Drawable drawable = getResources().getDrawable(leftDrawable);
        // setCompoundDrawables draws a drawable only within bounds, so they are set to its minimum
        // size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        editText.setCompoundDrawables(drawable, null, null, null);
    }

    //限制EditText输入字符个数
    public void setMaxLength(int count) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(count);
        // Replaces every existing filter on the EditText, including any set in the layout.
        editText.setFilters(filters);
    }

    /**
     * 监听EditText改变状态
     */
    public interface OnEditTextChangeListener {
        void onTextChange(String text);
    }

    /**
     * 监听EditText改变状态
     */
    public void setOnEditTextChangListener(OnEditTextChangeListener textChangListener) {
        // The listener gets the final text after each change, after the watch listener's
        // onTextUpdated.
        this.textChangeListener = textChangListener;
    }

    public void setRightTextEnabled(boolean isEnabled) {
        rightText.setEnabled(isEnabled);
        if (isEnabled) {
            // The label color shows the state: base_text_h1_black when enabled, base_bg_disable
            // when not.
            rightText.setTextColor(ContextCompat.getColor(getContext(), R.color.base_text_h1_black));
        } else {
            rightText.setTextColor(ContextCompat.getColor(getContext(), R.color.base_bg_disable));
        }
        invalidate();
    }

    /**
     * 设置游标位置
     */
    public void setSelection(int index) {
        editText.setSelection(index);
    }

    /**
     * 设置是否显示删除按钮
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        // Reapplies visibility to the current text at once, rather than waiting for the next edit.
        setDeleteDrawableState(editText.getText().toString());
    }

    /**
     * 设置显示查看密码按钮
     */
    public void setShowEye(boolean showEye) {
        this.showEye = showEye;
        setDeleteDrawableState(editText.getText().toString());
    }

    public void setText(String text) {
        // Goes through the watcher, so filtering, button updates and listener calls all run.
        editText.setText(text);
    }

    /**
     * 设置文字监听协议
     */
    public interface OnEditTextWatchListener {

        /**
         * The first two methods get the unchanged TextWatcher arguments; onTextUpdated gets the
         * final text from afterTextChanged.
         */
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void onTextUpdated(String text);
    }

}
