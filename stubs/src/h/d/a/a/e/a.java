/*
 * Stand-in for the update library's CheckCallback (h.d.a.a.e.a): b = no update, d = ignored,
 * f = check error, h = user cancelled, i = check start, j = update found.
 */
package h.d.a.a.e;

import h.d.a.a.h.b;

public interface a {
    void b();

    void d(b update);

    void f(Throwable t);

    void h();

    void i();

    void j(b update);
}
