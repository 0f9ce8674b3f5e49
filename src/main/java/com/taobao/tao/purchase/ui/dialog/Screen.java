/*
 * Callbacks a dialog supplies: content inflation, data filling, confirmation and display.
 */
package com.taobao.tao.purchase.ui.dialog;

import android.view.View;

public interface Screen<T> {
    public View inflate();

    public void fillData(T data);

    public void confirm();

    public void show(T data);
}
