/*
 * Stand-in for the update library's FileChecker (h.d.a.a.e.g_2): checks the downloaded file
 * (field b) against the update (field a_4); c() before a download (true: the file is already good),
 * d() before the install (throws when the file is not good).
 */
package h.d.a.a.e;

import java.io.File;

public abstract class g_2 {
    protected h.d.a.a.h.b a_4;
    protected File b;

    public void attach(h.d.a.a.h.b update, File file) {
        a_4 = update;
        b = file;
    }

    public abstract boolean c();

    public abstract void d() throws Exception;
}
