package app.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * component生命周期的注解
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface ComponentScope {
}
