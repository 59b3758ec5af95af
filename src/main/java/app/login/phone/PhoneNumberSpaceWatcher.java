/*
 * Extends the platform phone-number formatting watcher with an on/off switch. The switch depends
 * on ValidateUtils.isPhoneInput, applied to the text with all whitespace removed. When the text
 * stops passing, the field is rewritten without spaces and formatting is turned off. When it
 * passes again, the field is blanked and then refilled with the stripped text, so the parent
 * watcher starts from an empty field. attachTo must run first, because both rewrites go through
 * the stored EditText.
 */
package app.login.phone;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import cn.alnora.appboot.commonsdk.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberSpaceWatcher extends PhoneNumberFormattingTextWatcher {
    private EditText editText;
    private int selection;
    private static final char SPACE_CHAR = 32;
    private int unusedCount;
    private List<Integer> positions = new ArrayList<>();
    private int changeStart;
    private boolean formatting = true;

    public PhoneNumberSpaceWatcher() {
    }

    public PhoneNumberSpaceWatcher(String countryCode) {
        super(countryCode);
    }

    public void attachTo(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        String text = s.toString();
        String stripped = text.replaceAll("\\s+", "");
        if (TextUtils.isEmpty(text)) {
        } else if (!ValidateUtils.isPhoneInput(stripped)) {
            // The flag is cleared before setText because setText re-enters this method, and the
            // nested call then finds formatting off and skips the rewrite.
            if (this.formatting) {
                this.formatting = false;
                this.editText.setText(stripped);
                this.editText.setSelection(this.selection);
            }
        } else if (!this.formatting) {
            this.formatting = true;
            this.editText.setText("");
            this.editText.setText(stripped);
            this.editText.setSelection(this.selection);
        }
        super.afterTextChanged(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        // Stores the fourth argument, the length of the incoming text, and both rewrites later use
        // it as the cursor index.
        this.selection = count;
        if (start > 0) {
            this.changeStart = start;
        }
        super.beforeTextChanged(s, start, before, count);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }
}
