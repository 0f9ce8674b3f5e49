/*
 * Names the summary operations as string constants; source retention drops the annotation from
 * compiled classes, so it only marks values in source.
 */
package com.taobao.cun.bundle.dataview.enumeration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SummaryOperation {

    String SUM = "SUM";  //对一个分组中的某个字段的值进行求和，当没有分组时，所有的内容放到一组中进行求和操作
    String AVG = "AVG";  //求平均,原理跟SUM一样
    String NONE = "NONE"; // 不进行汇总
}
