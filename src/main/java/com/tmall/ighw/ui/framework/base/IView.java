/*
 * Minimal view contract a presenter can call for context and loading feedback.
 */
package com.tmall.ighw.ui.framework.base;

import android.content.Context;

public interface IView {

    /**
     * 获取Context
     */
    Context getContext();

    void showLoading();

    void hideLoading();
}
