/*
 * String constants shared by the dynamic router code.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter;

public class DynamicRouterConstance {
    public static final String CONDITION_STACK = "__condition_stack";

    /**
     * Result ids that end a DynamicOperationEngine run with success or failure instead of naming
     * another condition.
     */
    public static final String ID_SUCCESS = "__success__";
    public static final String ID_FAILED = "__failed__";

    public static final String OP_ROUTER = "router";

    public static final String OP_MTOP = "mtop";

    public static final String OP_CONFIRM = "confirm";

    public static final String OP_TOAST = "toast";

    public static final String OP_WEEX = "weex";
    public static final String OP_WEEX_DIALOG = "weexdialog";

    public static final String OP_FATIGUE = "fatigue";
}
