/*
 * String codes that DynamicNativeWrapperUtil.createWrapper compares with a component's ext type to
 * choose the model object for the wrapper; the codes run from "1" to "6".
 */
package com.alibaba.cun.assistant.work.dynamic.constant;

public class NativeComponentConstant {

    public static final String NATIVE_COMPONENT_USER_PROFILE = "1";
    public static final String NATIVE_COMPONENT_EQUITY_CENTER = "2";
    public static final String NATIVE_COMPONENT_SERVICE_ORDER = "3";
    public static final String NATIVE_COMPONENT_PLUGIN_APPLICATION = "4";
    public static final String NATIVE_COMPONENT_DATA_BOARD = "5";
    public static final String NATIVE_COMPONENT_ANN_NOTICE = "6";
    

}
