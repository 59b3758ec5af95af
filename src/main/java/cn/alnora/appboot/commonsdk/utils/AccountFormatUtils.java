/*
 * Static maskers for phone numbers and e-mail addresses; input they can't mask comes back as
 * given.
 */
package cn.alnora.appboot.commonsdk.utils;

import android.text.TextUtils;

/**
 * Masks an account for display: 138****5678, ab***@mail.com.
 */
public final class AccountFormatUtils {
    private AccountFormatUtils() {
    }

    public static String formatPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        // At the minimum length of 7, "1234567" becomes "123****4567".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String formatEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        if (at < 1) {
            return email;
        }
        return email.substring(0, Math.min(2, at)) + "***" + email.substring(at);
    }
}
