/*
 * A multi-type ListView adapter that hands row creation and binding to holders from DialogEngine.
 * A row's view type is the index of its type in DialogEngine's type list, and the type count is
 * the number of registered holders. Every type used must therefore be registered before the list
 * draws. A new row view stores its holder in its tag, and recycled views reuse that holder.
 */
package com.taobao.cun.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.cun.ui.dialog.holder.IDialogItemHolder;

import java.util.List;

/**
 * 对话框的adapter(支持多样式的ListView)
 */
public class ListDialogAdapter extends BaseAdapter{

	private List<DialogItemDataWrapper> wrappers;
	private Context context;
	
	public ListDialogAdapter(Context context)
	{
		this.context = context;
	}
	
	/**
	 * 需要渲染的数据
	 */
	public void setData(List<DialogItemDataWrapper> wrappers)
	{
		this.wrappers = wrappers;
	}
	
	@Override
	public int getCount() {
		return wrappers == null ? 0 : wrappers.size();
	}

	@Override
	public Object getItem(int pos) {
		return wrappers == null ? null : wrappers.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	/**
	 * 类型数是注册item holder的数量
	 */
	public int getViewTypeCount()
	{
		return DialogEngine.getItemHolderSize();
	}
	
	/**
	 * getView返回的值在此方法设定的类型范围内
	 */
	public int getItemViewType(int pos)
	{
		if (wrappers == null)
			return 0;
		
		String type = wrappers.get(pos).getType();
		// For example, with registered types listed as [a, b], a row of type b gets view type 1; a
		// type that is not registered gives -1.
		return DialogEngine.getItemHolderTypes().indexOf(type);
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
        IDialogItemHolder holder = null;
        // ListView passes back only views of the same view type, so a recycled view's tag holds a
        // holder that matches this row's type.
        if (view == null)
        {
        	holder = DialogEngine.getDialogHolderByType(wrappers.get(pos).getType());
        	view = holder.createView(context, parent);
        	view.setTag(holder);
        } else
        {
        	holder = (IDialogItemHolder) view.getTag();
        }
        
		// Binding runs for new and recycled views alike, so the row always shows the data at pos.
		holder.bindData(pos, wrappers.get(pos));
		return view;
	}

}
