/*
 * A bordered text input with a character counter, inflated from comm_boot_item_edit_input_border
 * and configured from comm_boot_edit_text_umber attributes before initViews binds the children.
 * The view watches its own EditText: each change is reduced to the optional digits whitelist, then
 * afterTextChanged refreshes the counter and notifies the listeners. maxLength is shared by
 * setMaxLength, which installs a LengthFilter, and by updateCount, which shows "length/limit" only
 * while the limit is positive.
 */
package cn.alnora.appboot.commonsdk.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alnora.appboot.commonsdk.utils.KeyboardUtils;
import cn.alnora.appboot.commonsdk.utils.StringUtils;

import app.core.basicres.util.ViewUtils;
import lib.base.boot.res.R;

public class CommonEditTextNumber extends FrameLayout implements TextWatcher {

    /**
     * Receives the raw before and on-change callbacks plus the final text from afterTextChanged.
     */
    private OnNumberTextWatchListener textWatchListener;

    private EditText editText;
    private RelativeLayout container;
    private TextView countText;
    private String hint, digits;
    private boolean showCount;
    private OnNumberTextChangeListener textChangeListener;

    /**
     * Both are -1 when the attribute is absent.
     */
    private int maxLength, bgDrawableRes;

    public CommonEditTextNumber(Context context) {
        this(context, null);
    }

    public CommonEditTextNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEditTextNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initViews() {
        container = findViewById(R.id.rl_container);
        editText = findViewById(R.id.et_text);
        countText = findViewById(R.id.tv_count);
        // The counter is shown unless comm_is_show_count is set false.
        countText.setVisibility(showCount ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }

        if (bgDrawableRes != -1) {
            setBgDrawable(bgDrawableRes);
        }

        // Only a positive limit installs a filter and writes the counter; with no limit the
        // counter keeps its inflated text until the first edit.
        if (maxLength > 0) {
            setMaxLength(maxLength);
        }

        editText.addTextChangedListener(this);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {

        LayoutInflater.from(context).inflate(R.layout.comm_boot_item_edit_input_border, this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.comm_boot_edit_text_umber, defStyle, 0);

        hint = ta.getString(R.styleable.comm_boot_edit_text_umber_comm_edit_hint);
        digits = ta.getString(R.styleable.comm_boot_edit_text_umber_comm_edit_digits);
        maxLength = ta.getInt(R.styleable.comm_boot_edit_text_umber_comm_count, -1);

        showCount = ta.getBoolean(R.styleable.comm_boot_edit_text_umber_comm_is_show_count, true);
        bgDrawableRes = ta.getResourceId(R.styleable.comm_boot_edit_text_umber_comm_bg_drawable, -1);

        ta.recycle();
        initViews();
    }

    /**
     * When StringUtils returns a different string, setText fires onTextChanged again, and that
     * pass finds nothing to remove. The returned string is not used by onTextChanged.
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
        }

        return result;
    }

    private void updateCount(int length) {
        // For example, 12 characters with a limit of 100 shows "12/100"; without a limit, "12".
        countText.setText(maxLength > 0 ? String.format("%s/%s", length, maxLength) : String.valueOf(length));
    }

    public void setTextWatchListener(OnNumberTextWatchListener textWatchListener) {
        this.textWatchListener = textWatchListener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the text after filtering and the length limit have applied.
        updateCount(s.toString().length());

        if (textWatchListener != null) {
            textWatchListener.onTextUpdated(s.toString());
        }
        if (textChangeListener != null) {
            textChangeListener.onTextChange(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatchListener != null) {
            textWatchListener.beforeTextChanged(s, start, count, after);
        }
    }

    public void focusAndShowKeyboard() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyboardUtils.showSoftInput(editText);
    }

    public EditText getEtText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void disableFocusAndHideKeyboard() {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        KeyboardUtils.hideSoftInput(editText);
    }

    /**
     * Returns the bordered inner container instead of the window root that a view normally returns
     * here.
     */
    @Override
    public ViewGroup getRootView() {
        return container;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        filterInput(s, start);

        if (textWatchListener != null) {
            textWatchListener.onTextChanged(s, start, before, count);
        }
    }

    public void setBgDrawable(int drawable) {
        // Ids of zero or below are ignored, which covers the -1 default.
        if (drawable <= 0) {
            return;
        }
        setBgDrawable(getResources().getDrawable(drawable));
    }

    /**
     * A null drawable is ignored, so the current background stays.
     */
    public void setBgDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        container.setBackground(drawable);
    }

    public void setEditEnable(boolean isEnabled) {
        editText.setEnabled(isEnabled);
    }

    public void setHeight(int height) {
        // Height is in dp; the container's layout params are replaced with new ones of full width.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.height = ViewUtils.dpToPx(height);
        container.setLayoutParams(params);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setHintColor(int color) {
        // Expects a color resource id, not a color value.
        editText.setHintTextColor(getResources().getColor(color));
    }

    public void setInputType(int textType) {
        editText.setInputType(textType);
    }

    //限制EditText输入字符个数
    public void setMaxLength(int maxLength) {
        // Stored first so updateCount can show the limit; the new filter replaces every existing
        // filter.
        this.maxLength = maxLength;

        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filters);

        // Writes the counter as if the text were empty, for example "0/50" for a limit of 50, and
        // the next edit recounts.
        updateCount(0);
    }

    public interface OnNumberTextChangeListener {
        void onTextChange(String text);
    }

    public void setOnEditTextChangListener(OnNumberTextChangeListener textChangListener) {
        // The listener gets the final text after each change, after the watch listener's
        // onTextUpdated.
        this.textChangeListener = textChangListener;
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void setText(String text) {
        editText.setText(text);
        // Moves the cursor to the end of what the length limit kept; `text` must not be null.
        editText.setSelection(editText.getText().length());
    }

    public void setTextColor(int color) {
        // Expects a color resource id, not a color value.
        editText.setTextColor(getResources().getColor(color));
    }

    /**
     * The first two methods get the unchanged TextWatcher arguments; onTextUpdated gets the final
     * text.
     */
    public interface OnNumberTextWatchListener {

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void onTextUpdated(String text);
    }

}
