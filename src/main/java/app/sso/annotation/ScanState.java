/*
 * Source-only int constants for scan states, active or done.
 */
package app.sso.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScanState {
    int SCAN_ACTIVE = 1;
    int SCAN_DONE = 2;
}
