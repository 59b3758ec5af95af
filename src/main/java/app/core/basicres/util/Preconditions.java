/*
 * Null checks that return the checked reference, so a call can check and assign in one expression.
 */
package app.core.basicres.util;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /**
     * The message is message formatted with args (String.format), built only on failure.
     */
    public static <T> T checkNotNull(T reference, String message, Object... args) {
        // A call with only a message picks the two-argument overload, so String.format runs only
        // when args are given.
        if (reference == null) {
            throw new NullPointerException(String.format(message, args));
        }
        return reference;
    }
}
