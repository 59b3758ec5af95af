// Stand-in for the app's backend: the stand-in server's log on stdout, where a user also reads the
// codes that the real server would send by SMS or e-mail.
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Log {

    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    private Log() {
    }

    public static void line(String text) {
        System.out.println("[stub-server] " + text);
    }

    /** "Sends" a code to a phone number or e-mail address: prints it and keeps it for tests. */
    public static void code(String to, String code) {
        LAST_CODES.put(to, code);
        line((to.contains("@") ? "E-mail to " : "SMS to ") + to + ": your verification code is " + code);
    }

    /** The last code sent to this phone number or e-mail address, or null. */
    public static String lastCode(String to) {
        return LAST_CODES.get(to);
    }
}
