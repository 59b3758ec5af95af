/*
 * Stand-in for the update library's DownloadNotifier (h.d.a.a.e.e_2): gives the callback that shows
 * a download's progress (b).
 */
package h.d.a.a.e;

import android.app.Activity;

public abstract class e_2 {
    public abstract d_2 b(h.d.a.a.h.b update, Activity activity);
}
