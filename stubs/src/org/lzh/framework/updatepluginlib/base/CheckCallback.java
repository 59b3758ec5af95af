/*
 * Stand-in for the update library's CheckCallback: b = no update, d = ignored,
 * f = check error, h = user cancelled, i = check start, j = update found.
 */
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public interface CheckCallback {
    void b();

    void d(Update update);

    void f(Throwable t);

    void h();

    void i();

    void j(Update update);
}
