/*
 * Stand-in for the update library's DownloadCallback: a = error, c = start,
 * e = complete, g = progress (bytes so far, total bytes).
 */
package org.lzh.framework.updatepluginlib.base;

import java.io.File;

public interface DownloadCallback {
    void a(Throwable error);

    void c();

    void e(File file);

    void g(long current, long total);
}
