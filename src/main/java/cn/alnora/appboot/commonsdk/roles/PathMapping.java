package cn.alnora.appboot.commonsdk.roles;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路径映射
 */
@Target(value = ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface PathMapping {

    /**
     * 学生路径映射
     */
    String studentPtah();

    /**
     * 老师路径映射
     */
    String teacherPtah();
}
