/*
 * Groups the template-type strings that each ISynchysisModel returns from getSynchysisTemplateType
 * and that SynchysisAnnotation.synchysisType names; SOURCE retention drops the annotation itself
 * at compile time while these constants stay usable.
 */
package com.taobao.cun.bundle.business.ann.synchysis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 文件描述：同步解析模板类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SynchysisType {
    String TITLE = "Synchysis_Title";
    String TEXT = "Synchysis_Text";
    String IMAGE = "Synchysis_Image";
    String RADIO = "Synchysis_Radio";
    String VOTE = "Synchysis_Vote";
    String SEPARATOR = "Synchysis_Separator";
    String REPLY = "Synchysis_Reply";
    String COMMENT = "Synchysis_Comment";
    String ATTACHMENT = "Synchysis_Attachment";
    String TOP_TIP = "Synchysis_TopTip";
    String BOTTOM_TIP = "Synchysis_BottomTip";
}
