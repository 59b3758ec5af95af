/*
 * Stand-in for the update library's UpdateParser (h.d.a.a.e.m): a(response) reads the check's answer.
 */
package h.d.a.a.e;

public interface m {
    h.d.a.a.h.b a(String response) throws Exception;
}
