/*
 * Stand-in for the update library's DownloadCallback: start, progress (bytes so far, total
 * bytes), complete and error of a download.
 */
package org.lzh.framework.updatepluginlib.base;

import java.io.File;

public interface DownloadCallback {
    void onDownloadError(Throwable error);

    void onDownloadStart();

    void onDownloadComplete(File file);

    void onDownloadProgress(long current, long total);
}
