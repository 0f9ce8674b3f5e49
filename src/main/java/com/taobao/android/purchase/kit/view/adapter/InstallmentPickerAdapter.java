/*
 * Builds one row per shop in which the user picks how many installments to pay in, keeping each
 * row's chosen count in selectedNumList at the row's position, with 0 meaning nothing is chosen.
 * getView inflates a row once through initViewFrame, which adds a clickable option line per
 * InstallmentOption and records its CheckBox in the holder. A recycled row only goes through
 * refreshStatus, which re-ticks those boxes and updates the prices. A click writes the new count
 * into selectedNumList and then calls the registered DataChangeListener, so the caller can rebind
 * the list.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentOption;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent.OrderInstallmentPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示份数选择的adapter
 * 
 */
public class InstallmentPickerAdapter extends BaseAdapter {

	private Context context;
	private List<OrderInstallmentPicker> details;
	/**
	 * Indexed by row position: selectedNumList.get(p) is the installment count chosen for
	 * details.get(p), or 0 for no choice.
	 */
	private List<Integer> selectedNumList;
	
	/**
	 * Told after every option click; the adapter does not refresh itself, so rows show a new
	 * choice only when this listener triggers a rebind.
	 */
	private DataChangeListener dataChangeListener;
	
	static class InstallmentViewHolder {
		/**
		 * 描述分期信息ui
		 */
		public ArrayList<CheckBox> tvItems;
		/**
		 * 外层 分期价格
		 */
		public TextView tvOrderPrice;
		/**
		 * 外层 手续费
		 */
		public TextView tvPoundage;
		
	}
	
	public InstallmentPickerAdapter(Context context,
			InstallmentPickerComponent component) {
		super();
		this.context = context;
		this.details = component.getDetails();//展示信息列表
		this.selectedNumList = component.getSelectedNumList();//保存用户在份数列表的选择的份数
	}
	
	/**
	 * 返回每个店铺所选期数的列表
	 * 
	 * @return
	 */
	public List<Integer> getSelectedNumList() {
		return selectedNumList;
	}

	@Override
	public int getItemViewType(int position) {
		// Each position is its own view type, so a recycled convertView always comes from the same
		// shop. This is why a reused row keeps its option lines and only needs refreshStatus.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Android needs at least one view type, so an empty or null list still reports 1.
		return details != null && !details.isEmpty() ? details.size() : 1;
	}

	@Override
	public int getCount() {
		return details != null ? details.size() : 0;
	}

	@Override
	public OrderInstallmentPicker getItem(int position) {
		return details != null ? details.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InstallmentViewHolder holder;

		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.purchase_panel_installment_item, null);
			ArrayList<CheckBox> tvItemsList = new ArrayList<CheckBox>();
			holder = new InstallmentViewHolder();
			holder.tvItems = tvItemsList;
			
