/*
 * Runtime-visible marker for Runnable task classes. TaskExecutor reads it reflectively, and an
 * empty processPattern lets the task run in every process.
 */
package com.tmall.ighw.wireless.task.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Task {
    int priority() default 0;

    String jobName() default "";

    String processPattern() default "";

    boolean async() default false;

    long delay() default 0;
}
