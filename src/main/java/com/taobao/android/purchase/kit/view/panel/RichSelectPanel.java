/*
 * Shows a RichSelectComponent's options in a list through RichSelectAdapter. Checking an option
 * writes its id into the component, refreshes the list and closes the panel after 250 ms. The OK
 * button is hidden and cancel is relabelled as a close button, so confirm() just dismisses.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.adapter.RichSelectAdapter;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectOption;

public class RichSelectPanel extends PopupPanel<RichSelectComponent> implements OnCheckedChangeListener {
	
	private RichSelectAdapter adapter;

	public RichSelectPanel(Activity activity) {
		super(activity);
	}

	private TextView tvWarning;
	private ListView listView;

	@Override
	public View inflate() {
		View view = View.inflate(activity, R.layout.purchase_panel_rich_select, null);
		tvWarning = (TextView) view.findViewById(R.id.tv_warning);
		listView = (ListView) view.findViewById(R.id.lv_list);
		return view;
	}

	@Override
	public void fillData(RichSelectComponent data) {
		String optTitle = data.getOptionTitle();
		// The option title is preferred; when it is null or empty, the component title is used
		// instead.
		setTitle(TextUtils.isEmpty(optTitle) ? data.getTitle() : optTitle);
		String optWarn = data.getOptionWarn();
		if (!TextUtils.isEmpty(optWarn)) {
			tvWarning.setText(optWarn);
			tvWarning.setVisibility(View.VISIBLE);
		} else {
			tvWarning.setVisibility(View.GONE);
		}
		
		adapter = new RichSelectAdapter(activity, data);
		listView.setAdapter(adapter);
		// The panel itself receives every option's check change through onCheckedChanged.
		adapter.setOnCheckedChangeListener(this);
	}

	@Override
	public void confirm() { 
		dismiss();
	}
	
	@Override
	protected void initTvOK() {
		((TextView)vContent.findViewById(R.id.tv_OK)).setVisibility(View.GONE);
	}
	
	@Override
	protected void initTvCancel() {
		// The base method attaches the dismiss listener first; only the label changes here.
		super.initTvCancel();
		((TextView)vContent.findViewById(R.id.tv_cancel)).setText(activity.getString(R.string.purchase_panel_close_btn_text));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This expects the button's tag to be its RichSelectOption. The id goes straight into the
		// component, not into panel state.
		RichSelectOption option = (RichSelectOption) buttonView.getTag();
		adapter.getComponent().setSelectedId(option.getOptionId());
		adapter.notifyDataSetChanged();
		//直接选中刷新，延迟250毫秒后动画退出
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 250);
	}

}
