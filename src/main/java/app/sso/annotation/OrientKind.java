/*
 * Source-only int constants for portrait or landscape screen orientation.
 */
package app.sso.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OrientKind {
    int ORIENT_PORTRAIT = 0;//竖屏
    int ORIENT_LANDSCAPE = 1;//横屏
}
