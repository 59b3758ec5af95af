/*
 * Stand-in for the update library's DownloadNotifier: gives the callback that shows
 * a download's progress (create).
 */
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class DownloadNotifier {
    public abstract DownloadCallback create(Update update, Activity activity);
}
