/*
 * Stand-in for the update library's UpdateChecker: check(update) says whether the update
 * is newer than the app.
 */
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class UpdateChecker {
    public abstract boolean check(Update update) throws Exception;
}
