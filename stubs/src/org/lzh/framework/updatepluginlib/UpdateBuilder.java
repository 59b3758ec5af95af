/*
 * Stand-in for the update library's UpdateBuilder: create() takes the configuration, check()
 * runs the check. The check sends the configured request off the main thread and reads the answer
 * with the configured parser and checker; then, on the main thread, the check callback hears the
 * result and the strategy decides: the update dialog (CheckNotifier) or the download at once. The
 * download writes the file to the cache folder with progress to the download callbacks; the file
 * checker passes it before the install, which is offered in the install dialog (InstallNotifier)
 * unless the strategy installs at once, and is handed to the system installer as an Intent.
 */
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.lzh.framework.updatepluginlib.base.CheckCallback;
import org.lzh.framework.updatepluginlib.base.DownloadCallback;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.ActivityManager;

public class UpdateBuilder {
    private final UpdateConfig config;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UpdateBuilder(UpdateConfig config) {
        this.config = config;
    }

    public static UpdateBuilder create() {
        ActivityManager.get();
        return new UpdateBuilder(UpdateConfig.getConfig());
    }

    public void check() {
        CheckCallback callback = config.checkCallback;
        if (callback != null) {
            callback.onCheckStart();
        }
        new Thread(() -> {
            try {
                Update update = config.parser.parse(request(config.checkEntity));
                boolean found = config.updateChecker.check(update);
                main.post(() -> checked(update, found));
            } catch (Throwable t) {
                main.post(() -> {
                    if (callback != null) {
                        callback.onCheckError(t);
                    }
                });
            }
        }, "update-check").start();
    }

    private void checked(Update update, boolean found) {
        CheckCallback callback = config.checkCallback;
        // Unlike the update library, which can report a version the user chose to ignore through
        // onCheckIgnore, this stub never calls onCheckIgnore and keeps no ignored versions, so
        // every update the checker accepts goes on to hasUpdate and then to the dialog or the
        // download.
        if (!found) {
            if (callback != null) {
                callback.noUpdate();
            }
            return;
        }
        if (callback != null) {
            callback.hasUpdate(update);
        }
        Activity activity = ActivityManager.get().topActivity();
        if (activity != null && config.strategy.isShowUpdateDialog(update)) {
            config.checkNotifier.bind(this, update);
            show(config.checkNotifier.create(activity));
        } else {
            download(update);
        }
    }

    private static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private static String request(CheckEntity entity) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(entity.getUrl()).openConnection();
        connection.setRequestMethod(entity.getMethod());
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        for (Map.Entry<String, String> header : entity.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try {
            if (connection.getResponseCode() >= 300) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + entity.getUrl());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }

    public void cancelled() {
        if (config.checkCallback != null) {
            config.checkCallback.onUserCancel();
        }
    }

    public void download(Update update) {
        Context context = ActivityManager.get().getApplicationContext();
        Activity activity = ActivityManager.get().topActivity();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(new File(dir, "update"), "update_" + update.getVersionName() + ".apk");
        config.fileChecker.attach(update, file);
        if (file.exists() && config.fileChecker.onCheckBeforeDownload()) {
            installOrOffer(file);
            return;
        }
        List<DownloadCallback> callbacks = new ArrayList<>();
        if (config.downloadCallback != null) {
            callbacks.add(config.downloadCallback);
        }
        if (activity != null && config.strategy.isShowDownloadDialog() && config.downloadNotifier != null) {
            DownloadCallback progress = config.downloadNotifier.create(update, activity);
            if (progress != null) {
                callbacks.add(progress);
            }
        }
        for (DownloadCallback callback : callbacks) {
            callback.onDownloadStart();
        }
        new Thread(() -> {
            try {
                fetch(update.getUpdateUrl(), file, callbacks);
                main.post(() -> {
                    try {
                        config.fileChecker.onCheckBeforeInstall();
                    } catch (Exception e) {
                        failed(callbacks, e);
                        return;
                    }
                    for (DownloadCallback callback : callbacks) {
                        callback.onDownloadComplete(file);
                    }
                    installOrOffer(file);
                });
            } catch (Throwable t) {
                file.delete();
                main.post(() -> failed(callbacks, t));
            }
        }, "update-download").start();
    }

    private static void failed(List<DownloadCallback> callbacks, Throwable t) {
        for (DownloadCallback callback : callbacks) {
            callback.onDownloadError(t);
        }
    }

    private void fetch(String url, File file, List<DownloadCallback> callbacks) throws IOException {
        file.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(30_000);
        try {
            if (connection.getResponseCode() >= 300) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int percent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0 && (int) (done * 100 / total) != percent) {
                        percent = (int) (done * 100 / total);
                        final long current = done;
                        main.post(() -> {
                            for (DownloadCallback callback : callbacks) {
                                callback.onDownloadProgress(current, total);
                            }
                        });
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void installOrOffer(File file) {
        Activity activity = ActivityManager.get().topActivity();
        if (activity == null || config.strategy.isAutoInstall()) {
            install(file);
            return;
        }
        config.installNotifier.bind(this, file);
        show(config.installNotifier.create(activity));
    }

    /** Hands the file to the system installer. */
    public void install(File file) {
        Context context = ActivityManager.get().getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
