/*
 * Source-only int constants marking a code as primary or secondary.
 */
package app.sso.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CodeType {
    int TYPE_PRIMARY = 0;
    int TYPE_SECONDARY = 1;
}
