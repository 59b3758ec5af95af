/*
 * Every check goes through isMatch, which rejects null or empty input before matching the whole
 * string against a regex.
 */
package cn.alnora.appboot.commonsdk.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks for accounts: mainland mobile numbers, e-mail addresses, passwords and nick names.
 */
public final class ValidateUtils {
    /**
     * Eleven digits, starting with 1 and then 3 to 9: "13812345678" passes, "12812345678" fails.
     */
    private static final String PHONE = "^1[3-9]\\d{9}$";
    private static final String EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
    /** 8 to 16 characters with at least one letter and one digit. */
    private static final String PASSWORD = "^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{8,16}$";
    /**
     * 2 to 16 CJK ideographs or word characters; for example, "ab" passes and "a b" fails on the
     * space.
     */
    private static final String NICK_NAME = "^[\\u4e00-\\u9fa5\\w]{2,16}$";

    private ValidateUtils() {
    }

    public static boolean isPhone(String s) {
        return isMatch(PHONE, s);
    }

    /** Digits only, as a phone number is while it is typed. */
    public static boolean isPhoneInput(String s) {
        return isMatch("^\\d+$", s);
    }

    public static boolean isEmail(String s) {
        return isMatch(EMAIL, s);
    }

    public static boolean isValidPassword(String s) {
        return isMatch(PASSWORD, s);
    }

    public static boolean isValidNickName(String s) {
        return isMatch(NICK_NAME, s);
    }

    public static boolean isMatch(String regex, String s) {
        // Pattern.matches compiles the regex on every call.
        return !TextUtils.isEmpty(s) && Pattern.matches(regex, s);
    }
}
