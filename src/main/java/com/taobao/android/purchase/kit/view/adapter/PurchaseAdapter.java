/*
 * Supplies the purchase page list with view holders and view-type numbers, both taken from
 * PurchaseViewFactory according to each component in the inherited components list. getViewHolder
 * turns its argument into a type through getItemViewType and asks the factory to build a holder
 * for that type.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.content.Context;

import com.taobao.android.purchase.kit.view.PurchaseViewFactory;
import com.taobao.android.purchase.kit.view.PurchaseViewType;
import com.taobao.android.purchase.protocol.view.adapter.PurchaseAbstractAdapter;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;

/**
 * 购买界面所用的adapter
 */
public class PurchaseAdapter extends PurchaseAbstractAdapter {


	public PurchaseAdapter(Context context) {
		super(context);
	}

	@Override
	public PurchaseViewHolder getViewHolder(int type) {
		// The argument is handed to getItemViewType as a position, and the factory receives the
		// resulting type number.
		int viewType = getItemViewType(type);
		return PurchaseViewFactory.make(context,
				viewType);
	}
	
	/**
	 * 根据每个view的不同类型给出每个view的数字类型，用于getView的convertView机制
	 */
	@Override
	public int getItemViewType(int position) {
		int viewType = 0;
		// A null list or an index past its end falls back to PurchaseViewType.UNKNOWN instead of
		// failing.
		if (components != null  && position < components.size() ) {
			viewType = PurchaseViewFactory.getItemViewType(components.get(position));
		} else {
			viewType = PurchaseViewType.UNKNOWN;
		}
		return viewType;
	}


	@Override
	public int getViewTypeCount() {
		// Android requires every value returned by getItemViewType to lie from 0 to this count
		// minus one, so factory types and UNKNOWN must stay below PurchaseViewType.SIZE.
		return PurchaseViewType.SIZE;
	}

}
