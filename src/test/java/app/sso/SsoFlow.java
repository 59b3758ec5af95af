/*
 * Drives the SSO activities under Robolectric against a stub server, so a test can click through
 * login pages and read what they hand back. The constructor starts the server once per JVM, points
 * the client at it and resets static state left by earlier tests. start launches activities into
 * stack; until then keeps idling the main looper and calling follow, which launches whatever the
 * pages started and delivers each finished page's result to the page that asked for it. Helpers
 * such as find, type, click and typeCode act on the top page or on the newest showing dialog, and
 * click waits out the pages' double-click guard using the times kept in clicked.
 */
package app.sso;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.sso.client.SsoClient;
import cn.alnora.appboot.commonsdk.entity.intent.SSOUIConfig;
import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.lib_common.utils.FastClickUtil;
import cn.alnora.sso.config.LoginCallback;
import cn.alnora.sso.config.SSOConfig;
import cn.alnora.sso.mvvm.model.entity.LoginIntentData;
import cn.alnora.appboot.commonsdk.ticket.TicketStore;
import sso.login.repository.LoginRepository;
import cn.alnora.sso.mvvm.view.activity.SSOLoginActivity;
import cn.alnora.sso.weight.SSOImageAuthCodeView;
import stubserver.Log;
import stubserver.SsoRoutes;
import stubserver.StubServer;

/**
 * Runs SSO pages as the app does: the stub server on 127.0.0.1 set as ugoal.server, SsoClient
 * initialised from SSOConfig.defaultConfig(), and every activity a page starts started in turn,
 * its result handed back to the page that asked for it.
 */
public class SsoFlow {
    /** An activity of the host app that starts SSO flows. */
    public static class Host extends AppCompatActivity {
    }

    /**
     * Static, so one server serves every flow in the JVM; the first flow starts it and it is never
     * replaced.
     */
    private static StubServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the activities this flow started, oldest first; the last entry is the page
     * top returns, and follow removes entries whose activity is finishing.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Maps an activity started for result to {caller activity, request code}; follow removes the
     * entry when that activity finishes and uses it to call the caller's onActivityResult.
     */
    private final Map<Activity, Object[]> callers = new HashMap<>();

