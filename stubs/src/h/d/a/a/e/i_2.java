/*
 * Stand-in for the update library's InstallNotifier (h.d.a.a.e.i_2): makes the dialog that offers
 * to install the downloaded file (a); c() hands the file to the installer.
 */
package h.d.a.a.e;

import android.app.Activity;
import android.app.Dialog;

import h.d.a.a.c;

import java.io.File;

public abstract class i_2 {
    private c builder;
    private File file;

    public void bind(c builder, File file) {
        this.builder = builder;
        this.file = file;
    }

    public abstract Dialog a(Activity activity);

    /** sendToInstall */
    public void c() {
        builder.install(file);
    }
}
