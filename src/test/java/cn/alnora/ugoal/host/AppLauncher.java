/*
 * Runs the whole app as a scripted session. It starts the stub server unless ugoal.server already
 * names one, launches the launcher activity, then plays each step from the steps property with a
 * settle after it. It keeps its own back stack of activity controllers. start pushes pages and
 * handles clear-top and single-top. follow takes the starts the app queued, pops finished pages
 * and hands their results back through callers. The paused set records which pages this class
 * paused, so pause and resume stay paired. Views are found by id name on the top dialog first,
 * then the top page, and print and shot report that same top of the screen.
 */
package cn.alnora.ugoal.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.alnora.sso.weight.SSOImageAuthCodeView;
import stubserver.Log;
import stubserver.SsoRoutes;
import stubserver.StubServer;

/**
 * The start: runs the app under Robolectric from its manifest (the Application, then the launcher
 * activity), with the stub server on 127.0.0.1, and prints the screen after the optional steps.
 * <pre>
 * mvn -q test -Dtest=AppLauncher -Dsteps="wait:1500;click:tv_ensure_hint_dialog;wait:3000;shot:main"
 * </pre>
 * Steps, separated by ';': click:ID, longclick:ID, type:ID=TEXT ($code:TO, $captcha), back, wait:MS,
 * print, shot:NAME (PNG in target/screens), page:ACTION=DATA (the store page's bridge message),
 * load:URL (the store page opens a link). Activities the app starts are started in turn, each once,
 * their results handed back with the request code they were started with; permission requests are
 * granted, or denied with -Dpermissions=deny. A finished page leaves the stack (it is not
 * destroyed: the app ends its process when its main page is destroyed).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppLauncher {

    /**
     * The back stack, bottom first, with top() as its last entry. Only start and follow add or
     * remove entries.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Maps a page started for a result to {calling page, request code}. Entries exist only for
     * request codes of 0 or more.
     */
    private final Map<Activity, Object[]> callers = new HashMap<>();
    /**
     * Pages this class has paused and not yet resumed. Because add and remove report whether the
     * set changed, no controller is paused or resumed twice.
     */
    private final Set<Activity> paused = new HashSet<>();
    private Application app;
    private Activity first;
    private StubServer server;

    @Test
    public void start() throws Exception {
        // A server named in ugoal.server is used as it is and never stopped here. Only a server
        // this method starts is stopped at the end. server.port defaults to 0.
        if (System.getProperty("ugoal.server") == null) {
            server = StubServer.start(Integer.getInteger("server.port", 0));
            System.setProperty("ugoal.server", server.baseUrl());
        }
        System.out.println("server: " + System.getProperty("ugoal.server"));
        app = RuntimeEnvironment.getApplication();
        // a device has an ANDROID_ID; Robolectric's settings start without one
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "robolectric0001");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // first stays the launcher page even after it leaves the stack, and follow reads every
        // later start from its shadow.
        first = start(launch);
        settle(500);
        // Blank steps are skipped, so an unset property or a trailing ';' runs nothing. Each real
        // step gets 300 ms to settle.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                run(step.trim());
                settle(300);
            }
        }
        print();
        shot("last");
        if (server != null) {
            server.stop();
        }
    }

    private void run(String step) throws Exception {
        System.out.println("> " + step);
        // arg is everything after the first ':', and value is everything after the first '='
        // within it. Without '=', indexOf gives -1 and value is the whole arg. For example,
        // "type:et_x=123" gives arg "et_x=123" and value "123".
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        String value = arg.substring(arg.indexOf('=') + 1);
        if (step.startsWith("click:") || step.startsWith("longclick:")) {
            View view = find(arg);
            // A disabled view is only reported, not clicked, and the run goes on.
            if (!view.isEnabled()) {
                System.out.println("(disabled: " + arg + ")");
            } else if (step.startsWith("click:")) {
                view.performClick();
            } else {
                view.performLongClick();
            }
        } else if (step.startsWith("type:")) {
            // The id names the EditText itself or a view that holds it. typed() turns the $code
            // and $captcha forms into real text first.
            descendant(find(arg.substring(0, arg.indexOf('='))), EditText.class).setText(typed(value));
        } else if (step.startsWith("page:")) {
            // the store page's message through the SDK's bridge: Robolectric's WebView runs no page
            Object bridge = shadowOf(descendant(top().getWindow().getDecorView(), WebView.class))
                    .getJavascriptInterface("XiaoEJsBridge");
            // The bridge is the object the page registered on its WebView. "page:3=abc" calls
            // postMessage(3, "abc"), and an action that is not a number throws
            // NumberFormatException.
            ReflectionHelpers.callInstanceMethod(bridge, "postMessage",
                    ReflectionHelpers.ClassParameter.from(int.class, Integer.parseInt(arg.substring(0, arg.indexOf('=')))),
                    ReflectionHelpers.ClassParameter.from(String.class, value));
        } else if (step.startsWith("load:")) {
            // the store page opens a link: a new history entry, and the page starts loading
            WebView web = descendant(top().getWindow().getDecorView(), WebView.class);
            ShadowWebView shadow = shadowOf(web);
            // When the history is empty but a URL is loaded, that URL is pushed first, so after
            // the new entry the WebView can go back to the page it showed.
            if (web.copyBackForwardList().getSize() == 0 && web.getUrl() != null) {
                shadow.pushEntryToHistory(web.getUrl());
            }
            shadow.pushEntryToHistory(arg);
            // Fires the page's WebViewClient.onPageStarted with the new URL and no favicon, as the
            // start of a real load would.
            shadow.getWebViewClient().onPageStarted(web, arg, null);
        } else if (step.equals("back")) {
            // Back goes to the top page's top dialog first, as the system back key does, and to
            // the page only when no dialog is showing.
            Dialog dialog = topDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                top().onBackPressed();
            }
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(arg));
        } else if (step.equals("print")) {
            print();
        } else if (step.startsWith("shot:")) {
            shot(arg);
        } else {
            // An unknown step ends the whole run with an exception.
            throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** Runs the main looper and the app's background work for about ms milliseconds. */
    private void settle(long ms) throws InterruptedException {
        // The wait is bounded by wall-clock time. Each round advances 50 ms of looper time, runs
        // what is due, follows starts and finishes, then sleeps 50 ms so background threads can
        // post. With do-while, even 0 ms runs one round, and wait:1500 runs at most 30 rounds.
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Drops finished pages (their result goes to the page that started them for one), then starts
     * what the app asked for, each once: Robolectric lists every start both in the application's
     * list and in the list of starts for a result (a plain start with request code -1).
     */
    private void follow() {
        boolean changed = true;
        // Passes repeat until one changes nothing, because finishing, starting or delivering a
        // result can make the app finish or start more pages.
        while (changed) {
            changed = false;
            // Scans from the top down, so removing index i leaves the lower indexes valid.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).get();
                if (activity.isFinishing()) {
                    ShadowActivity shadow = shadowOf(activity);
                    // A page this class already paused is just taken out of the set. Any other
                    // page is paused now, so every page is paused exactly once before stop.
                    if (!paused.remove(activity)) {
                        stack.get(i).pause();
                    }
                    stack.remove(i).stop();
                    Object[] caller = callers.remove(activity);
                    // The result goes back only while the caller is still running, carrying the
                    // finished page's result code and data.
                    if (caller != null && !((Activity) caller[0]).isFinishing()) {
                        shadowOf((Activity) caller[0]).internalCallDispatchActivityResult(null, (int) caller[1],
                                shadow.getResultCode(), shadow.getResultIntent());
                    }
                    changed = true;
                }
            }
            // Each start is taken here from the for-result list. Its twin on the application's
            // list is dropped just below, so the same start is never handled twice.
            ShadowActivity.IntentForResult next = shadowOf(first).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(app).getNextStartedActivity();
                Activity caller = stack.isEmpty() ? null : top();
                // A permission request comes as an intent with this action. It is answered, never
                // started as a page.
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) {
                    answerPermissions(caller, next);
                } else {
                    Activity started = start(next.intent);
                    // A request code of -1 marks a plain start with no result to return, so no
                    // caller is recorded for it.
                    if (started != null && next.requestCode >= 0) {
                        callers.putIfAbsent(started, new Object[] {caller, next.requestCode}); // a page brought back keeps its caller
                    }
                }
                changed = true;
            }
            // The top page is resumed only if this class paused it, for example the page below a
            // finished one when it becomes top again.
            if (!stack.isEmpty() && paused.remove(top())) {
                stack.get(stack.size() - 1).resume();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Answers a permission request as a person answers the system's dialog. */
    private void answerPermissions(Activity page, ShadowActivity.IntentForResult request) {
        // The names come from the request intent. permissions=deny denies them all, and any other
        // value, or none, grants them all.
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        boolean grant = !"deny".equals(System.getProperty("permissions"));
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The application shadow's permission state is updated too, so later permission checks
        // agree with the answer given here.
        if (grant) {
            shadowOf(app).grantPermissions(names);
        } else {
            shadowOf(app).denyPermissions(names);
        }
        System.out.println("permissions " + (grant ? "granted: " : "denied: ") + Arrays.toString(names));
        // Sent with the tag that Activity uses for permission requests, so it reaches
        // onRequestPermissionsResult with the names and one result for each name.
        shadowOf(page).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /**
     * Starts a page of the app fresh, as a start from an Intent does; with FLAG_ACTIVITY_CLEAR_TOP
     * the pages above one already running finish, and a singleTop page (by the manifest or the
     * flag) on top gets the intent through onNewIntent. Returns the page, or null for another app.
     */
    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        // Implicit intents and intents for other packages are only logged, and the caller gets
        // null.
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            System.out.println("(not started: " + intent + ")");
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            // singleTop comes from either the manifest's launchMode or the intent flag.
            boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            int found = stack.size() - 1;
            // Searches down from the top for a live page of the same class. Finishing pages are
            // skipped, since they are about to leave the stack.
            while (found >= 0 && (stack.get(found).get().getClass() != type || stack.get(found).get().isFinishing())) {
                found--;
            }
            // An existing page is reused only with CLEAR_TOP, or when it is already on top. With
            // A, B, C on the stack, a plain start of B pushes a new B, while CLEAR_TOP finishes C.
            if (found >= 0 && (clearTop || found == stack.size() - 1)) {
                for (int i = stack.size() - 1; i > found && clearTop; i--) {
                    stack.get(i).get().finish();
                }
                if (singleTop) {
                    ActivityController<? extends Activity> existing = stack.get(found);
                    // The reused page is paused before newIntent, unless it is already paused.
                    // follow resumes it once it is on top.
                    if (paused.add(existing.get())) {
                        existing.pause();
                    }
                    existing.newIntent(intent);
                    System.out.println("new intent to " + type.getName());
                    return existing.get();
                }
                // CLEAR_TOP without singleTop also finishes the old page, and a fresh one is
                // built. This matches the platform's handling of a standard launch mode.
                if (clearTop) {
                    stack.get(found).get().finish();
                }
            }
            // The page beneath is paused before the new one is set up. It is stopped only if it
            // later finishes.
            if (!stack.isEmpty() && paused.add(top())) {
                stack.get(stack.size() - 1).pause();
            }
            // The controller is pushed before setup(), so anything the new page starts while being
            // created already sees it as the top.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
            System.out.println("started " + type.getName());
            return controller.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a person types: the code last sent to TO ($code:TO), or the open captcha's answer. */
    private String typed(String text) {
        // substring(6) drops the "$code:" prefix, leaving TO, and Log supplies the last code sent
        // there.
        if (text.startsWith("$code:")) {
            return Log.lastCode(text.substring(6));
        }
        if (text.equals("$captcha")) {
            // Reads the encoded captcha from the on-screen view with id iac_auth_code and gets its
            // answer from the server's SSO routes. It uses the server field, which is set only
            // when this class started the server.
            return SsoRoutes.of(server).captchaAnswer(((SSOImageAuthCodeView) find("iac_auth_code")).getEncodeCaptha());
        }
        return text;
    }

    /** The view itself, or the first view of that type that it holds. */
    private static <T> T descendant(View view, Class<T> type) {
        // Searches depth-first in child order, so the first match wins, and null means there was
        // none. The loop condition also stops at views that are not groups.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = descendant(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private Dialog topDialog() {
        // The last of the shown dialogs, in ShadowDialog's order, is taken as the topmost one.
        List<Dialog> shown = shownDialogs();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The dialogs showing over the top page (a page's dialogs are hidden with it, and go with it). */
    private List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            // A dialog's context may be a wrapper around its page, so wrappers are unwrapped until
            // an Activity or a plain context is reached.
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Only showing dialogs of the current top page count, so dialogs of pages lower in the
            // stack are left out.
            if (dialog.isShowing() && !stack.isEmpty() && owner == top()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    private View find(String idName) {
        // A name starting with "android:" is looked up among the framework's ids, so
        // "android:message" finds android.R.id.message. Any other name is looked up among the
        // app's ids.
        int id = idName.startsWith("android:")
                ? app.getResources().getIdentifier(idName.substring(8), "id", "android")
                : app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = topDialog();
        // The top dialog is searched before the page, so when an id exists in both, the dialog's
        // view is used.
        View view = dialog != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (view == null) {
            view = top().getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view with id " + idName + " on screen");
        }
        return view;
    }

    private void print() {
        Activity activity = top();
        System.out.println("== screen: " + activity.getClass().getName());
        dump(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : shownDialogs()) {
            System.out.println("== dialog: " + dialog.getClass().getName());
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        // Lists every toast shown since the start, not just the latest one.
        for (Toast toast : shadowOf(app).getShownToasts()) {
            System.out.println("== toast: " + toastText(toast));
        }
    }

    /**
     * Takes the message view of a standard toast, or the view itself when it is a TextView. With
     * no view at all, it reads the shadow's private text field.
     */
    private String toastText(Toast toast) {
        View view = toast.getView();
        TextView text = view == null ? null : view.findViewById(android.R.id.message);
        if (text == null && view instanceof TextView) {
            text = (TextView) view;
        }
        return text != null ? String.valueOf(text.getText()) : ReflectionHelpers.getField(shadowOf(toast), "text");
    }

    /**
     * Gone views and everything under them are left out, while invisible ones are printed and
     * marked. Each line shows the class, the id name, any non-empty text in quotes and on/off for
     * checkables, indented two spaces per level.
     */
    private void dump(View view, String indent) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " [on]" : " [off]");
        }
        if (view.getVisibility() == View.INVISIBLE) {
            line.append(" (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private void shot(String name) throws Exception {
        View root = top().getWindow().getDecorView();
        Dialog dialog = topDialog();
        // Both sides are raised to at least 1, because a bitmap cannot be created with a zero
        // side, as a view has before its first layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            // Draws the dialog centered over the page. For a 360x720 root and a 300x200 dialog,
            // the shift is (30, 260).
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // The path is relative to the working directory, and an existing file with the same name
        // is overwritten.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