    public SsoFlow() {
        try {
            if (server == null) {
                server = StubServer.start(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Set on every construction, so each flow's pages are given this server's base URL through
        // the ugoal.server property.
        System.setProperty("ugoal.server", server.baseUrl());
        // the pages' double-click guard is static: a click in an earlier test must not count
        ReflectionHelpers.setStaticField(FastClickUtil.class, "lastClickKey", null);
        // The static instance is cleared before init, so a client left by an earlier test does not
        // stay in place.
        SsoClient.instance = null;
        SsoClient.init(app, SSOConfig.defaultConfig());
    }

    public StubServer server() {
        return server;
    }

    public SsoRoutes sso() {
        return SsoRoutes.of(server);
    }

    public String lastCode(String to) {
        return Log.lastCode(to);
    }

    /** What an SSO flow handed back to its caller. */
    public static class Result implements LoginCallback {
        public TicketInfo ticket;
        /**
         * Boxed so that null means no error yet; onError keeps only the code and drops the
         * message.
         */
        public Integer error;

        @Override
        public void onSuccess(TicketInfo ticketInfo) {
            ticket = ticketInfo;
        }

        @Override
        public void onError(int code, String msg) {
            error = code;
        }

        /**
         * True once either callback has run, so a test can pass done to until to wait for the
         * flow's answer.
         */
        public boolean done() {
            return ticket != null || error != null;
        }
    }

    /** An account on the server, logged in through the app's own login request. */
    public TicketInfo loggedIn(String phone, String password) {
        // The account is registered on the stub server first, so the login request below has an
        // account to match.
        server.accounts().register(phone, password);
        LoginIntentData data = new LoginIntentData();
        data.username = phone;
        data.password = password;
        try {
            // The response body is stored with TicketStore.saveTicketInfo before it is returned,
            // so pages that read the stored ticket see this login; an IOException from the request
            // becomes an IllegalStateException that fails the test.
            TicketInfo ticket = new LoginRepository(app).login(data).execute().body();
            TicketStore.saveTicketInfo(ticket);
            return ticket;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Host host() {
        // Goes through start, so the host is on stack and pages it starts are followed like any
        // other.
        return (Host) start(new Intent(app, Host.class));
    }

    /** The login page as SSOLoginTempSkipActivity opens it, in display mode 0 (password) or 1. */
    public Activity loginPage(int displayMode) {
        // Copies the client's UI config with only the display mode changed; the page reads it from
        // a bundle stored under extra_data_1, inside an intent extra of the same name, and the
        // policy checkbox is ticked after setup so tests begin with the agreement accepted.
        SSOUIConfig config = SsoClient.getInstance().getConfig().uiConfig.newBuilder().setDisplayMode(displayMode).build();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data_1", config);
        Activity page = start(new Intent(app, SSOLoginActivity.class).putExtra("extra_data_1", bundle));
        ((CheckBox) find(page, "cb_policy_and_agreement")).setChecked(true);
        return page;
    }

    /** Intents for other apps (the WeChat and QQ apps, which this machine has not), in order. */
    public final List<Intent> toOtherApps = new ArrayList<>();

    /** Starts an activity of this app; an intent for another app is kept in toOtherApps. */
    public Activity start(Intent intent) {
        // The target package comes from the explicit component, else from the intent's package; an
        // implicit intent with neither has a null target and so is also kept in toOtherApps rather
        // than started.
        String target = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        if (!app.getPackageName().equals(target)) {
            toOtherApps.add(intent);
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            ResolveInfo declared = app.getPackageManager().resolveActivity(intent, 0);
            // When the manifest entry is an activity-alias, targetActivity names the real class to
            // build; otherwise the component's class name is used, which needs an explicit
            // component.
            String name = declared != null && declared.activityInfo.targetActivity != null
                    ? declared.activityInfo.targetActivity : intent.getComponent().getClassName();
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            // setup takes the activity through create, start and resume until it is visible, so
            // its views can be found at once.
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity top() {
        // Throws when nothing has been started yet; untilTop checks stack.isEmpty first for that
        // reason.
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper, the server's answers and the page starts until the condition holds. */
    public void until(BooleanSupplier condition) {
        // A wall-clock deadline of 30 s; the loop polls every 20 ms, so answers from the stub
        // server get real time to arrive between idles.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            // The condition is checked only after the looper was idled and started pages were
            // followed, so it sees the state those steps produced.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The failure message lists every page on stack, oldest first, marking finishing
                // ones, plus the latest toast, e.g. "timed out; pages: Host
                // SSOLoginActivity(finishing); toast: null".
                StringBuilder pages = new StringBuilder();
                for (ActivityController<? extends Activity> c : stack) {
                    pages.append(' ').append(c.get().getClass().getSimpleName()).append(c.get().isFinishing() ? "(finishing)" : "");
                }
                throw new AssertionError("timed out; pages:" + pages + "; toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Until the top activity is of this type. */
    public Activity untilTop(Class<? extends Activity> type) {
        // Compares the exact class, so a subclass of type does not match, and a page that has
        // called finish does not count as top.
        until(() -> !stack.isEmpty() && top().getClass() == type && !top().isFinishing());
        return top();
    }

    public void untilToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Repeats passes until one changes nothing. Each pass scans stack from the top down and stops
     * at the first change, because removing or adding an entry shifts the indices. Plain starts
     * queued on the application are taken only when the scan found no finished page and no start
     * for result, and the looper is idled after every pass so results and starts can set off
     * further work.
     */
    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                Activity activity = stack.get(i).get();
                ShadowActivity shadow = shadowOf(activity);
                // finished pages leave first, so that a page started for result is the top live page's
                if (activity.isFinishing()) {
                    // The removed controller is driven through pause, stop and destroy, as the
                    // platform would for a finished activity.
                    stack.remove(i).pause().stop().destroy();
                    Object[] caller = callers.remove(activity);
                    // No result is delivered when the caller is already destroyed or when the page
                    // has no caller entry.
                    if (caller != null && !((Activity) caller[0]).isDestroyed()) {
                        // by request code: the intents of two pages differ only in their extras
                        ReflectionHelpers.callInstanceMethod(caller[0], "onActivityResult",
                                ReflectionHelpers.ClassParameter.from(int.class, caller[1]),
                                ReflectionHelpers.ClassParameter.from(int.class, shadow.getResultCode()),
                                ReflectionHelpers.ClassParameter.from(Intent.class, shadow.getResultIntent()));
                    }
                    changed = true;
                    continue;
                }
                ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
                if (forResult != null) {
                    // A start for result is also recorded in the application's queue of started
                    // activities; taking it from there keeps the plain-start step below from
                    // launching the same page a second time.
                    shadowOf(app).getNextStartedActivity();
                    Activity next = start(forResult.intent);
                    // Only a non-negative request code gets a caller entry, and start returns null
                    // for intents kept in toOtherApps, so those never receive a result.
                    if (next != null && forResult.requestCode >= 0) {
                        callers.put(next, new Object[]{activity, forResult.requestCode});
                    }
                    changed = true;
                }
            }
            Intent started = changed ? null : shadowOf(app).getNextStartedActivity();
            if (started != null) {
                start(started);
                changed = true;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static View find(Activity activity, String idName) {
        // The id is looked up by name in the activity's package at run time, so no R class of the
        // SSO module is needed here.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Dialogs are searched newest first and only while showing, so a view in an open dialog
        // wins over one with the same id in the activity; the activity is searched last, and null
        // comes back when neither holds the id.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return activity.findViewById(id);
    }

    public View find(String idName) {
        return find(top(), idName);
    }

    /** Types into an EditText, or into the EditText of a CommonEditText. */
    public void type(String idName, String text) {
        View view = find(idName);
        // A CommonEditText is a container, so its inner field with id et_text receives the text.
        EditText edit = view instanceof EditText ? (EditText) view : view.findViewById(
                view.getResources().getIdentifier("et_text", "id", view.getContext().getPackageName()));
        edit.setText(text);
    }

    /**
     * Last click time per view id name, in milliseconds, read and updated by guard.
     */
    private final Map<String, Long> clicked = new HashMap<>();

    /** Types a code into the code boxes (vciv_code), after deleting what they hold. */
    public void typeCode(String code) {
        EditText input = null;
        ViewGroup boxes = (ViewGroup) find("vciv_code");
        // The last EditText child of the boxes is the one that takes input.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if (boxes.getChildAt(i) instanceof EditText) {
                input = (EditText) boxes.getChildAt(i);
            }
        }
        // One delete key per character of the new code, e.g. six for "123456"; boxes holding more
        // characters than the new code are not all cleared.
        for (int i = 0; i < code.length(); i++) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        // The guard runs under the key "vciv_code" before setText, so a second code typed soon
        // after the first waits first.
        guard("vciv_code");
        input.setText(code);
        // Idled so the views react to the new text before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void click(String idName) {
        guard(idName);
        find(idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits out the pages' double-click guard (800 ms) for a repeat on the same view. */
    private void guard(String idName) {
        // The wait ends 850 ms after the last click on the same id, 50 ms past the pages' 800 ms
        // guard: a click at 1000 and a repeat at 1300 sleep 550 ms. A first click reads 0 and does
        // not wait.
        long wait = clicked.getOrDefault(idName, 0L) + 850 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Stored after the sleep, so the next repeat counts from this click's real time.
        clicked.put(idName, System.currentTimeMillis());
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    /** Answers the image captcha that the open dialog shows, as a person reads it. */
    public void answerCaptcha(boolean rightly) {
        // Waits for the captcha view to show a non-empty token, then asks the stub server for the
        // answer belonging to that token.
        until(() -> token() != null);
        String answer = sso().captchaAnswer(token());
        // A wrong answer appends "9", which makes it differ from the right one.
        type("et_auth_code", rightly ? answer : answer + "9");
        click("tv_submit");
    }

    private String token() {
        View view = find("iac_auth_code");
        // A missing or hidden view gives the empty token, and an empty token maps to null, which
        // keeps until waiting.
        String token = view == null || !view.isShown() ? "" : ((SSOImageAuthCodeView) view).getEncodeCaptha();
        return token.isEmpty() ? null : token;
    }
}
