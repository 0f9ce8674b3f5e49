/*
 * Runtime-readable annotation on types holding an integer version, 1 when omitted.
 */
package com.tmall.ighw.cache.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 版本标签，即版本号。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Version {
    int value() default 1;
}
