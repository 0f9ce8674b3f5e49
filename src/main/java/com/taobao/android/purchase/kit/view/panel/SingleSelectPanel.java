/*
 * A single-choice popup for a SelectBaseComponent: options are listed through SelectAdapter, with
 * the component's selected id marked. Checking an option updates selectedId, reports it to the
 * OnSelectListener at once, and closes the panel 250 ms later. With 15 or more options, a
 * SearchView filters the list as the user types. dismiss() also hides the soft keyboard when the
 * search field is shown.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.adapter.SelectAdapter;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectBaseComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选选择面板
 */
public class SingleSelectPanel<T extends SelectBaseComponent<E>, E extends SelectOption> extends PopupPanel<T> implements OnCheckedChangeListener, OnQueryTextListener {

	public SingleSelectPanel(Activity activity) {
		super(activity);
	}

	private TextView tvWarning;
	private ListView listView;
	private SearchView searchView;
	private String selectedId;
	private OnSelectListener onSelectListener;
	private SelectAdapter<E> adapter; 

	@Override
	public View inflate() {
		View view = View.inflate(activity, R.layout.purchase_panel_select, null);
		tvWarning = (TextView) view.findViewById(R.id.tv_warning);
		listView = (ListView) view.findViewById(R.id.lv_list);
		searchView = (SearchView) view.findViewById(R.id.search_view);
		return view;
	}

	@Override
	public void fillData(T component) {
		setTitle(component.getTitle());
		String optionWarn = component.getOptionWarn();
		if (!TextUtils.isEmpty(optionWarn)) {
			tvWarning.setVisibility(View.VISIBLE);
			tvWarning.setText(optionWarn);
		} else {
			tvWarning.setVisibility(View.GONE);
		}
		// The component's selected id seeds both the adapter's checked state and what confirm()
		// reports.
		selectedId = component.getSelectedId();
		
		List<E> options = component.getOptions();
		adapter = new SelectAdapter<E>(activity, options, perform(selectedId));
		listView.setAdapter(adapter);
		adapter.setOnCheckedChangeListener(this);

		// Search appears only at 15 or more options. For example, 14 options keep the SearchView
		// hidden and filtering off; a null list counts as fewer.
		if (options!= null && options.size() >= 15) {
			listView.setTextFilterEnabled(true);
			searchView.setVisibility(View.VISIBLE);
			searchView.setOnQueryTextListener(this);
			//去掉提交按钮，保留搜索button
			searchView.setSubmitButtonEnabled(false);
		}
	}
	
    @Override
	public void dismiss() {
    	super.dismiss();
    	// The keyboard can only be open when the search field is visible, so it is hidden only
    	// then.
    	if(searchView.getVisibility() == View.VISIBLE) {
    		//收起键盘
    		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	}
	}

	@Override
	public void confirm() {
		if (onSelectListener != null) {
			// Without a listener, confirming has no effect beyond what the caller sees in the
			// list.
			onSelectListener.onOptionSelected(selectedId);
		}
	}
	
	@Override
	protected void initTvOK() {
		((TextView)vContent.findViewById(R.id.tv_OK)).setVisibility(View.GONE);
	}
	
	@Override
	protected void initTvCancel() {
		super.initTvCancel();
		((TextView)vContent.findViewById(R.id.tv_cancel)).setText(activity.getString(R.string.purchase_panel_close_btn_text));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SelectOption option = (SelectOption) buttonView.getTag();
		selectedId = option.getId();
		adapter.setSelectedIds(perform(selectedId));
		adapter.notifyDataSetChanged();
		// The listener is notified immediately. Only the dismiss waits 250 ms, so the refreshed
		// check mark is visible before the exit animation.
		confirm();
		//直接选中刷新，延迟250毫秒后动画退出
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 250);
	}
	

	/**
	 * The adapter takes a list of selected ids; this wraps the single id, so a null id yields a
	 * one-element list holding null.
	 */
	private List<String> perform(String optionId) {
		List<String> list = new ArrayList<String>();
		list.add(optionId);
		return list;
	}
	
	public void setOnSelectListener(OnSelectListener listener) {
		onSelectListener = listener;
	}
	
	public interface OnSelectListener {
		public void onOptionSelected(String optionId);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// The adapter is read back from the ListView, which is the one set in fillData.
		SelectAdapter<?> adapter = (SelectAdapter<?>)listView.getAdapter();
		Filter filter = adapter.getFilter();
		// Empty text passes null to the filter rather than an empty string. Returning true marks
		// the change as handled.
		if (TextUtils.isEmpty(newText)) {
			filter.filter(null);
		} else {
			filter.filter(newText);
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the SearchView's default handling; the submit button is
		// disabled in fillData.
		return false;
	}

}
