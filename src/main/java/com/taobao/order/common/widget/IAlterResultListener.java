package com.taobao.order.common.widget;

/**
 * The answer of an AlterDialog: confirmed or not.
 */
public interface IAlterResultListener {
    void onResult(boolean confirm);
}
