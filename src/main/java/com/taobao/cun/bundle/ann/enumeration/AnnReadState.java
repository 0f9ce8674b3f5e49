/*
 * Source-retained string constants that let lint restrict annotated parameters to READ, UNREAD or
 * ANYWAY, the last meaning all announcements; the annotation is not kept at runtime.
 */
package com.taobao.cun.bundle.ann.enumeration;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({AnnReadState.READ, AnnReadState.UNREAD,AnnReadState.ANYWAY})
public @interface AnnReadState {

    /**
     * 已阅
     */
    final String READ = "READ";

    /**
     * 未阅
     */
    final String UNREAD = "UNREAD";

    /**
     * 全部公告
     */
    final String ANYWAY = "";

}
