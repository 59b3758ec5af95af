/*
 * Stand-in for the update library's UpdateChecker (h.d.a.a.e.l): a(update) says whether the update
 * is newer than the app.
 */
package h.d.a.a.e;

public abstract class l {
    public abstract boolean a(h.d.a.a.h.b update) throws Exception;
}
