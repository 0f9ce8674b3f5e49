/*
 * Shows a contact row with a phone entry and a second entry, each filled from the operations
 * listed in the TalkSellerComponent of an OrderCell. makeViewInternal inflates the layout and
 * keeps the two clickable containers and their labels. bindDataInternal must run after it, because
 * it writes listeners, tags and text into those views. Each entry that is shown gets a map tag
 * holding its BasicInfo and the cell's StorageComponent. onClick reads that map back and posts it
 * as an op event through the holder's event center.
 */
package com.taobao.android.order.kit.component.biz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.event.EventId;
import com.taobao.android.order.kit.event.EventParam;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.order.OrderEngine;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.Component;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.component.biz.TalkSellerComponent;
import com.taobao.order.template.BasicInfo;

import java.util.HashMap;
import java.util.List;

public class TalkSellerHolder extends AbsHolder<OrderCell> implements View.OnClickListener{

	View mWangView;
	View mPhoneView;
	TextView mWangTextView;
	TextView mPhonTextView;
	
	public TalkSellerHolder(Context context) {
		super(context);
	}


	@Override
	public View makeViewInternal(ViewGroup parent) {
		ViewGroup layout = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.order_detail_talkseller, parent ,false);
		mWangView = layout.findViewById(R.id.ll_order_contact_ww);
		mPhoneView = layout.findViewById(R.id.ll_order_contact_phone);
		mWangTextView = (TextView)layout.findViewById(R.id.tv_contact_ww);
		mPhonTextView = (TextView)layout.findViewById(R.id.tv_contact_phone);
		return layout;
	}

	@Override
	protected boolean bindDataInternal(OrderCell cell) {

        // Becomes true once any entry is shown, and stays false if no listed operation has valid
        // BasicInfo.
        boolean result = false;

        if (cell.getComponentList() == null) {
            return false;
        }
		for(Component component : cell.getComponentList()){

			if(component == null || !(component instanceof TalkSellerComponent)){
				continue;
			}

			List<String> orders = ((TalkSellerComponent)component).getTalkSellerValues();

			// A null or empty list returns false at once, even when an earlier component has
			// already shown an entry.
			if(orders == null || orders.isEmpty()){
                return false;
			}

			for(String order : orders){

				// Operations with no valid BasicInfo in the "orderop" group are skipped, so their
				// view keeps whatever visibility and tag it already had.
				BasicInfo info = OrderEngine.getInstance().findValidBasicInfo("orderop", order);
				if(info == null){
					continue;
				}

				if("talkphone".equals(order)){

					mPhoneView.setOnClickListener(this);
					HashMap<String,Object> param = new HashMap<>();
					param.put("basic_info", info);
					param.put("storage_component",cell.getStorageComponent());
					mPhoneView.setTag(param);

					setTextView(mPhonTextView, info.text);
					mPhoneView.setVisibility(View.VISIBLE);
					result = true;
					continue;
				}

				// "talkww" and "alicare" both fill the same view, so if the list holds both, the
				// later one's info and text are the ones left in place.
				if("talkww".equals(order) || "alicare".equals(order)){

					mWangView.setOnClickListener(this);

					HashMap<String,Object> param = new HashMap<>();
					param.put("basic_info", info);
					param.put("storage_component",cell.getStorageComponent());
					mWangView.setTag(param);

					setTextView(mWangTextView, info.text);
					mWangView.setVisibility(View.VISIBLE);
					result = true;
					continue;
				}

			}
		}

		return result;
	}


	@Override
	public void onClick(View view) {

		// Views that lack the map tag set during binding post nothing.
		if(view.getTag() instanceof HashMap){
			HashMap<String,Object> param = (HashMap<String,Object>)view.getTag();
			BasicInfo basicInfo = (BasicInfo) param.get("basic_info");
			StorageComponent storageComponent = (StorageComponent) param.get("storage_component");
			postEvent(EventId.EVENT_ID_OP_EVENT, new EventParam(basicInfo,storageComponent));
		}
	}

	public static class Factory implements ICellHolderFactory<TalkSellerHolder> {

		@Override
		public TalkSellerHolder create(Context context) {
			return new TalkSellerHolder(context);
		}
	}
}
