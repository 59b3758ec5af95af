/*
 * Stand-in for the update library's CheckNotifier: makes the dialog that offers an
 * update found (create); sendDownloadRequest() starts the download, sendUserCancel() is the user's
 * cancel.
 */
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.model.Update;

public abstract class CheckNotifier {
    private UpdateBuilder builder;
    private Update update;

    public void bind(UpdateBuilder builder, Update update) {
        this.builder = builder;
        this.update = update;
    }

    public abstract Dialog create(Activity activity);

    public void sendDownloadRequest() {
        builder.download(update);
    }

    public void sendUserCancel() {
        builder.cancelled();
    }
}
