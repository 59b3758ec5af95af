/*
 * Shows download progress in a status-bar notification. Each download gets a fresh listener that
 * builds a silent notification with a random id, posts it when the download starts, rewrites it as
 * the whole percentage rises, and cancels it on completion or error. On Android O and later the
 * listener first registers a channel with lights, vibration and sound turned off.
 */
package cn.alnora.lib_common.widgets.update_widget;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.shell.R;

import org.lzh.framework.updatepluginlib.base.DownloadCallback;
import org.lzh.framework.updatepluginlib.base.DownloadNotifier;
import org.lzh.framework.updatepluginlib.model.Update;

import java.io.File;
import java.util.UUID;

/**
 * 自定义的通知栏下载提示器。
 */
public class NotificationDownloadFactory extends DownloadNotifier {

    private static final String CHANNEL_ID = "fltrp_channel_id";

    /**
     * 返回自定义的通知栏下载进度监听
     */
    @Override
    public DownloadCallback create(Update updateEntity, Activity activity) {
        // A new listener per download keeps each download's notification id and progress separate.
        return new NotificationDownloadListener(activity);
    }

    private static class NotificationDownloadListener implements DownloadCallback {

        NotificationManager notificationManager;
        NotificationCompat.Builder builder;
        int notificationId;
        /**
         * Last percentage shown. It starts at 0, so the first progress notify happens at 1%.
         */
        int progress;

        NotificationDownloadListener(Activity activity) {
            notificationManager =
                    (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel =
                        new NotificationChannel(CHANNEL_ID, activity.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableLights(false);
                mChannel.enableVibration(false);
                mChannel.setVibrationPattern(new long[]{0});
                // The channel is silent so frequent progress updates do not vibrate or ring; the
                // builder below then posts to this channel.
                mChannel.setSound(null, null);
                notificationManager.createNotificationChannel(mChannel);
                builder = new NotificationCompat.Builder(activity, CHANNEL_ID);
            } else {
                //noinspection deprecation
                builder = new NotificationCompat.Builder(activity).setVibrate(new long[]{0})
                        .setSound(null)
                        .setDefaults(8);
            }
            //noinspection ConstantConditions
            builder.setProgress(100, 0, false)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(false)
                    .setContentText("下载中...")
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            // A random id per listener, so two downloads do not overwrite each other's
            // notification.
            notificationId = Math.abs(UUID.randomUUID().hashCode());
        }

        @Override
        public void onDownloadError(Throwable error) {
            notificationManager.cancel(notificationId);
        }

        @Override
        public void onDownloadStart() {

            // Posts the initial state set in the constructor: an empty bar out of 100 and the text
            // 下载中....
            notificationManager.notify(notificationId, builder.build());
        }

        @Override
        public void onDownloadComplete(File file) {
            notificationManager.cancel(notificationId);
        }

        @Override
        public void onDownloadProgress(long progressCurrent, long max) {
            // The float division gives the percentage truncated to an int; for example, 512 of
            // 2048 bytes gives 25.
            int currentProgress = (int) (progressCurrent * 1.0f / max * 100);
            if (progress < currentProgress) {  //防止通知栏过于频繁刷新，造成卡顿现象
                // Only rises are posted, so at most about 100 notifications go out per download,
                // and a repeated or lower value is dropped.
                progress = currentProgress;
                builder.setProgress(100, currentProgress, false);
                builder.setContentText(currentProgress + "%");
                notificationManager.notify(notificationId, builder.build());
            }
        }
    }
}