			initViewFrame(position, view, tvItemsList,holder);
			view.setTag(holder);
		} else {
			holder = (InstallmentViewHolder) view.getTag();
			// The view was built for this same position, because the view type equals the
			// position, so only the check states and prices need updating.
			refreshStatus(position, holder);
		}

		return view;
	}

	/**
	 * if the user has changed we refresh statues
	 * @param position
	 * @param holder
	 */
	private void refreshStatus(int position, InstallmentViewHolder holder) {
		OrderInstallmentPicker oip = this.getItem(position);
		List<InstallmentOption> options = oip.getOptions();
		int l = holder.tvItems.size();
		for ( int i = 0 ; i < l ; i ++){
			CheckBox tv = holder.tvItems.get(i);
			// A box is ticked only when its option's num equals the stored count. After a deselect
			// the count is 0, so every box is cleared, assuming no option has num 0.
			tv.setChecked(options.get(i).getNum() == selectedNumList.get(position));
		}
		//init frame value
		refreshPrice(position,oip,holder);
	}

	/**
	 * 初始化界面
	 * @param position 选择列表号码
	 * @param tvItemsList 收集各期数选项的CheckBox
	 */
	private void initViewFrame(final int position, View view,
			ArrayList<CheckBox> tvItemsList,InstallmentViewHolder holder) {

		OrderInstallmentPicker oip = this.getItem(position);//获取数据

		AliImageView shopIcon = (AliImageView) view.findViewById(R.id.iv_shop_icon);//店铺图标
		String shopIconUrl = oip.getShopIcon();
		if (TextUtils.isEmpty(shopIconUrl)) {
			shopIcon.setVisibility(View.GONE);
		} else {
			shopIcon.setVisibility(View.VISIBLE);
			ImageLoaderWrapper.loadImage(shopIconUrl, shopIcon);//加载图片
		}

		((TextView) view.findViewById(R.id.tv_shop_name)).setText(oip.getShopName());//店铺名字赋值
		
		TextView tvPrice = (TextView) view.findViewById(R.id.tv_order_pay);
		TextView tvPoundage = (TextView) view.findViewById(R.id.tv_poundage);
		
		//记录店铺标题价格
		holder.tvOrderPrice = tvPrice;
		holder.tvPoundage = tvPoundage;
		//初始化
		refreshPrice(position,oip,holder);

		LinearLayout llContainer = (LinearLayout) view
				.findViewById(R.id.ll_container);
		
		// Each option appends one line to llContainer. The holder's box list grows in step, and
		// that is how initItemData can tell which option is last.
		List<InstallmentOption> items = oip.getOptions();//获取份数信息
		
		int size = items.size();
		for (InstallmentOption item : items) {
			// Before the add, tvItemsList.size() is the index of this option. With 3 options the
			// flag is true only on the third call, when 3 - 1 == 2.
			initItemData(position, tvItemsList, item, llContainer, size - 1 == tvItemsList.size());
		}
		
		View lineView = view.findViewById(R.id.ll_line);
		// The separator line is hidden when there is only one shop row.
		if(getCount() == 1){
			lineView.setVisibility(View.GONE);
		}else{
			lineView.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * refresh price which shows in shop's title
	 * @param position
	 * @param oip
	 * @param holder
	 */
	private void refreshPrice(int position,OrderInstallmentPicker oip,InstallmentViewHolder holder) {
		// Both texts fall back to the currency symbol followed by "0.00". A count of 0 shows that
		// amount for the order price. A count with no matching option shows it for the fee.
		int selectedNum = selectedNumList.get(position);
		String originalPriceText = oip.getCurrencySymbol()+"0.00";//保存 原始单位text
		String finalPriceText = originalPriceText;
		
		if (selectedNum != 0) {
			finalPriceText = oip.getCurrencySymbol() + oip.getOrderPriceText();
		}
		holder.tvOrderPrice.setText(finalPriceText);
		// The fee comes from the option whose num matches the selected count;
		// getOptionBySelectedNum returns null when none matches, for example when the count is 0.
		InstallmentOption option = oip.getOptionBySelectedNum(selectedNum);
		String originalPriceText2 = oip.getCurrencySymbol()+"0.00";//保存 原始单位text
		String finalPriceText2 = originalPriceText2;
		if (option != null) {
			finalPriceText2 = option.getCurrencySymbol() + option.getPoundageText();
		}
		holder.tvPoundage.setText(finalPriceText2);
	}

	private void initItemData(final int position, ArrayList<CheckBox> tvItemsList,
			final InstallmentOption item, LinearLayout llContainer,boolean isLastItem) {
		View itemView = View.inflate(context,R.layout.purchase_panel_installment_container_item, null);
		
		TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
		TextView tvTip = (TextView) itemView.findViewById(R.id.tv_tip);
		TextView tvSubTitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
		CheckBox cbCheck = (CheckBox) itemView.findViewById(R.id.cb_check);
		
		View vline = itemView.findViewById(R.id.v_line);
		if(isLastItem){
			vline.setVisibility(View.GONE);
		}else{
			vline.setVisibility(View.VISIBLE);
		}
		
		String tip = item.getTip();
		if(!TextUtils.isEmpty(tip)){
			tvTip.setText(tip);
			tvTip.setVisibility(View.VISIBLE);
		}else{
			tvTip.setVisibility(View.GONE);
		}

		tvTitle.setText(item.getTitle());
		tvSubTitle.setText(item.getSubtitle());
		cbCheck.setChecked(item.getNum() == selectedNumList.get(position));
		itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 再次点击已选中的期数则取消选择(置0)
				int i = selectedNumList.get(position);
				int selectedNum = item.getNum();
				// Clicking the option that is already chosen stores 0 and so clears the choice.
				// For example, if the row holds 6, clicking the 6 option sets 0, and clicking the
				// 3 option sets 3.
				selectedNumList.set(position, selectedNum == i?0:selectedNum);
				if(dataChangeListener != null){		
					dataChangeListener.notifyDataSetChanged();
				}
				
			}
		});
		//记录用于判断是否选中的对象
		tvItemsList.add(cbCheck);
		//填入
		llContainer.addView(itemView);
	}

	public void setDataChangeListener(DataChangeListener dataChangeListener) {
		this.dataChangeListener = dataChangeListener;
	}
	
	public static interface DataChangeListener{
		public void notifyDataSetChanged();
	}
}
