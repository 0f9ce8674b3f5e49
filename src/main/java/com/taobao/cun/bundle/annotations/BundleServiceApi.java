package com.taobao.cun.bundle.annotations;

import android.support.annotation.IntRange;
import android.support.annotation.Nullable;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记此方法为可外暴的服务，可直接通过host调用
 * <br><br>
 *
 */
@Documented
@Inherited
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface BundleServiceApi {

    /**
     * 此方法的调用uri
     * @return uri
     */
    String uri();

    /**
     * pattern
     * @return pattern of this service
     */
    String pattern() default "";

    /**
     * priority of this service
     * @return priority of this service
     */
    @IntRange(from = -100, to = 100)
    int priority() default 0;

    /**
     * dependencies
     * @return dependencies of this service
     */
    @Nullable
    String[] dependencies() default {};
}
