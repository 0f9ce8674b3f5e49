// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Binds a JS call's argument by key; a missing key takes the default. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BindingParam {
    String[] value();

    boolean booleanDefault() default false;

    String stringDefault() default "";

    int intDefault() default 0;
}
