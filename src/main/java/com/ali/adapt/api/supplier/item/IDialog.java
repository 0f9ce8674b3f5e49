package com.ali.adapt.api.supplier.item;

import android.view.View;
import android.view.ViewGroup;

/**
 * 弹窗的公共方法。
 */
public interface IDialog extends android.content.DialogInterface {

    public void setTitleRes(int titleRes);

    /**
     * The IDialog-qualified listener types are DialogInterface's own nested interfaces.
     */
    public void setOnCancelListener(IDialog.OnCancelListener onCancelListener);

    public void setOnDismissListener(
            IDialog.OnDismissListener onDismissListener);

    public void setOnKeyListener(IDialog.OnKeyListener onKeyListener);

    /**
     * 设置自定义layout
     *
     * @param view
     * @param params
     */
    public void setContentView(View view, ViewGroup.LayoutParams params);

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(CharSequence title);

    /**
     * 设置是否可以取消
     *
     * @param cancelable
     */
    public void setCancelable(boolean cancelable);

    /**
     * 对话框是否正在显示
     */
    public boolean isShowing();

    /**
     * 显示对话框
     */
    public void show();

    /**
     * 隐藏对话框
     */
    public void hide();

    /**
     * Unlike setContentView, this takes no layout params.
     */
    public void setCustomView(View customView);

    /**
     * 设置点击对话框外部是否可以dismiss
     *
     * @param canceledOnTouchOutside
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside);

    /**
     * 查找对话框布局中的view
     *
     * @param id
     */
    public View findViewById(int id);

    /**
     * 关闭对话框
     */
    @Override
    public void cancel();

    /**
     * 销毁对话框
     */
    @Override
    public void dismiss();

    /**
     * 设置对话框显示的内容
     *
     * @param youMsg
     *            所需要显示的文本内容
     */
    public void setMessageRes(int youMsg);

}
