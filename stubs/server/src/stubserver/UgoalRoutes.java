// Stand-in for the app's backend: the app's own paths (api/ugoal/..., ugoal/*.html and the files
// that the data names), answered from the accounts in memory and the files in stubs/server/data.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

final class UgoalRoutes {

    /** BaseResponse codes (0 = ok). */
    static final int NOT_LOGGED_IN = 401;
    static final int BAD_TICKET = 403;
    static final int UNKNOWN_KEY = 404;
    /** Seconds an XE token from xe_sdk_account_login stays good. */
    static final int XE_TOKEN_SECONDS = 7200;

    private UgoalRoutes() {
    }

    static void register(StubServer server) {
        Accounts accounts = server.accounts();

        server.route("GET", "/", call -> call.send(200, "text/plain; charset=utf-8",
                "Stand-in for the app's backend\n".getBytes(StandardCharsets.UTF_8)));

        // key=ugoal_settings → Mobile, key=ugoal_share_path_roles → {path: [...]}
        server.route("GET", "/api/ugoal/config_data", call -> {
            Map<?, ?> config = (Map<?, ?>) Json.parse(call.data("config_data.json"));
            String key = call.query("key");
            if (key == null || !config.containsKey(key)) {
                call.fail(UNKNOWN_KEY, "unknown key: " + key);
            } else {
                call.ok(config.get(key));
            }
        });

        // A ticket that the SSO part issued buys an app token: UserInfoBean{token, user{phone}}.
        server.route("POST", "/api/ugoal/login", call -> {
            String phone = accounts.takeTicket(call.query("ticket"));
            if (phone == null) {
                call.fail(BAD_TICKET, "invalid or used ticket");
                return;
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("phone", phone);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("token", accounts.issueToken(phone));
            info.put("user", user);
            call.ok(info);
        });

        // XiaoeInfoBean{token_key, token_value, expires (seconds)} for the app token in xf-u-token.
        StubServer.Route xeLogin = call -> {
            if (loggedIn(accounts, call) == null) {
                return;
            }
            Map<String, Object> xe = new LinkedHashMap<>();
            xe.put("token_key", "xe_token");
            xe.put("token_value", accounts.randomHex());
            xe.put("expires", XE_TOKEN_SECONDS);
            call.ok(xe);
        };
        server.route("GET", "/api/ugoal/xe_sdk_account_login", xeLogin);
        server.route("GET", "/api/ugoal/test_xe_sdk_account_login", xeLogin);

        // The app sends its own token as xe_token.
        server.route("POST", "/api/ugoal/logout", call -> {
            if (accounts.dropToken(call.query("xe_token"))) {
                call.ok("logged out");
            } else {
                call.fail(NOT_LOGGED_IN, "not logged in");
            }
        });

        server.route("POST", "/api/ugoal/check_logout_account", call -> {
            String phone = loggedIn(accounts, call);
            if (phone != null) {
                call.ok("account " + phone + " can be deleted");
            }
        });

        server.route("POST", "/api/ugoal/confirm_logout_account", call -> {
            String phone = loggedIn(accounts, call);
            if (phone != null) {
                accounts.remove(phone);
                call.ok("account " + phone + " deleted");
            }
        });

        // CheckUpdateBean{code: "0", data{downloadUrl, versionName, versionCode, ...}}
        server.route("GET", "/api/ugoal/check_version", call ->
                call.sendJson(StubServer.Call.envelope("0", "ok", Json.parse(call.data("check_version.json")))));

        server.route("GET", "/ugoal/", call -> sendNamed(call, "/ugoal/", StubServer.DATA.resolve("pages")));
        server.route("GET", "/files/", call -> sendNamed(call, "/files/", StubServer.DATA.resolve("files")));
    }

    /** The phone of the app token in xf-u-token; else answers NOT_LOGGED_IN and gives null. */
    private static String loggedIn(Accounts accounts, StubServer.Call call) throws IOException {
        String phone = accounts.phoneForToken(call.header("xf-u-token"));
        if (phone == null) {
            call.fail(NOT_LOGGED_IN, "not logged in");
        }
        return phone;
    }

    /** Sends the file that the path names after the prefix from the folder. */
    private static void sendNamed(StubServer.Call call, String prefix, Path folder) throws IOException {
        String name = call.path().substring(prefix.length());
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9_.-]*")) {
            call.send(404, "text/plain; charset=utf-8", "no such file\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        call.sendFile(folder.resolve(name), type);
    }
}
