/*
 * Stand-in for the update library's UpdateStrategy: whether the update dialog, the
 * download progress and the install dialog are shown.
 */
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public interface UpdateStrategy {
    /** Offer the update in a dialog (else download it at once). */
    boolean isShowUpdateDialog(Update update);

    /** Show the download's progress through the DownloadNotifier. */
    boolean isShowDownloadDialog();

    /** Install as soon as the file is checked (else offer it in the install dialog). */
    boolean isAutoInstall();
}
