/*
 * Backs an order list that runs in one of three modes, chosen by checking order cells first and
 * recommendations second. If there are order cells, each row is one bound cell. If there are none
 * but recommendation data exists, row 0 is a "no orders" header and the remaining rows come from
 * the recommendation data. If neither exists, a single blank empty-state row is shown. getCount
 * and getView must keep agreeing on these modes, because getView infers the mode from the same
 * fields.
 */
package com.taobao.order.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.common.AbsRecommendAdapter;
import com.taobao.trade.order.core.R;

public class OrderListAdapter extends AbsRecommendAdapter {

	public OrderListAdapter(String nameSpace) {
		super(nameSpace);
	}

	@Override
	public int getCount() {
		// Example: with no cells and 5 recommendation items this returns 6, and getView then draws
		// the header at position 0 and recommendation items 0 to 4 at positions 1 to 5.
		if (mCellList != null && mCellList.size() > 0) {
			return mCellList.size();
		} else if (mRecommendData != null && mRecommendData.getSize() > 0) {
			return 1 + mRecommendData.getSize();
		} else if (isOnlyShowRecommend()) {
			return 1;
		}
		return 0;
	}

	@Override
	public OrderCell getItem(int position) {
		// Reads only the order cells, so it matches positions only in the order mode.
		return mCellList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No orders and no recommendations: the row is the empty view with a blank subtitle and a
		// transparent background.
		if(isNoRecommendAndOrder()){
			return getNoDataView(true,parent);
		}else{
			if(mCellList == null || mCellList.size() == 0){
				if(position == 0){
					return getNoDataView(false,parent);
				}else{
					// Subtract one because position 0 is taken by the empty header.
					return mRecommendData.getRecommendView(position -1, convertView, parent);
				}
			}else{
				return getOrderDataView(position, convertView, parent);
			}
		}
	}
	
	private View getOrderDataView(int position, View convertView, ViewGroup parent){
		AbsHolder holder = null;
		// A fresh row gets a holder picked for its position; the holder is stored in the view's
		// tag so a recycled row reuses it instead of being built again.
		if(convertView == null){
			holder = getViewHolder(position, parent.getContext());
			if(holder != null){
				convertView = holder.makeView(parent);
				convertView.setTag(holder);
			}
		}else{
			holder = (AbsHolder) convertView.getTag();
		}
		// The namespace is set again before every bind, so a recycled holder always reports under
		// this adapter's namespace; with no holder a plain empty View stands in for the row.
		if(holder != null){
			holder.setEventNameSpace(mNameSpace);
			holder.bindData(mCellList.get(position));
		}else{
			convertView = new View(parent.getContext());
		}
		return convertView;
	}
	private View getNoDataView(boolean isNoRecommend,ViewGroup parent){
		if(parent == null){
			return null;
		}
		Context ctx = parent.getContext();
		View view = LayoutInflater.from(ctx).inflate(R.layout.order_no_data, parent,false );
		TextView subTitle = (TextView) view.findViewById(R.id.sub_title_tv);
		TextView title = (TextView) view.findViewById(R.id.title_tv);
		
		// Color 0 leaves the background transparent; the colored background and subtitle are used
		// only when recommendations follow the header.
		int color = 0;
		if(isNoRecommend){
			subTitle.setText("");
		}else{
			subTitle.setText("可以去看看有哪些想买的");
			color = ctx.getResources().getColor(R.color.order_list_no_data_bg);
		}
		title.setText(ctx.getString(R.string.order_no_data));
		view.setBackgroundColor(color);
		view.setVisibility(View.VISIBLE);
		return view;
	}
	
	private boolean isNoRecommendAndOrder(){
		if((mCellList != null && mCellList.size() > 0)){
			return false;
		}else{
			return mRecommendData == null || mRecommendData.getSize() <= 0;
		}
	}
}
