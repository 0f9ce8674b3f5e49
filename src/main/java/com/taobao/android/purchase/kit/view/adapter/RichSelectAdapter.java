/*
 * Lists the options of one RichSelectComponent as rows that each show a title, optional tip lines
 * and a CheckBox. A box is ticked when its option id matches the component's selected id. Tapping
 * a row toggles its CheckBox. The externally set OnCheckedChangeListener then receives the box,
 * whose tag holds the RichSelectOption, and decides how the selection changes. Disabled options
 * are greyed out and cannot be tapped.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectOption;

import java.util.List;

/**
 * 描述一个带提示信息的复选框列表
 * 
 */
public class RichSelectAdapter extends BaseAdapter {

/*********************************data*********************************/	
	//上下文
	private Context context;
	//数据
	private RichSelectComponent component;
	//选中改变的点击事件
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

/*********************************function*********************************/
	
	public RichSelectAdapter(Context context,
			RichSelectComponent component) {
		super();
		this.context = context;
		this.component = component;
	}

	@Override
	public int getCount() {
		return component.getOptions() != null ? component.getOptions().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return component.getOptions() != null ? component.getOptions().get(position) : null;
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
			view = View.inflate(context, R.layout.purchase_panel_rich_select_item,
					null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
			holder.tvTips = (TextView) view.findViewById(R.id.tv_tips);
			holder.cbCheck = (CheckBox) view.findViewById(R.id.cb_check);
			holder.vDivider = view.findViewById(R.id.v_divider);
			view.setTag(holder);

			// The listener is attached only once, when the row is created, and reads the holder
			// from the tag so it acts on whatever option the row currently shows.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					// Toggling the box fires onCheckedChangeListener, which was attached during
					// binding below.
					holder.cbCheck.setChecked(!holder.cbCheck.isChecked());
				}
			});
		} else {
			holder = (ViewHolder) view.getTag();
		}

		RichSelectOption rso = (RichSelectOption) getItem(position);

		holder.tvTitle.setText(rso.getName());
		//RichSelectOption中的Tips 
		String tips = getTipString(rso.getTips());
		
		if (!TextUtils.isEmpty(tips)) {
			holder.tvTips.setText(tips);
			holder.tvTips.setVisibility(View.VISIBLE);
		} else {
			holder.tvTips.setVisibility(View.GONE);
		}

		//初始化check
		holder.cbCheck.setOnCheckedChangeListener(null);
		// The tag gives the external listener the option that belongs to the box.
		holder.cbCheck.setTag(rso);
		// TextUtils.equals treats two nulls as equal, so an option with no id is ticked when the
		// component also has no selected id.
		holder.cbCheck.setChecked(TextUtils.equals(rso.getOptionId(),component.getSelectedId()));//设置值
		holder.cbCheck.setOnCheckedChangeListener(onCheckedChangeListener);//添加事件监听

		// The last row hides its divider but keeps its space, because INVISIBLE is used rather
		// than GONE.
		holder.vDivider.setVisibility(position == this.getCount() - 1 ? View.INVISIBLE
				: View.VISIBLE);
		//字体颜色seettings
		if(rso.isDisabled()){
			holder.tvTitle.setTextColor(context.getResources().getColor(R.color.PC_F_C));
		}else if(rso.isHighLight()){
			holder.tvTitle.setTextColor(context.getResources().getColor(R.color.purchase_theme));//app颜色
		}else{
			holder.tvTitle.setTextColor(context.getResources().getColor(R.color.PC_A_G));
		}
		// Clickability and enabled state are set on every bind, so a recycled row does not keep a
		// disabled or enabled state from the option it showed before.
		view.setClickable(!rso.isDisabled());
		holder.cbCheck.setEnabled(!rso.isDisabled());
		holder.cbCheck.setClickable(!rso.isDisabled());

		return view;
	}
	
	/**
	 * 外面set,选择框选中状态改变的监听
	 * @param listener 点击事件
	 */
	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener) {
		this.onCheckedChangeListener = listener;
	}

	/**
	 * Joins the tips with line breaks, so ["a", "b"] becomes "a\nb". A null or empty list gives
	 * "", which hides the tip view.
	 */
	private String getTipString(List<String> tips) {
		String tipString = "";
		if (tips == null || tips.size() == 0) {
			return tipString;
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tips.size(); i++) {
			if (i == 0) {
				//noting
			} else {
				sb.append("\n");
			}
			sb.append(tips.get(i));
		}
		tipString = sb.toString();
		return tipString;
	}

	static class ViewHolder {
		TextView tvTitle;//描述头
		TextView tvTips;
		CheckBox cbCheck;
		View vDivider;
	}

	/**
	 * RichSelectComponent
	 * @return
	 */
	public RichSelectComponent getComponent() {
		return component;
	}
	
}
