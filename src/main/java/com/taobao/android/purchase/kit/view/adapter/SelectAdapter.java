/*
 * Shows a list of SelectOption rows with CheckBoxes for multiple choice, where a box is ticked
 * when its id appears in selectedIds. Tapping a row toggles its box. The external
 * OnCheckedChangeListener gets the box, whose tag is the option, and keeps selectedIds up to date.
 * As a Filterable, the adapter narrows list to the names that contain the typed text. On the first
 * filter it saves the full list in originalValues and works from that copy from then on.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述一个可过滤的复选框列表
 * 
 */
public class SelectAdapter<T extends SelectOption> extends BaseAdapter implements Filterable {
	

	private Context context;
	public List<T> list;// 数据
	/**
	 * A null passed to the constructor becomes an empty list, so contains() in getView can run.
	 */
	public List<String> selectedIds;// 记录多个已选中的选项id
	
	//过滤相关
	public List<T> originalValues;
	private DataFilter mFilter;

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;// 点击checkbox时调用该监听

	public SelectAdapter(Context context, List<T> list,
			List<String> selectedIds) {
		super();
		this.context = context;
		this.list = list;
		this.selectedIds = selectedIds;
		if (this.selectedIds == null) {
			this.selectedIds = new ArrayList<String>();
		}
	}

	public void setSelectedIds(List<String> selectedIds) {
		this.selectedIds = selectedIds;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			view = View
					.inflate(context, R.layout.purchase_panel_select_item, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
			holder.cbCheck = (CheckBox) view.findViewById(R.id.cb_check);
			holder.vDivider = view.findViewById(R.id.v_divider);
			holder.cbCheck.setButtonDrawable(R.drawable.purchase_checkbox_selector);
			view.setTag(holder);

			// Attached once per created row. It reads the holder from the tag, so it toggles the
			// box of whichever option the row shows now.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					holder.cbCheck.setChecked(!holder.cbCheck.isChecked());
				}
			});
		} else {
			holder = (ViewHolder) view.getTag();
		}

		SelectOption selectOption = list.get(position);

		holder.tvTitle.setText(selectOption.getName());
		// The listener is detached while the saved state is restored, so binding a recycled row
		// does not look like a user tap.
		holder.cbCheck.setOnCheckedChangeListener(null);
		holder.cbCheck.setTag(selectOption);
		holder.cbCheck.setChecked(selectedIds.contains(selectOption.getId()));
		holder.cbCheck.setOnCheckedChangeListener(onCheckedChangeListener);

		// Uses the size of the filtered list, so the last visible row hides its divider.
		holder.vDivider.setVisibility(position == this.list.size() - 1 ? View.INVISIBLE
				: View.VISIBLE);

		return view;
	}

	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener) {
		this.onCheckedChangeListener = listener;
	}

	static class ViewHolder {
		TextView tvTitle;//描述头尾
		CheckBox cbCheck;
		View vDivider;
	}
	
	/* 过滤调用的函数 for Filterable */
	@Override
	public Filter getFilter() {
		// Created lazily and reused, so all filter requests share one DataFilter.
		if (mFilter == null) {
			mFilter = new DataFilter();
		}
		return mFilter;
	}
	
	/**
	 * 过滤调用
	 */
	class DataFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			//赋值
			if (originalValues == null) {
				// The full list is copied once, on the first filter. Later filters always start
				// from this copy, not from the already narrowed list.
				originalValues = new ArrayList<T>(list);
			}

			// An empty or null constraint brings back a copy of every option.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<T> list = new ArrayList<T>(originalValues);
				results.values = list;
				results.count = list.size();
			} else {
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<T> values = new ArrayList<T>(originalValues);

				final int count = values.size();
				final ArrayList<T> newValues = new ArrayList<T>();

				for (int i = 0; i < count; i++) {
					final T value = values.get(i);
					final String valueString = value.getName().toLowerCase();

					// 名称中包含输入内容即视为匹配
					if (valueString.indexOf(prefixString) != -1) {
						newValues.add(value);
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// noinspection unchecked
			list = (List<T>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				// When no option matches, the data is marked invalid instead of merely changed.
				notifyDataSetInvalidated();
			}
		}
	}
}
