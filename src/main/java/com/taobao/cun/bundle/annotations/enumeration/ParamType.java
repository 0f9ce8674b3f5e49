/*
 * Names the value types a bundle call may take or return. The names are plain strings, and
 * @StringDef lets lint restrict annotated String members to them. BundleAction.result uses this
 * restriction.
 */
package com.taobao.cun.bundle.annotations.enumeration;

import android.support.annotation.StringDef;

@StringDef({ParamType.VOID, ParamType.INT, ParamType.INT, ParamType.LONG, ParamType.FLOAT, ParamType.DOUBLE, ParamType.BOOLEAN, ParamType.MAP,
        ParamType.LIST, ParamType.JSON, ParamType.NULL, ParamType.STRING, ParamType.WV_CALLBACK, ParamType.WX_CALLBACK})
public @interface ParamType {
    /**
     * 表明是void，没有参数
     */
    final String VOID = "VOID";

    /**
     * 基本类型：字符型
     */
    final String STRING = "STRING";

    /**
     * 基本类型：整形
     */
    final String INT = "INT";

    /**
     * 基本类型：长整形
     */
    final String LONG = "LONG";

    /**
     * 基本类型 浮点型
     */
    final String FLOAT = "FLOAT";

    /**
     * 基本类型 双精度浮点型
     */
    final String DOUBLE = "DOUBLE";

    /**
     * 基本类型：布尔型
     */
    final String BOOLEAN = "BOOLEAN";

    /**
     * 表明传Map类型
     */
    final String MAP = "MAP";

    /**
     * 表明传List类型
     */
    final String LIST = "LIST";

    /**
     * 表明传json
     */
    final String JSON = "JSON";

    // Default for BundleAction.result when no result type is declared.
    final String NULL = "NULL";

    // These two values are mixed case, unlike the upper-case names above, so any string match
    // against them must use this exact spelling.
    final String WV_CALLBACK = "WvCallback";

    final String WX_CALLBACK = "WxCallback";
}
