/*
 * Normalizes a summary-operation string to one of three fixed values. The result is used when
 * parsing data keys.
 */
package com.taobao.cun.bundle.dataview.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * 数据结果的汇总方式转换
 */
public final class ConvertUtils {
    private ConvertUtils(){
        throw new IllegalStateException("shouldn't init instance!");
    }
    /**
     * 将汇总方式转换为SUM、AVG或NONE
     */
    public static String parseSummaryOperation(@Nullable String summaryOperation){
        if(TextUtils.isEmpty(summaryOperation)){
            // The match is exact and case-sensitive. Example: "SUM" gives "SUM", but "sum", null,
            // "" or any other text gives "NONE".
            return "NONE";
        }else{
            if(summaryOperation.equals("SUM")){
                return "SUM";
            }else if(summaryOperation.equals("AVG")){
                return "AVG";
            }else{
                return "NONE";
            }
        }
    }
}
