package com.taobao.cun.bundle.annotations;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.annotations.enumeration.BundleLoadMode;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *用来标记需要Bundle启动时触发的类
 * <br> --------------------------------------------<br>
 */
@Documented
@Inherited
@Retention(RetentionPolicy.CLASS) 
@Target({ElementType.TYPE})
public @interface BundleActivator {

    /**
     * bundle名称
     * @return bundle name
     */
    @NonNull
    String name() default "";

    /**
     * 加载模式
     * @return BundleLoadMode
     */
    @BundleLoadMode
    int loadMode() default BundleLoadMode.BOOT;
}
