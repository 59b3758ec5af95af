package app.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * module范围的注解
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ModuleScope {
}
