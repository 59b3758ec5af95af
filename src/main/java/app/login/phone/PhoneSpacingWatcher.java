/*
 * Groups a phone entry into three digits, four digits and the rest, separated by single spaces;
 * for example, 13812345678 becomes 138 1234 5678. beforeTextChanged classifies each edit as
 * typing, deletion or whole-text replacement and predicts where the cursor should land.
 * afterTextChanged strips whitespace, rebuilds the grouped string and writes it back with that
 * cursor. Text failing ValidateUtils.isPhoneInput turns grouping off until valid input returns.
 */
package app.login.phone;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.alnora.appboot.commonsdk.utils.ValidateUtils;

public class PhoneSpacingWatcher implements TextWatcher {
    private static final int FIRST_GROUP_SIZE = 3;
    private final static int MODE_DELETE = 1;
    private final static int MODE_INPUT = 0;
    private final static int MODE_REPLACE = 2;
    private static final String SEPARATOR = " ";
    private static final String TAG = PhoneSpacingWatcher.class.getSimpleName();
    private EditText editText;
    private boolean formatEnabled = true;
    private boolean moveCursorToEnd = false;
    private int mode;
    private int selection;

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String stripped = text.replaceAll("\\s+", "");

        if (TextUtils.isEmpty(text)) {
        } else if (!ValidateUtils.isPhoneInput(stripped)) {
            if (formatEnabled) {
                formatEnabled = false;
                editText.setText(stripped);
                editText.setSelection(stripped.length());
            }
        } else if (!formatEnabled) {
            formatEnabled = true;
            // Once grouping resumes, the next rewrite places the cursor at the end instead of at
            // the predicted position.
            moveCursorToEnd = true;
        }

        if (!formatEnabled) {
            return;
        }

        int length = stripped.length();
        StringBuilder sbPhone = new StringBuilder();

        if (this.mode == MODE_INPUT) {
            if (length < 3) {
                // Fewer than three digits need no separator, so typed text is left as it is.
                return;
            }
            sbPhone.append(stripped.substring(0, 3));
            sbPhone.append(SEPARATOR);
            if (length < 7) {
                sbPhone.append(stripped.substring(3, length));
            } else {
                sbPhone.append(stripped.substring(3, 7));
                sbPhone.append(SEPARATOR);
                sbPhone.append(stripped.substring(7, length));
            }
        } else {
            // Replacement mode appends nothing, so the empty builder skips the rewrite below.
            if (this.mode == MODE_DELETE) {
                if (length <= 3) {
                    sbPhone.append(stripped);
                } else if (length <= 7) {
                    sbPhone.append(stripped.substring(0, 3));
                    sbPhone.append(SEPARATOR);
                    sbPhone.append(stripped.substring(3, length));
                } else {
                    sbPhone.append(stripped.substring(0, 3));
                    sbPhone.append(SEPARATOR);
                    sbPhone.append(stripped.substring(3, 7));
                    sbPhone.append(SEPARATOR);
                    sbPhone.append(stripped.substring(7, length));
                }
            }
        }
        // The comparison ends recursion: setText calls this method again, which rebuilds the same
        // string and stops here.
        if (editText != null && sbPhone.length() != 0 && !sbPhone.toString().equals(text)) {
            int cursor;
            editText.setText(sbPhone);
            if (moveCursorToEnd) {
                moveCursorToEnd = false;
                cursor = sbPhone.length();
            } else {
                // Clamped because the predicted position can exceed the rebuilt length.
                cursor = Math.min(selection, sbPhone.length());
            }
            editText.setSelection(cursor);
        }
    }

    public void attachTo(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int length) {
        if (s.length() == before && start == 0 && before != 0) {
            this.mode = MODE_REPLACE;
            if (this.selection == 4 && length > 4 || this.selection == 9 && length > 9) {
                this.selection++;
            }
        } else if (length == 0) {
            this.mode = MODE_DELETE;
            // Deleting the last character of 138 1234 5 gives start 9, which is moved back to 8;
            // the rebuilt 138 1234 has length 8, so the cursor ends after the last digit.
            this.selection = start;
            if (this.selection == 4 && s.length() >= 4 || this.selection == 9 && s.length() >= 9) {
                this.selection--;
            }
        } else {
            this.mode = MODE_INPUT;
            this.selection = start + length;
            // Positions 4 and 9 sit just after the separators. Inserting 9 at index 3 of 138 1234
            // 5678 gives 4, bumped to 5, which in the rebuilt 138 9123 45678 lands right after the
            // new digit.
            if (this.selection == 4 && s.length() >= 4 || this.selection == 9 && s.length() >= 9) {
                this.selection++;
            }
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
