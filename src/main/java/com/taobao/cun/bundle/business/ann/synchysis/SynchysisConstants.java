/*
 * Holds module-wide constants; the nested TemplateType value TITLE carries the same string as
 * SynchysisType.TITLE.
 */
package com.taobao.cun.bundle.business.ann.synchysis;

/**
 * 文件描述：{@link com.taobao.cun.bundle.business.ann} 模块内部全局配置常量
 */
final public class SynchysisConstants {
    /**
     * Throwing here stops even reflective instantiation of this constants-only class.
     */
    private SynchysisConstants() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    /**
     * 文件描述：本模块对应同步解析模型模板规定指定类型
     */
    public static final class TemplateType {
        /**
         * 标题模块
         */
        public static final String TITLE = "Synchysis_Title";
    }
}
