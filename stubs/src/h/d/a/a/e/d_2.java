/*
 * Stand-in for the update library's DownloadCallback (h.d.a.a.e.d_2): a = error, c = start,
 * e = complete, g = progress (bytes so far, total bytes).
 */
package h.d.a.a.e;

import java.io.File;

public interface d_2 {
    void a(Throwable error);

    void c();

    void e(File file);

    void g(long current, long total);
}
