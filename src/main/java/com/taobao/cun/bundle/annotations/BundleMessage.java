/*
 * Marks a type with a required uri string. The annotation is stored in the class file but cannot
 * be read by reflection at run time.
 */
package com.taobao.cun.bundle.annotations;

import android.support.annotation.NonNull;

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
@Target({ElementType.TYPE})
public @interface BundleMessage {

    @NonNull
    String uri();
}
