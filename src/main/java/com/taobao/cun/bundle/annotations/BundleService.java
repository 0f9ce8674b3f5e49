/*
 * Marks a type and names its implementation class. void.class is the default when no impl is
 * given. The annotation is not @Inherited and is not visible at run time.
 */
package com.taobao.cun.bundle.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS) 
@Target(ElementType.TYPE)
public @interface BundleService {

    /**
     * 此service的具体实现类
     * @return service impl class
     */
     Class impl() default void.class;


}
