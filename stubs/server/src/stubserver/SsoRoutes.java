// Stand-in for the app's backend: the SSO server's paths (/sso/4.0/sso/...) on the stand-in server:
// logins by password, code and as a tourist, codes by SMS or e-mail (written to the log), image
// captchas, the TOTP key and server time that code requests are signed with, password, phone and
// e-mail changes, write-off, and the scan-code login of a web session.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class SsoRoutes {

    /** The key this server shares with the app (its SsoConfig.APP_ID) for code requests. */
    static final String APP_KEY = "cn.alnora.sso";
    /** Wrong passwords after which a login needs an image captcha. */
    static final int FREE_FAILURES = 3;
    /** Seconds a scan-login code stays good. */
    static final int QR_SECONDS = 120;

    static final int WRONG_PASSWORD = 1101;
    static final int NO_ACCOUNT = 1107;
    static final int WRONG_CODE = 1501;
    static final int WRONG_CAPTCHA = 1502;
    static final int NO_CAPTCHA = 1504;
    static final int CAPTCHA_NEEDED = 1506;
    static final int BAD_TOKEN = 1608;
    static final int BAD_CODE_TOKEN = 1609;
    static final int ACCOUNT_EXISTS = 1610;
    static final int NOT_LOGGED_IN = 1401;
    static final int NO_SLIDE_CAPTCHA = 3100;
    static final int NO_CARRIER = 6001;
    static final int QR_INVALID = 7201;

    private static final Map<StubServer, SsoRoutes> ALL = new WeakHashMap<>();

    private final Accounts accounts;
    private final SecureRandom random = new SecureRandom();
    /** device_id → its TOTP key (hex). */
    private final Map<String, String> totpKeys = new HashMap<>();
    /** captcha token → answer; a token is good for one try. */
    private final Map<String, String> captchas = new HashMap<>();
    /** account → wrong passwords since its last login. */
    private final Map<String, Integer> failures = new HashMap<>();
    /** account → openid, and granting ticket → account. */
    private final Map<String, String> openids = new HashMap<>();
    private final Map<String, String> grantingTickets = new HashMap<>();
    /** e-mail → account. */
    private final Map<String, String> emails = new HashMap<>();
    /** scan-login code → its web session. */
    private final Map<String, QrSession> qrSessions = new HashMap<>();

    /** The web session that shows a scan-login code. */
    public static final class QrSession {
        /** When the web page showed the code (ms). */
        public volatile long created = System.currentTimeMillis();
        /** waiting, scanned, confirmed or cancelled. */
        public volatile String state = "waiting";
        /** The account that confirmed the login. */
        public volatile String account;
    }

    private SsoRoutes(Accounts accounts) {
        this.accounts = accounts;
    }

    /** The SSO state of a running server, for tests. */
    public static synchronized SsoRoutes of(StubServer server) {
        return ALL.get(server);
    }

    /** The answer to an image captcha, as a person reads it off the picture. */
    public synchronized String captchaAnswer(String token) {
        return captchas.get(token);
    }

    /** A web page's new scan-login code: the url its QR code shows. */
    public synchronized String newQrUrl(String base) {
        String token = accounts.randomHex();
        qrSessions.put(token, new QrSession());
        return base + "sso/qr?token=" + token + "&target=@ssoScanLogin";
    }

    public synchronized QrSession qrSession(String url) {
        return qrSessions.get(tokenOf(url));
    }

    static void register(StubServer server) {
        SsoRoutes sso = new SsoRoutes(server.accounts());
        synchronized (SsoRoutes.class) {
            ALL.put(server, sso);
        }
        String p = "/sso/4.0/sso/";
        server.route("POST", p + "server_time", call -> call.ok(Map.of("server_time", now())));
        server.route("POST", p + "totp_key", sso::totpKey);
        server.route("POST", p + "sms_code", call -> sso.sendCode(call, "phone"));
        server.route("POST", p + "email_code", call -> sso.sendCode(call, "email"));
        server.route("POST", p + "captcha", sso::captcha);
        server.route("GET", p + "gt_register", call ->
                call.fail(NO_SLIDE_CAPTCHA, "slide captcha not available here, use the image code"));
        server.route("POST", p + "login", sso::login);
        server.route("POST", p + "code_login", sso::codeLogin);
        server.route("POST", p + "register", sso::register);
        server.route("POST", p + "anonymous", sso::anonymous);
        server.route("POST", p + "one_click_login", call ->
                call.fail(NO_CARRIER, "one-click login needs a mobile carrier"));
        server.route("POST", p + "check_code", sso::checkCode);
        server.route("POST", p + "reset_password", sso::resetPassword);
        server.route("POST", p + "check_password", sso::checkPassword);
        server.route("POST", p + "change_password", sso::changePassword);
        server.route("POST", p + "update_mobile", sso::updateMobile);
        server.route("POST", p + "update_email", sso::updateEmail);
        server.route("POST", p + "logoff", sso::logoff);
        server.route("GET", p + "clients", call -> call.ok(Json.parse(call.data("sso_clients.json"))));
        server.route("GET", p + "qr_new", call -> call.ok(Map.of("url", sso.newQrUrl(call.base()))));
        server.route("GET", p + "qr_state", sso::qrState);
        server.route("POST", p + "qr_scan", sso::qrScan);
        server.route("POST", p + "qr_confirm", sso::qrConfirm);
        server.route("POST", p + "qr_cancel", sso::qrCancel);
        ThirdPartyRoutes.register(server, sso, p);
        server.route("GET", "/sso/m-help.html", call -> call.send(200, "text/html; charset=utf-8",
                call.data("pages/sso_help.html").getBytes(StandardCharsets.UTF_8)));
    }

    // ---- codes

    private synchronized void totpKey(StubServer.Call call) throws IOException {
        Map<String, String> in = params(call);
        String time = in.getOrDefault("server_time", "");
        if (!md5(in.get("ran_number") + APP_KEY + time).equals(in.get("token"))
                || Math.abs(now() - parseLong(time)) > 300) {
            call.fail(BAD_TOKEN, "request not signed by a known app");
            return;
        }
        byte[] key = new byte[20];
        random.nextBytes(key);
        String keyHex = hex(key);
        totpKeys.put(in.get("device_id"), keyHex);
        call.ok(Map.of("result", encrypt(keyHex) + md5(keyHex)));
    }

    /**
     * Sends a code if the request carries this device's TOTP token and a right captcha. linkType
     * tells what the code is for: 2 and 7 need an existing account, 3 and 6 (a new address for an
     * account) a free one, 0 and 1 (login or register) either.
     */
    private synchronized void sendCode(StubServer.Call call, String kind) throws IOException {
        Map<String, String> in = params(call);
        String key = totpKeys.get(in.get("device_id"));
        long step = now() / 30;
        String token = in.get("app_code_token");
        if (key == null || !(totp(key, step).equals(token) || totp(key, step - 1).equals(token))) {
            call.fail(BAD_CODE_TOKEN, "code request not signed, fetch a new key");
            return;
        }
        if (!captchaOk(call, in)) {
            return;
        }
        String to = in.get(kind);
        String linkType = in.getOrDefault("linkType", "0");
        boolean exists = account(to) != null;
        if (("2".equals(linkType) || "7".equals(linkType)) && !exists) {
            call.fail(NO_ACCOUNT, "no account for " + to);
        } else if (("3".equals(linkType) || "6".equals(linkType)) && exists) {
            call.fail(ACCOUNT_EXISTS, to + " already has an account");
        } else {
            accounts.sendCode(to);
            call.ok("sent");
        }
    }

    private void checkCode(StubServer.Call call) throws IOException {
        Map<String, String> in = params(call);
        if (accounts.hasCode(in.get("username"), in.get("code"))) {
            call.ok("ok");
        } else {
            call.fail(WRONG_CODE, "wrong or used code");
        }
    }

    // ---- captcha

    /** Characters to type, or with codeType 1 a sum to work out. */
    private synchronized void captcha(StubServer.Call call) throws IOException {
        boolean sum = "1".equals(params(call).get("codeType"));
        int a = 1 + random.nextInt(9);
        int b = 1 + random.nextInt(9);
        String shown = sum ? a + "+" + b : String.format("%04d", random.nextInt(10000));
        String token = accounts.randomHex();
        captchas.put(token, sum ? String.valueOf(a + b) : shown);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("image", Base64.getEncoder().encodeToString(picture(shown)));
        out.put("encodeCaptha", token);
        out.put("codeType", sum ? 1 : 0);
        call.ok(out);
    }

    /** True if the request answers a captcha rightly; else answers the error and gives false. */
    private synchronized boolean captchaOk(StubServer.Call call, Map<String, String> in) throws IOException {
        String answer = captchas.remove(in.getOrDefault("encodeCaptha", ""));
        if (answer == null) {
            call.fail(NO_CAPTCHA, "image code missing or expired, load a new one");
            return false;
        }
        if (!answer.equalsIgnoreCase(in.getOrDefault("captchaCode", "").trim())) {
            call.fail(WRONG_CAPTCHA, "wrong image code");
            return false;
        }
        return true;
    }

    // ---- logins

    private synchronized void login(StubServer.Call call) throws IOException {
        Map<String, String> in = params(call);
        String account = account(in.get("username"));
        String key = account == null ? in.get("username") : account;
        if (failures.getOrDefault(key, 0) >= FREE_FAILURES) {
            if (in.getOrDefault("encodeCaptha", "").isEmpty()) {
                call.fail(CAPTCHA_NEEDED, "enter the image code");
                return;
            }
            if (!captchaOk(call, in)) {
                return;
            }
        }
        if (account == null || !accounts.checkPassword(account, in.get("password"))) {
            failures.merge(key, 1, Integer::sum);
            call.fail(WRONG_PASSWORD, "wrong account or password");
            return;
        }
        failures.remove(key);
        call.ok(ticket(account, null));
    }

    /** Login with a code; a phone without an account gets one. */
    private synchronized void codeLogin(StubServer.Call call) throws IOException {
        Map<String, String> in = params(call);
        String to = in.get("username");
        if (!accounts.checkCode(to, in.get("code"))) {
            call.fail(WRONG_CODE, "wrong or used code");
            return;
        }
        String account = account(to);
        if (account == null) {
            account = to;
            accounts.register(account, accounts.randomHex());
        }
        call.ok(ticket(account, null));
    }

    private synchronized void register(StubServer.Call call) throws IOException {
        Map<String, String> in = params(call);
        String phone = in.get("username");
        if (account(phone) != null) {
            call.fail(ACCOUNT_EXISTS, phone + " already has an account");
        } else if (!accounts.checkCode(phone, in.get("code"))) {
            call.fail(WRONG_CODE, "wrong or used code");
        } else {
            accounts.register(phone, in.get("password"));
            call.ok(ticket(phone, null));
        }
    }

    /** A new tourist account; its name and password go back so that the app can log in again. */
    private synchronized void anonymous(StubServer.Call call) throws IOException {
        String name = "tourist_" + accounts.randomHex().substring(0, 10);
        String password = accounts.randomHex();
        accounts.register(name, password);
        call.ok(ticket(name, password));
    }

    Map<String, Object> ticket(String account, String password) {
        String openid = openids.computeIfAbsent(account, a -> accounts.randomHex());
        String tgt = "TGT-" + accounts.randomHex();
        grantingTickets.put(tgt, account);
        Map<String, Object> ticket = new LinkedHashMap<>();
        ticket.put("openid", openid);
        ticket.put("mobile", account.matches("\\d+") ? account : null);
        ticket.put("username", account);
        ticket.put("password", password);
        ticket.put("grantingTicket", tgt);
        ticket.put("serviceTicket", accounts.issueTicket(account));
        return ticket;
    }

    // ---- account changes

    private synchronized void resetPassword(StubServer.Call call) throws IOException {
        Map<String, String> in = params(call);
        String account = account(in.get("username"));
        if (account == null) {
            call.fail(NO_ACCOUNT, "no account for " + in.get("username"));
        } else if (!accounts.checkCode(in.get("username"), in.get("code"))) {
            call.fail(WRONG_CODE, "wrong or used code");
        } else {
            accounts.setPassword(account, in.get("newPassword"));
            failures.remove(account);
            call.ok("password changed");
        }
    }

    private synchronized void checkPassword(StubServer.Call call) throws IOException {
        Map<String, String> in = params(call);
        String account = signedIn(call, in);
        if (account != null) {
            if (accounts.checkPassword(account, in.get("password"))) {
                call.ok("ok");
            } else {
                call.fail(WRONG_PASSWORD, "wrong password");
            }
        }
    }

    private synchronized void changePassword(StubServer.Call call) throws IOException {
        Map<String, String> in = params(call);
        String account = signedIn(call, in);
        if (account == null) {
            return;
        }
        if (!accounts.checkPassword(account, in.get("password"))) {
            call.fail(WRONG_PASSWORD, "wrong password");
        } else {
            accounts.setPassword(account, in.get("newPassword"));
            call.ok("password changed");
        }
    }

    /** Moves the logged-in account to a new phone, with the code sent there. */
    private synchronized void updateMobile(StubServer.Call call) throws IOException {
        Map<String, String> in = params(call);
        String account = signedIn(call, in);
        if (account == null) {
            return;
        }
        String phone = in.get("phone");
        if (in.get("password") != null && !accounts.checkPassword(account, in.get("password"))) {
            call.fail(WRONG_PASSWORD, "wrong password");
        } else if (account(phone) != null) {
            call.fail(ACCOUNT_EXISTS, phone + " already has an account");
        } else if (!accounts.checkCode(phone, in.get("code"))) {
            call.fail(WRONG_CODE, "wrong or used code");
        } else {
            accounts.rename(account, phone);
            openids.put(phone, openids.remove(account));
            grantingTickets.replaceAll((tgt, a) -> a.equals(account) ? phone : a);
            emails.replaceAll((email, a) -> a.equals(account) ? phone : a);
            call.ok(phone);
        }
    }

    private synchronized void updateEmail(StubServer.Call call) throws IOException {
        Map<String, String> in = params(call);
        String account = signedIn(call, in);
        if (account == null) {
            return;
        }
        String email = in.get("email");
        if (account(email) != null) {
            call.fail(ACCOUNT_EXISTS, email + " already has an account");
        } else if (!accounts.checkCode(email, in.get("code"))) {
            call.fail(WRONG_CODE, "wrong or used code");
        } else {
            emails.put(email, account);
            call.ok(email);
        }
    }

    /** Deletes the logged-in account, with the code sent to it. */
    private synchronized void logoff(StubServer.Call call) throws IOException {
        Map<String, String> in = params(call);
        String account = signedIn(call, in);
        if (account == null) {
            return;
        }
        if (!account.equals(account(in.get("username"))) || !accounts.checkCode(in.get("username"), in.get("code"))) {
            call.fail(WRONG_CODE, "wrong or used code");
            return;
        }
        accounts.remove(account);
        openids.remove(account);
        grantingTickets.values().removeIf(account::equals);
        emails.values().removeIf(account::equals);
        Log.line("account " + account + " written off");
        call.ok("written off");
    }

    // ---- scan-code login

    private synchronized void qrState(StubServer.Call call) throws IOException {
        QrSession session = qrSessions.get(call.query("token"));
        if (session == null) {
            call.fail(QR_INVALID, "no such code");
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("state", expired(session) && !"confirmed".equals(session.state) ? "expired" : session.state);
        out.put("account", session.account);
        call.ok(out);
    }

    private synchronized void qrScan(StubServer.Call call) throws IOException {
        Map<String, String> in = params(call);
        QrSession session = liveQr(call, in);
        if (session != null && signedIn(call, in) != null) {
            session.state = "scanned";
            call.ok("scanned");
        }
    }

    /** Logs the web session in with this account; answers the account's ticket. */
    private synchronized void qrConfirm(StubServer.Call call) throws IOException {
        Map<String, String> in = params(call);
        String account = signedIn(call, in);
        if (account == null) {
            return;
        }
        QrSession session = liveQr(call, in);
        if (session != null) {
            session.state = "confirmed";
            session.account = account;
            Log.line("web session logged in as " + account);
            call.ok(ticket(account, null));
        }
    }

    private synchronized void qrCancel(StubServer.Call call) throws IOException {
        QrSession session = liveQr(call, params(call));
        if (session != null) {
            session.state = "cancelled";
            call.ok("cancelled");
        }
    }

    /** The session of the request's code if it is still waiting for a login; else answers 7201. */
    private QrSession liveQr(StubServer.Call call, Map<String, String> in) throws IOException {
        QrSession session = qrSessions.get(tokenOf(in.get("url")));
        if (session == null || expired(session) || "confirmed".equals(session.state) || "cancelled".equals(session.state)) {
            call.fail(QR_INVALID, "the code has expired, refresh it on the web page");
            return null;
        }
        return session;
    }

    private static boolean expired(QrSession session) {
        return System.currentTimeMillis() - session.created > QR_SECONDS * 1000L;
    }

    private static String tokenOf(String url) {
        if (url == null) {
            return null;
        }
        int at = url.indexOf("token=");
        if (at < 0) {
            return null;
        }
        int end = url.indexOf('&', at);
        return url.substring(at + 6, end < 0 ? url.length() : end);
    }

    // ---- helpers

    /** The account of the request's openid and granting ticket; else answers 1401 and gives null. */
    private String signedIn(StubServer.Call call, Map<String, String> in) throws IOException {
        String account = grantingTickets.get(in.getOrDefault("ticketGrantingTicketId", ""));
        if (account == null || !openids.getOrDefault(account, "").equals(in.get("openid"))) {
            call.fail(NOT_LOGGED_IN, "log in first");
            return null;
        }
        return account;
    }

    /** The account a phone, tourist name or bound e-mail names, or null. */
    String account(String name) {
        if (name == null) {
            return null;
        }
        String account = emails.getOrDefault(name, name);
        return accounts.exists(account) ? account : null;
    }

    /** The request's fields, from a JSON or a form body. */
    static Map<String, String> params(StubServer.Call call) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (call.body().trim().startsWith("{")) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) call.bodyJson()).entrySet()) {
                if (e.getValue() != null) {
                    Object v = e.getValue();
                    out.put(String.valueOf(e.getKey()), v instanceof Number && ((Number) v).doubleValue() == ((Number) v).longValue()
                            ? String.valueOf(((Number) v).longValue()) : String.valueOf(v));
                }
            }
        } else {
            out.putAll(call.form());
        }
        return out;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** RFC 6238 code of eight digits (HMAC-SHA1) for the time step. */
    static String totp(String keyHex, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(unhex(keyHex), "RAW"));
            byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%08d", bin % 100_000_000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/ECB/PKCS5Padding under the MD5 of the app key, as hex. */
    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                    MessageDigest.getInstance("MD5").digest(APP_KEY.getBytes(StandardCharsets.UTF_8)), "AES"));
            return hex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The captcha picture: each character drawn as bars (no fonts needed), over a few lines. */
    private byte[] picture(String text) throws IOException {
        int w = 24;
        BufferedImage image = new BufferedImage(text.length() * w + 16, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F4F7));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0xB8C2CC));
        for (int i = 0; i < 4; i++) {
            g.drawLine(0, random.nextInt(48), image.getWidth(), random.nextInt(48));
        }
        g.setColor(new Color(0x1F3A5F));
        for (int i = 0; i < text.length(); i++) {
            drawChar(g, text.charAt(i), 8 + i * w, 8);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Segments a..g of a seven-segment digit, and '+' as a cross. */
    private static void drawChar(Graphics2D g, char c, int x, int y) {
        if (c == '+') {
            g.fillRect(x + 2, y + 14, 14, 4);
            g.fillRect(x + 7, y + 9, 4, 14);
            return;
        }
        String[] on = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
        String s = on[c - '0'];
        int[][] bars = {{2, 0, 14, 3}, {15, 2, 3, 14}, {15, 16, 3, 14}, {2, 29, 14, 3}, {0, 16, 3, 14}, {0, 2, 3, 14}, {2, 14, 14, 3}};
        for (int i = 0; i < 7; i++) {
            if (s.indexOf('a' + i) >= 0) {
                g.fillRect(x + bars[i][0], y + bars[i][1], bars[i][2], bars[i][3]);
            }
        }
    }
}
