package com.taobao.cun.bundle.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记此类为消息接收器，在常驻bundle启动时用于注册接收器接收消息
 * -------------------------------------------
 */

@Documented
@Inherited
@Retention(RetentionPolicy.CLASS) 
@Target({ElementType.TYPE})
public @interface BundleMsgReceiver {


}
