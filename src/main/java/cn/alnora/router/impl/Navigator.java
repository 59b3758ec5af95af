/*
 * Collects host, path and extras in a builder, then forwardForResult resolves the route through
 * ModuleManager, so the module must already be registered. The result comes back through the
 * caller's ActivityResultRegistry, not onActivityResult, under a fresh key for each call, and is
 * handed to a BiCallback of ActivityResult. Extras accumulate in one Bundle across the putX calls
 * and are copied into the intent.
 */
package cn.alnora.router.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import cn.alnora.router.bean.ActivityResult;
import cn.alnora.router.impl.application.ModuleManager;

/**
 * Builds one navigation to host/path of a registered module and starts its activity for a result.
 */
public class Navigator {
    /**
     * Leaves the request code to the caller activity's result registry.
     */
    public static final int RANDOM_REQUSET_CODE = -1;
    /**
     * Shared by all Navigators so each registration key is unique in the process: the first call
     * registers router#1, the next router#2.
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Activity activity;
    private final Bundle extras = new Bundle();
    private String host;
    private String path;

    /**
     * Package-private, so instances come from Router.with.
     */
    Navigator(Activity activity) {
        this.activity = activity;
    }

    public Navigator host(String host) {
        this.host = host;
        return this;
    }

    public Navigator path(String path) {
        this.path = path;
        return this;
    }

    /**
     * The caller's result registry picks the request code, so RANDOM_REQUSET_CODE is the only value
     * that callers pass.
     */
    public Navigator requestCode(int requestCode) {
        return this;
    }

    public Navigator putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Navigator putBundle(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    public Navigator putSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    /**
     * Starts the route's activity and hands its result to the callback: onCancel when the caller is
     * already finishing, onError when no registered module has the route or the caller cannot
     * receive results.
     */
    public void forwardForResult(BiCallback<ActivityResult> callback) {
        // For host sso and path fragment_container this is sso/fragment_container, the same key
        // form ModuleManager stores routes under.
        String url = host + "/" + path;
        Class<?> target = ModuleManager.getInstance().find(host, path);
        // Left null for an unknown route; the request still carries the url.
        Intent intent = target == null ? null : new Intent(activity, target).putExtras(extras);
        RouterRequest request = new RouterRequest(url, intent);
        // Checked before the route, so a finishing caller gets onCancel even when the route is
        // unknown.
        if (activity.isFinishing() || activity.isDestroyed()) {
            callback.onCancel(request);
        } else if (target == null) {
            callback.onError(new RouterErrorResult(new IllegalStateException("no route " + url)));
        } else if (!(activity instanceof ComponentActivity)) {
            // Only a ComponentActivity has a result registry, so a plain Activity ends here.
            callback.onError(new RouterErrorResult(new IllegalStateException(url + ": caller can't take results")));
        } else {
            ActivityResultRegistry registry = ((ComponentActivity) activity).getActivityResultRegistry();
            // A one-element array lets the result lambda reach the launcher, which exists only
            // after register returns.
            ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            // Registering on the registry directly, rather than through registerForActivityResult,
            // ties the entry to no lifecycle, so it may happen after the caller has started; the
            // entry stays until it is unregistered.
            ActivityResultLauncher<Intent> started = registry.register("router#" + NEXT_KEY.incrementAndGet(),
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        // Unregistered on the first result, so the key does not stay in the
                        // registry after this call.
                        launcher[0].unregister();
                        // Called for every result code, including RESULT_CANCELED with null data
                        // when the started activity was left with back, which gives
                        // ActivityResult(0, null); onCancel is not used on this path.
                        callback.onSuccess(new RouterResult(request),
                                new ActivityResult(result.getResultCode(), result.getData()));
                    });
            launcher[0] = started;
            started.launch(intent);
        }
    }
}
