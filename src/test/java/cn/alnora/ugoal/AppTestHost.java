/*
 * Static helpers that set up what the app reads from the test environment and that wait for
 * asynchronous results. serverUp and serverDown both write the ugoal.server system property and
 * the ANDROID_ID secure setting, so they must run before the app code reads them. waitUntil drives
 * the main looper while background work finishes. shownDialogView searches the dialogs Robolectric
 * has recorded as shown.
 */
package cn.alnora.ugoal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests' device and network give the app: the stub server on 127.0.0.1, an ANDROID_ID. */
final class AppTestHost {
    /**
     * Once started, this server is shared by every later call in the JVM; it is never stopped
     * here, so later calls reuse its port.
     */
    private static StubServer server;

    private AppTestHost() {
    }

    /** Starts the stub server once and points the app at it. */
    static StubServer serverUp() throws IOException {
        if (server == null) {
            // Port 0 lets the stub server pick a free port, which baseUrl then reports.
            server = StubServer.start(0);
        }
        // Set on every call, because serverDown may have pointed the property at another URL.
        System.setProperty("ugoal.server", server.baseUrl());
        device();
        return server;
    }

    /** Points the app at a port where nothing answers. */
    static void serverDown() throws IOException {
        // Starting and then stopping a server leaves a base URL whose port was just free and is
        // now closed, so connections to it fail.
        StubServer gone = StubServer.start(0);
        gone.stop();
        System.setProperty("ugoal.server", gone.baseUrl());
        device();
    }

    /**
     * Gives the app a fixed ANDROID_ID through the Robolectric content resolver.
     */
    static void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric0001");
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitUntil(BooleanSupplier condition) {
        // The deadline is 30 000 ms after the wait begins.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs main-thread work posted so far, such as callbacks from background requests,
            // then sleeps 20 ms so those threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into an unchecked exception, which ends the wait.
                throw new IllegalStateException(e);
            }
        }
    }

    /** The shown dialog (framework Dialog or popup) that holds a view with this id. */
    static View shownDialogView(int id) {
        // Dismissed dialogs can still be in the shown list, so isShowing filters them out. The
        // result is null when no showing dialog holds the view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        return null;
    }
}
