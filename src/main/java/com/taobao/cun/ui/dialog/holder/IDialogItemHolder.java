/*
 * Contract for one dialog row: createView builds its view, then bindData fills it with the item at
 * index, and unbindData releases it.
 */
package com.taobao.cun.ui.dialog.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.ui.dialog.DialogItemDataWrapper;

public interface IDialogItemHolder{
    /*创建视图*/
    public View createView(Context context,ViewGroup root);
    /*绑定数据*/
    public void bindData(int index,DialogItemDataWrapper dataModel);
    /*解绑数据*/
    public void unbindData();
}
