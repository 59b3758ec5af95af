/*
 * Retained at runtime so ModuleManager can read path() by reflection and register the class under
 * host/path, for example sso/fragment_container.
 */
package cn.alnora.router.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the path under which an activity of a module is reached; the host is the module's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterAnno {
    String path();
}
