package com.taobao.cun.bundle.annotations;

import android.support.annotation.IntRange;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.annotations.enumeration.ParamType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//only use for editor, no real usage for runtime
@Documented
@Inherited
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface BundleAction {

    /**
     * uri
     * @return uri of this action
     */
    String uri();

    /**
     * pattern
     * @return pattern of this action
     */
    String pattern() default "";

    /**
     * priority
     * @return priority of this action
     */
    @IntRange(from = -100, to = 100)
    int priority() default 0;

    // Deliberately nullable. Like the rest of this annotation, it is kept only in class files.
    @Nullable
    String[] dependencies() default {};

    // Only ParamType constants are accepted. Omitting it declares the NULL result type.
    @ParamType
    String result() default ParamType.NULL;
}
