/*
 * Defines a runtime-retained parameter annotation that gives the parameter a required name and an
 * encoded flag defaulting to false.
 */
package com.tmall.ighw.apicenter.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Field {

    String name();

    boolean encoded() default false;
}
