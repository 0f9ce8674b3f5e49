package com.taobao.cun.bundle.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解用来标记js调用native的接口方法。<br>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface JavascriptInterface {

    /**
     * webview js 对应的模块<br>
     * java中对应的注解:
     * <pre>
     * {@literal @}JavascriptInterface(module = "")
     * </pre>
     * @return module名称
     */
    String module();

    // Optional second module name, empty by default. RUNTIME retention lets it be read by
    // reflection alongside module.
    String aliasModule() default "";


}
