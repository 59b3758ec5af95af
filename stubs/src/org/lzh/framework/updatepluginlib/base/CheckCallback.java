/*
 * Stand-in for the update library's CheckCallback: what the check comes to, from its start to
 * the update found, none, an error, the user's cancel or an ignored version.
 */
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public interface CheckCallback {
    void noUpdate();

    void onCheckIgnore(Update update);

    void onCheckError(Throwable t);

    void onUserCancel();

    void onCheckStart();

    void hasUpdate(Update update);
}
