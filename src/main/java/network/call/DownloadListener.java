/*
 * Receives the stages of a download from DownloadCallback: start, throttled progress, error,
 * rename of the finished file, and finish.
 */
package network.call;

import cn.alnora.network.entity.BaseDownloadTask;

public interface DownloadListener {

    void onStart(BaseDownloadTask task);

    /**
     * progress [0,1]
     */
    void onProgress(float progress, long total, long speed);

    void onError(Throwable error);

    void onRenamed(BaseDownloadTask task);

    void onFinished(BaseDownloadTask task);
}
