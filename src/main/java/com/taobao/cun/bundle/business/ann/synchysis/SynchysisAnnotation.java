package com.taobao.cun.bundle.business.ann.synchysis;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解用于声明同步解析模板与对应的{@link com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider}映射
 * {@link SynchysisUtils#registerRecyclerViewProvider}会在运行时读取此注解，获取装配provider类所关联的模板类型
 *
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SynchysisAnnotation {
    /**
     * @return annotation's type
     * @see SynchysisType
     */
    String synchysisType();
}
