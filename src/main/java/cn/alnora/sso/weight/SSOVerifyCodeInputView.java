/*
 * Draws a row of single-character code boxes and fills them from an invisible EditText laid over
 * the row. Every keystroke or paste lands in codeChars, the single record of what was entered, and
 * the field is cleared at once. refreshText copies the list into the box TextViews, and
 * updateCursor moves the blinking cursor, underline and focus background to the box at index
 * codeChars.size(). notifyInput then reports onComplete with the joined code when every box is
 * filled, or onIncomplete otherwise. Long-pressing offers a paste popup fed from the clipboard.
 * Attributes are read once at construction, and the gaps between boxes are recomputed on each
 * measure.
 */
package cn.alnora.sso.weight;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alnora.appboot.commonsdk.utils.KeyboardUtils;

import app.core.basicres.util.ViewUtils;
import app.base.sso.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SSOVerifyCodeInputView extends RelativeLayout {

    /**
     * initAttributes picks the constant by indexing values() with the attribute's integer. The
     * declaration order therefore fixes what each attribute value means, and the value must lie
     * between 0 and 3.
     */
    public enum InputType {
        NUMBER, NUMBERPASSWORD, TEXT, TEXTPASSWORD
    }

    private int cursorWidth;
    private InputType inputType;
    private int spacing;
    private Context context;
    private boolean hasFocusBackground;
    /**
     * Holds one single-character string per entered character, and setCode never lets its size
     * pass boxCount. While the size is below boxCount, it is the index of the box awaiting input.
     */
    private List<String> codeChars = new ArrayList<>();
    private int boxCount;
    private int measuredWidth;
    /**
     * The gap between neighbouring boxes that fills the measured width; it is zero until the first
     * measure.
     */
    private int computedSpacing;
    /**
     * Whether the spacing attribute was given; spacing is read only in that case.
     */
    private boolean hasSpacing;
    private int cursorColor;
    private int boxWidth;
    private int boxHeight;
    private int textColor;
    private int errorTextColor;
    private float textSize;
    private int boxBackground;
    private int errorBackground;
    private int focusBackground;
    // true where the background attribute names a resource rather than a color
    private boolean boxBackgroundIsRes, errorBackgroundIsRes, focusBackgroundIsRes;
    private int cursorHeight;
    private EditText hiddenInput;
    private LinearLayout container;
    private int underlineHeight;
    private int underlineDefaultColor;
    private int underlineFocusColor;
    /**
     * Entries stay null when underlineShow is false, so every access checks that flag first.
     */
    private View[] underlines;
    private boolean underlineShow;

    private RelativeLayout[] boxes;
    private TextView[] textViews;
    private View[] cursorViews;

    /**
     * Only the active box's cursor animates, and the previous animator is cancelled before a new
     * one is made.
     */
    private ValueAnimator cursorAnimator;
    private PopupWindow pastePopup;
    private OnInputListener inputListener;

    public SSOVerifyCodeInputView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public SSOVerifyCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SSOVerifyCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void focusInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyboardUtils.showSoftInput(editText);
    }

    /**
     * Each box gets half the gap on each inner side and none on the outer edge of the first and
     * last box. With a measured width of 400, boxes 40 wide and 4 boxes, the computed gap is (400
     * - 160) / 3 = 80, so the margin is 40. A spacing attribute of 20 gives a margin of 10, while
     * 100 exceeds 80 and is capped back to 40.
     */
    private LinearLayout.LayoutParams createBoxParams(int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(boxWidth, boxHeight);
        int margin;
        if (!hasSpacing) {
            margin = computedSpacing / 2;
        } else {
            margin = spacing / 2;
            // Before the first measure computedSpacing is 0, so any positive spacing is capped to
            // a zero margin until onMeasure runs.
            if (spacing > computedSpacing) margin = computedSpacing / 2;
        }
        if (index == 0) {
            params.leftMargin = 0;
            params.rightMargin = margin;
        } else if (index == boxCount - 1) {
            params.leftMargin = margin;
            params.rightMargin = 0;
        } else {
            params.leftMargin = margin;
            params.rightMargin = margin;
        }
        return params;
    }

    /**
     * Every attribute is read with its default before buildBoxes, which sizes and styles the boxes
     * from these fields, so this order must hold.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.AppStyleables.SSOVerifyCodeInputView);
        boxCount = typedArray.getInteger(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_number, 4);
        int inputTypeIndex = typedArray.getInt(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_inputType, InputType.NUMBER.ordinal());
        InputType[] inputTypeValues = InputType.values();
        inputType = inputTypeValues[inputTypeIndex];
        boxWidth = typedArray.getDimensionPixelSize(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_width, ViewUtils.dp2px(40));
        boxHeight = typedArray.getDimensionPixelSize(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_height, ViewUtils.dp2px(40));
        textColor = typedArray.getColor(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_text_color, Color.BLACK);
        errorTextColor = typedArray.getColor(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_text_error_color, Color.BLACK);
        textSize = typedArray.getDimensionPixelSize(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_text_size, ViewUtils.dp2px(14));
        // A background may name a drawable or a color. getResourceId yields -1 when the value is
        // not a resource, and the color, read with a white default, then takes its place.
        boxBackground = typedArray.getResourceId(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_background, -1);
        errorBackground = typedArray.getResourceId(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_error_background, -1);
        boxBackgroundIsRes = boxBackground >= 0;
        errorBackgroundIsRes = errorBackground >= 0;
        if (boxBackground < 0)
            boxBackground = typedArray.getColor(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_background, Color.WHITE);
        if (errorBackground < 0)
            errorBackground = typedArray.getColor(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_error_background, Color.WHITE);
        // The focus background is applied only when the attribute is present, even though a white
        // default is still stored.
        hasFocusBackground = typedArray.hasValue(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_foucs_background);
        focusBackground = typedArray.getResourceId(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_foucs_background, -1);
        focusBackgroundIsRes = focusBackground >= 0;
        if (focusBackground < 0)
            focusBackground = typedArray.getColor(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_foucs_background, Color.WHITE);
        hasSpacing = typedArray.hasValue(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_spacing);
        if (hasSpacing)
            spacing = typedArray.getDimensionPixelSize(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_spacing, 0);
        cursorWidth = typedArray.getDimensionPixelOffset(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_cursor_width, ViewUtils.dp2px(2));
        cursorHeight = typedArray.getDimensionPixelOffset(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_cursor_height, ViewUtils.dp2px(20));
        cursorColor = typedArray.getColor(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_cursor_color, Color.parseColor("#C3C3C3"));
        underlineHeight = typedArray.getDimensionPixelOffset(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_underline_height, ViewUtils.dp2px(1));
        underlineDefaultColor = typedArray.getColor(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_underline_default_color, Color.parseColor("#F0F0F0"));
        underlineFocusColor = typedArray.getColor(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_underline_focus_color, Color.parseColor("#C3C3C3"));
        underlineShow = typedArray.getBoolean(ResourceIds.AppStyleables.SSOVerifyCodeInputView_sso_vciv_et_underline_show, false);

        buildBoxes();
        typedArray.recycle();
    }

    /**
     * Gives the cursor its configured size and centres it in its box.
     */
    private void centerView(View cursor) {
        RelativeLayout.LayoutParams cursorParams = new RelativeLayout.LayoutParams(cursorWidth, cursorHeight);
        cursorParams.addRule(CENTER_IN_PARENT);
        cursor.setLayoutParams(cursorParams);
    }

    /**
     * Returns the first clip item's text only when the primary clip is described as plain text. It
     * returns null when there is no clipboard service, no description, no clip, a different type
     * or an empty item, or when any step throws.
     */
    private String getClipboardString() {
        try {
            String result = null;
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null)
                return null;
            ClipDescription clipDescription = clipboard.getPrimaryClipDescription();
            boolean hasPrimaryClip = clipboard.hasPrimaryClip();
            if (clipDescription != null) {
                if (hasPrimaryClip && clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null) {
                        ClipData.Item item = clip.getItemAt(0);
                        if (item != null && !TextUtils.isEmpty(item.getText()))
                            result = item.getText().toString();
                    } else {
                        return null;
                    }
                }
            } else {
                return null;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String getCode() {
        StringBuilder builder = new StringBuilder();
        for (String c : codeChars) {
            builder.append(c);
        }
        return builder.toString();
    }

    // An invisible EditText over the boxes receives the real keyboard input
    private void setupHiddenInput(EditText hiddenInput) {
        // Spanning the container from top to bottom puts the field over the boxes, so taps on them
        // focus it and long presses reach it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_TOP, container.getId());
        layoutParams.addRule(ALIGN_BOTTOM, container.getId());
        hiddenInput.setLayoutParams(layoutParams);
        setInputType(hiddenInput);
        // The background and text are transparent and the cursor is off, so only the boxes show
        // what was typed.
        hiddenInput.setBackgroundColor(Color.TRANSPARENT);
        hiddenInput.setTextColor(Color.TRANSPARENT);
        hiddenInput.setCursorVisible(false);
        hiddenInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change is moved into codeChars and the field is emptied. Clearing fires
                // this watcher again with an empty editable, which the length check ignores.
                if (editable != null && editable.length() > 0) {
                    hiddenInput.setText("");
                    setCode(editable.toString());
                }
            }
        });

        // Because the field stays empty, delete produces no text change, so the key-down event is
        // caught here and removes the last entered character. With nothing entered the event is
        // not consumed and default handling proceeds.
        hiddenInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (codeChars.size() > 0) {
                    codeChars.remove(codeChars.size() - 1);
                    refreshText();
                    return true;
                }
            }
            return false;
        });

        hiddenInput.setOnLongClickListener(view -> {
            showPastePopup();
            // Returning false leaves the long press unconsumed for the EditText's own handling.
            return false;
        });

        focusInput(hiddenInput);
    }

    /**
     * The popup is built on the first paste offer and then reused. A tap pastes the clipboard text
     * through setCode, which fills only the remaining boxes, and then closes the popup.
     */
    private void createPastePopup() {
        pastePopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView pasteText = new TextView(context);
        pasteText.setText("粘贴");
        pasteText.setTextSize(14);
        pasteText.setTextColor(Color.BLACK);
        pasteText.setBackgroundResource(ResourceIds.AppDrawableIds.sso_vciv_paste_bg);
        pasteText.setPadding(30, 10, 30, 10);
        pasteText.setOnClickListener(view -> {
            setCode(getClipboardString());
            pastePopup.dismiss();
        });
        pastePopup.setContentView(pasteText);
        pastePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pastePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pastePopup.setFocusable(true);
        pastePopup.setTouchable(true);
        pastePopup.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        pastePopup.setBackgroundDrawable(colorDrawable);
    }

    /**
     * The text size is set in pixels because textSize came from getDimensionPixelSize. The input
     * type is applied here so the password modes show bullets.
     */
    private void styleTextView(TextView textView) {
        textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setInputType(textView);
        textView.setPadding(0, 0, 0, 0);
    }

    /**
     * A strip underlineHeight tall along the bottom of its box, drawn in the default color until
     * it marks the active box.
     */
    private void styleUnderline(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, underlineHeight);
        params.addRule(ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(params);
        view.setBackgroundColor(underlineDefaultColor);
    }

    /**
     * Each box stacks its TextView, cursor and optional underline. The hidden EditText is added
     * after the container so it sits above the boxes, and the final updateCursor places the cursor
     * in the first box.
     */
    private void buildBoxes() {
        boxes = new RelativeLayout[boxCount];
        textViews = new TextView[boxCount];
        underlines = new View[boxCount];
        cursorViews = new View[boxCount];
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < boxCount; i++) {
            RelativeLayout box = new RelativeLayout(context);
            box.setLayoutParams(createBoxParams(i));
            setBoxBackground(box, boxBackground, boxBackgroundIsRes);
            boxes[i] = box;

            TextView textView = new TextView(context);
            styleTextView(textView);
            box.addView(textView);
            textViews[i] = textView;

            View cursor = new View(context);
            centerView(cursor);
            box.addView(cursor);
            cursorViews[i] = cursor;

            if (underlineShow) {
                View underline = new View(context);
                styleUnderline(underline);
                box.addView(underline);
                underlines[i] = underline;
            }
            container.addView(box);
        }

        addView(container);
        hiddenInput = new EditText(context);
        setupHiddenInput(hiddenInput);
        addView(hiddenInput);
        updateCursor();
    }

    /**
     * Null or empty input yields false. matches needs the whole string to fit [0-9]*, so "1234"
     * passes and "12a4" fails.
     */
    private boolean isDigits(String string) {
        if (TextUtils.isEmpty(string))
            return false;
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(string);
        if (!matcher.matches())
            return false;
        return true;
    }

    private void notifyInput() {
        // This runs before the listener check, so any edit lifts the error state set by
        // showErrorState even when no listener is set.
        resetState();
        if (inputListener == null)
            return;
        // With 4 boxes, the fourth character brings onComplete with the joined code, and deleting
        // one afterwards brings onIncomplete.
        if (codeChars.size() == boxCount) {
            inputListener.onComplete(getCode());
        } else {
            inputListener.onIncomplete();
        }
    }

    /**
     * Resets every box to its default look, then marks the box at index codeChars.size(); with 2
     * of 4 characters entered, that is the third box. A full list marks no box and leaves no
     * cursor blinking.
     */
    private void updateCursor() {
        if (cursorAnimator != null)
            cursorAnimator.cancel();

        for (int i = 0; i < boxCount; i++) {
            cursorViews[i].setBackgroundColor(Color.TRANSPARENT);
            if (underlineShow) underlines[i].setBackgroundColor(underlineDefaultColor);
            if (hasFocusBackground) setBoxBackground(boxes[i], boxBackground, boxBackgroundIsRes);
        }

        if (codeChars.size() < boxCount) {
            setCursorView(cursorViews[codeChars.size()]);
            if (underlineShow) underlines[codeChars.size()].setBackgroundColor(underlineFocusColor);
            if (hasFocusBackground) setBoxBackground(boxes[codeChars.size()], focusBackground, focusBackgroundIsRes);
        }
    }

    /**
     * Null or empty input changes nothing and skips the refresh.
     */
    private void setCode(String code) {
        if (TextUtils.isEmpty(code))
            return;

        // Characters beyond the free boxes are dropped: with 4 boxes and 1 filled, pasting "56789"
        // adds 5, 6 and 7. Any character is accepted here; the numeric modes only restrict the
        // keyboard and the paste offer.
        for (int i = 0; i < code.length(); i++) {
            if (codeChars.size() < boxCount)
                codeChars.add(String.valueOf(code.charAt(i)));
        }
        refreshText();
    }

    private void setCursorView(View cursorView) {
        // Animates the background between the cursor color and transparent, repeating every 1000
        // ms until cancelled.
        cursorAnimator = ObjectAnimator.ofInt(cursorView, "backgroundColor", cursorColor, Color.TRANSPARENT);
        cursorAnimator.setDuration(1000);
        cursorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        cursorAnimator.setRepeatMode(ValueAnimator.RESTART);
        // Jump between the two colors instead of fading, so the cursor blinks
        cursorAnimator.setEvaluator((fraction, startValue, endValue) -> fraction <= 0.5f ? startValue : endValue);
        cursorAnimator.start();
    }

    /**
     * Chooses an input type for each enum case. The two password cases also swap in
     * BulletTransformation so characters display as bullets.
     */
    private void setInputType(TextView textView) {
        switch (inputType) {
            case NUMBERPASSWORD:
                textView.setInputType(18);
                textView.setTransformationMethod(new BulletTransformation());
                break;
            case TEXT:
                textView.setInputType(1);
                break;
            case TEXTPASSWORD:
                textView.setInputType(17);
                textView.setTransformationMethod(new BulletTransformation());
                break;
            default:
                textView.setInputType(2);
                break;
        }
    }

    /**
     * isRes tells a resource id from a color int: a color with alpha below 0x80 is positive too.
     */
    private void setBoxBackground(RelativeLayout box, int background, boolean isRes) {
        if (isRes)
            box.setBackgroundResource(background);
        else
            box.setBackgroundColor(background);
    }

    /**
     * The box texts are written first, then updateCursor and notifyInput run. resetState inside
     * notifyInput reapplies the focus background to the same box that updateCursor chose.
     */
    private void refreshText() {
        for (int i = 0; i < boxCount; i++) {
            TextView textView = textViews[i];
            if (codeChars.size() > i) {
                textView.setText(codeChars.get(i));
            } else {
                textView.setText("");
            }
        }
        updateCursor();
        notifyInput();
    }

    private void showPastePopup() {
        // Numeric modes offer paste only when the clipboard holds digits alone, and every mode
        // needs non-empty text. The popup opens 20 pixels below the first box and the soft
        // keyboard is hidden, which requires the context to be an Activity.
        if ((inputType == InputType.NUMBER || inputType == InputType.NUMBERPASSWORD) && !isDigits(getClipboardString()))
            return;
        if (!TextUtils.isEmpty(getClipboardString())) {
            if (pastePopup == null)
                createPastePopup();
            pastePopup.showAsDropDown(textViews[0], 0, 20);
            KeyboardUtils.hideSoftInput((Activity) getContext());
        }
    }

    private void computeSpacing() {
        // Spreads the width not taken by the boxes over the gaps between them, then re-applies
        // each box's margins; a single box has no gap.
        computedSpacing = boxCount > 1 ? (measuredWidth - boxWidth * boxCount) / (boxCount - 1) : 0;
        for (int i = 0; i < boxCount; i++) {
            container.getChildAt(i).setLayoutParams(createBoxParams(i));
        }
    }

    public void clearCode() {
        // The refresh empties the boxes, moves the cursor to the first box and fires onIncomplete.
        codeChars.clear();
        refreshText();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides the keyboard opened in setupHiddenInput and stops the endless cursor animation
        // once the view leaves the window; this also requires an Activity context.
        KeyboardUtils.hideSoftInput((Activity) getContext());
        if (cursorAnimator != null)
            cursorAnimator.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The gaps depend on the measured width, so each measure recomputes them.
        measuredWidth = getMeasuredWidth();
        computeSpacing();
    }

    public void setOnInputListener(OnInputListener listener) {
        this.inputListener = listener;
    }

    /**
     * Applies the error background and text color to every box. The next edit or resetState call
     * restores the normal look.
     */
    public void showErrorState() {
        for (int i = 0; i < textViews.length; i++) {
            TextView textView = textViews[i];
            setBoxBackground(boxes[i], errorBackground, errorBackgroundIsRes);
            textView.setTextColor(errorTextColor);
        }
    }

    public void resetState() {
        for (int i = 0; i < textViews.length; i++) {
            TextView textView = textViews[i];
            // the box waiting for the next character keeps its focus background
            if (hasFocusBackground && i == codeChars.size()) setBoxBackground(boxes[i], focusBackground, focusBackgroundIsRes);
            else setBoxBackground(boxes[i], boxBackground, boxBackgroundIsRes);
            textView.setTextColor(textColor);
        }
    }

    public interface OnInputListener {
        void onComplete(String code);
        void onIncomplete();
    }

    /**
     * Displays each character as a bullet while reporting the source's length.
     */
    public class BulletTransformation extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new BulletCharSequence(source);
        }

        private class BulletCharSequence implements CharSequence {
            private CharSequence source;

            public BulletCharSequence(CharSequence source) {
                this.source = source;
            }

            @Override
            public char charAt(int index) {
                return '•';
            }

            @Override
            public int length() {
                return source.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return source.subSequence(start, end);
            }
        }
    }
}
