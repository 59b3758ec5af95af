/*
 * Stand-in for the update library's FileChecker: checks the downloaded file
 * against the update: onCheckBeforeDownload() (true: the file is already good), and
 * onCheckBeforeInstall() (throws when the file is not good).
 */
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

import java.io.File;

public abstract class FileChecker {
    protected Update update;
    protected File file;

    public void attach(Update update, File file) {
        this.update = update;
        this.file = file;
    }

    public abstract boolean onCheckBeforeDownload();

    public abstract void onCheckBeforeInstall() throws Exception;
}
