/*
 * Source-only int constants for button kinds. SsoClient.verifyAccountWithUser passes BUTTON_8 in
 * the page bundle under extra_data_1.
 */
package app.sso.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention: the compiler discards the annotation, and only the int constants remain in
 * use.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ButtonKind {
    int BUTTON_0 = 0;
    int BUTTON_1 = 1;
    int BUTTON_2 = 2;
    int BUTTON_3 = 3;
    int BUTTON_4 = 4;
    int BUTTON_5 = 5;
    int BUTTON_6 = 6;
    int BUTTON_7 = 7;
    int BUTTON_8 = 8;
    int BUTTON_9 = 9;
    int BUTTON_10 = 10;
    int BUTTON_11 = 11;
    int BUTTON_12 = 12;
}
