/*
 * Stand-in for the update library's InstallNotifier: makes the dialog that offers
 * to install the downloaded file (create); sendToInstall() hands the file to the installer.
 */
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;

import org.lzh.framework.updatepluginlib.UpdateBuilder;

import java.io.File;

public abstract class InstallNotifier {
    private UpdateBuilder builder;
    private File file;

    public void bind(UpdateBuilder builder, File file) {
        this.builder = builder;
        this.file = file;
    }

    public abstract Dialog create(Activity activity);

    public void sendToInstall() {
        builder.install(file);
    }
}
