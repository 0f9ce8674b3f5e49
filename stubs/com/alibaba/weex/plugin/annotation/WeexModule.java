/*
 * Stand-in for the Weex plug-in loader's module annotation (the modules are registered by name
 * through WXSDKEngine here).
 */
package com.alibaba.weex.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WeexModule {
    String name();

    boolean lazyLoad() default true;
}
