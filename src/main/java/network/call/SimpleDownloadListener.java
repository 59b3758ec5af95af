/*
 * DownloadListener with empty bodies for every callback except onFinished, which is the only one a
 * subclass must implement.
 */
package network.call;

import cn.alnora.network.entity.BaseDownloadTask;

public abstract class SimpleDownloadListener implements DownloadListener{

    @Override
    public void onStart(BaseDownloadTask task) {

    }

    @Override
    public void onProgress(float progress, long total, long speed) {

    }

    @Override
    public void onError(Throwable error) {

    }

    @Override
    public void onRenamed(BaseDownloadTask task) {

    }
}
