/*
 * Runs tasks on a shared cached thread pool and routes their outcome back through a main-looper
 * Handler. execute drives an AsyncTask2 through its callbacks and uses runOnUiThread for the hop.
 * runOnUiThread runs inline when already on the main thread.
 */
package network.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work with its result delivered on the main thread.
 */
public final class ThreadUtils {
    /**
     * Cached pool: an idle thread is reused, otherwise a new one starts, with no upper limit.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /**
     * Runs doInBackground on a worker; then onPostResult, onException or onCancel on the main
     * thread, and onCleanup on the worker once doInBackground has ended.
     */
    public static <T> void execute(final AsyncTask2<T> task) {
        EXECUTOR.execute(() -> {
            try {
                final T result = task.doInBackground();
                runOnUiThread(() -> {
                    // canceled is read on the main thread when the result arrives, so cancel stops
                    // delivery but not doInBackground itself.
                    if (task.canceled) {
                        task.onCancel();
                    } else {
                        task.onPostResult(result);
                    }
                });
            } catch (final Throwable t) {
                // Failures go to onException even if the task was canceled.
                runOnUiThread(() -> task.onException(t));
            } finally {
                // The callbacks are only posted, so onCleanup can run before onPostResult or
                // onException.
                task.onCleanup();
            }
        });
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public abstract static class AsyncTask2<T> {
        volatile boolean canceled;

        public abstract T doInBackground() throws Throwable;

        public abstract void onPostResult(T result);

        public abstract void onException(Throwable exception);

        public abstract void onCancel();

        protected void onCleanup() {
        }

        /** The result then goes to onCancel instead of onPostResult. */
        public void cancel() {
            canceled = true;
        }
    }
}
