/*
 * Stand-in for the update library's FileChecker: checks the downloaded file
 * (field b) against the update (field a_4); c() before a download (true: the file is already good),
 * d() before the install (throws when the file is not good).
 */
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

import java.io.File;

public abstract class FileChecker {
    protected Update a_4;
    protected File b;

    public void attach(Update update, File file) {
        a_4 = update;
        b = file;
    }

    public abstract boolean c();

    public abstract void d() throws Exception;
}
