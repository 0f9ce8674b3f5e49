/*
 * Base for bottom panels shown in a full-screen, focusable PopupWindow. The constructor builds the
 * content view through getContainer() and wraps it. show() fills that view with data before
 * displaying it at the bottom, so subclasses supply the view, the data binding and the title.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.taobao.tao.purchase.ui.dialog.Screen;

public abstract class AbsPanel<T> implements Screen<T> {

    /**
     * 上下文
     */
    protected Activity activity;

    /**
     * 弹窗容器
     */
    private View vContainer;

    protected PopupWindow popupWindow;

    public AbsPanel(Activity activity) {
        this.activity = activity;
        // getContainer() runs inside this constructor, before any subclass constructor body or
        // field initializer has run.
        vContainer = getContainer();
        popupWindow = new PopupWindow(vContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void show(T data) {
        fillData(data);
        popupWindow.showAtLocation(vContainer, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public abstract View getContainer();

    public abstract void setTitle(String title);
}
