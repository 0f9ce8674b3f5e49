/*
 * Shows a ListView whose rows are built by ListDialogAdapter, so each row's layout comes from the
 * holder registered for its type. The constructor sets the content layout before initView, because
 * the list view is looked up from that layout. Callers pass rows through setData and can move the
 * window with setGravity using the ALIGN constants.
 */
package com.taobao.cun.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ListView;

import com.taobao.cun.ui.R;

import java.util.List;

/**
 * 支持多种样式的自定义对话框
 * 
 */
public class ListDialog extends Dialog {

	public static final int ALIGN_TOP = Gravity.TOP;
	public static final int ALIGN_BOTTOM = Gravity.BOTTOM;
	public static final int ALIGN_CENTER = Gravity.CENTER;
	
	private ListView listView;
	private ListDialogAdapter adapter;
	
	public ListDialog(Context context)
	{
		super(context);
        setContentView(R.layout.dialog_container);
        
        //去除默认的背景颜色
        getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        initView();
	}
	
	public void setData(List<DialogItemDataWrapper> wrappers)
	{
		// A null list is ignored, so the rows already shown stay in place.
		if (wrappers == null)
		{
			return;
		}
		adapter.setData(wrappers);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置对话框的显示位置样式
	 */
	public void setGravity(int gravity)
	{
		// Copies the window attributes, changes the gravity and sets them back so the window
		// applies the change.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = gravity;
		getWindow().setAttributes(lp);
	}
	
	private void initView()
	{
		listView = (ListView) findViewById(R.id.content_list);
        adapter = new ListDialogAdapter(getContext());
        
        listView.setAdapter(adapter);
	}
}
