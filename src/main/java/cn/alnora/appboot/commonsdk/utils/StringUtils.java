/*
 * Static string helpers: random codes drawn from SecureRandom, MD5 hex through CryptoUtils.toHex,
 * and two filters that strip characters.
 */
package cn.alnora.appboot.commonsdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class StringUtils {
    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private StringUtils() {
    }

    public static String randomAlphanumeric(int count) {
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            // Each of the count picks is uniform over the 62 characters; a count of 0 gives an
            // empty result.
            builder.append(ALPHANUMERIC.charAt(RANDOM.nextInt(ALPHANUMERIC.length())));
        }
        return builder.toString();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String s) {
        try {
            // MD5 is a required JCA algorithm, so this catch just turns a checked exception into
            // an unchecked one.
            return CryptoUtils.toHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** s with only the characters that allowed contains. */
    public static String retainChars(String allowed, String s) {
        StringBuilder builder = new StringBuilder();
        for (char c : s.toCharArray()) {
            // For example, allowed "0123456789" keeps "1380013" from "138-0013".
            if (allowed.indexOf(c) >= 0) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    public static String removeRegex(String regex, String s) {
        // regex is a pattern, not literal text, so "." removes every character; escape it to
        // remove only dots.
        return s.replaceAll(regex, "");
    }
}
