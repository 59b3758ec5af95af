/*
 * Source-only int constants for error kinds: none, network or server.
 */
package app.sso.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ErrorKind {
    int ERROR_NONE = 0;
    int ERROR_NETWORK = 1;
    int ERROR_SERVER = 2;
}
