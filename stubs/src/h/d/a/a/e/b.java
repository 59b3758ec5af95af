/*
 * Stand-in for the update library's CheckNotifier (h.d.a.a.e.b): makes the dialog that offers an
 * update found (a); b() starts the download, c() is the user's cancel.
 */
package h.d.a.a.e;

import android.app.Activity;
import android.app.Dialog;

import h.d.a.a.c;

public abstract class b {
    private c builder;
    private h.d.a.a.h.b update;

    public void bind(c builder, h.d.a.a.h.b update) {
        this.builder = builder;
        this.update = update;
    }

    public abstract Dialog a(Activity activity);

    /** sendDownloadRequest */
    public void b() {
        builder.download(update);
    }

    /** sendUserCancel */
    public void c() {
        builder.cancelled();
    }
}
