// Stand-in for the app's backend: the accounts, codes, tickets and tokens that the stand-in server
// issues and checks, kept in memory for as long as the server runs.
package stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class Accounts {

    /** Phone → password. */
    private final Map<String, String> passwords = new HashMap<>();
    /** Phone number or e-mail address → the code last sent there and not yet used. */
    private final Map<String, String> codes = new HashMap<>();
    /** Service ticket → phone; a ticket is good for one login. */
    private final Map<String, String> tickets = new HashMap<>();
    /** App token (sent back by the app as xf-u-token) → phone. */
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public synchronized boolean exists(String phone) {
        return phone != null && passwords.containsKey(phone);
    }

    /** Creates the account; false when the phone already has one. */
    public synchronized boolean register(String phone, String password) {
        if (phone == null || passwords.containsKey(phone)) {
            return false;
        }
        passwords.put(phone, password);
        return true;
    }

    public synchronized boolean checkPassword(String phone, String password) {
        return exists(phone) && passwords.get(phone).equals(password);
    }

    /** Sets a new password; false when there is no such account. */
    public synchronized boolean setPassword(String phone, String password) {
        if (!exists(phone)) {
            return false;
        }
        passwords.put(phone, password);
        return true;
    }

    /** Deletes the account with its tickets and tokens. */
    public synchronized boolean remove(String phone) {
        tickets.values().removeIf(phone::equals);
        tokens.values().removeIf(phone::equals);
        return passwords.remove(phone) != null;
    }

    /** Makes a six-digit code, "sends" it (see {@link Log#code}) and returns it. */
    public synchronized String sendCode(String to) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(to, code);
        Log.code(to, code);
        return code;
    }

    /** True when the code is the one last sent there; a matching code is used up. */
    public synchronized boolean checkCode(String to, String code) {
        if (code == null || !code.equals(codes.get(to))) {
            return false;
        }
        codes.remove(to);
        return true;
    }

    /** True when the code is the one last sent there; the code stays good. */
    public synchronized boolean hasCode(String to, String code) {
        return code != null && code.equals(codes.get(to));
    }

    /** Moves an account, with its tickets and tokens, to a new phone; false when there is none. */
    public synchronized boolean rename(String phone, String newPhone) {
        if (!exists(phone) || exists(newPhone)) {
            return false;
        }
        passwords.put(newPhone, passwords.remove(phone));
        tickets.replaceAll((ticket, owner) -> owner.equals(phone) ? newPhone : owner);
        tokens.replaceAll((token, owner) -> owner.equals(phone) ? newPhone : owner);
        return true;
    }

    public synchronized String issueTicket(String phone) {
        String ticket = "ST-" + randomHex();
        tickets.put(ticket, phone);
        return ticket;
    }

    /** The phone the ticket was issued to, or null; the ticket stays good. */
    public synchronized String phoneForTicket(String ticket) {
        return ticket == null ? null : tickets.get(ticket);
    }

    /** Like {@link #phoneForTicket}, but the ticket is used up. */
    public synchronized String takeTicket(String ticket) {
        return ticket == null ? null : tickets.remove(ticket);
    }

    public synchronized String issueToken(String phone) {
        String token = randomHex();
        tokens.put(token, phone);
        return token;
    }

    /** The phone logged in with this token, or null. */
    public synchronized String phoneForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Forgets the token; false when it was not known. */
    public synchronized boolean dropToken(String token) {
        return token != null && tokens.remove(token) != null;
    }

    public synchronized String randomHex() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
