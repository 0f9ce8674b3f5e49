/*
 * Wires order-page events to their subscribers inside a namespaced event center. init must come
 * first: it looks up the event center for the namespace and builds the HandlerParam from the
 * activity and helper that every subscriber receives. registerNormalEvent then registers the fixed
 * set of page, item, logistics, shop and web subscribers, while registerSpecialEvent adds the
 * handler-driven checkbox or gallery close subscriber on demand. onDestroy destroys the
 * namespace's event center and clears the reference, after which both register methods do nothing.
 */
package com.taobao.cun.bundle.order.custom;

import android.app.Activity;
import android.os.Handler;

import com.taobao.android.order.kit.event.EventId;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.order.common.IActivityHelper;
import com.taobao.order.common.IEventRegister;
import com.taobao.order.event.AbsOrderSubscriber;
import com.taobao.order.event.EventCheckBox;
import com.taobao.order.event.EventGalleryCloseBtn;
import com.taobao.order.event.EventH5;
import com.taobao.order.event.EventItem;
import com.taobao.order.event.EventItemService;
import com.taobao.order.event.EventLogistic;
import com.taobao.order.event.EventOperate;
import com.taobao.order.event.EventPageBack;
import com.taobao.order.event.EventShop;
import com.taobao.order.event.HandlerParam;

public class CTEventRegister implements IEventRegister {

	/**
	 * Null until init and again after onDestroy; each method checks it, so calls before init or
	 * after onDestroy are ignored.
	 */
	private EventCenter mEventCenter;
	private HandlerParam mParam;
	/**
	 * Kept so onDestroy destroys the same namespace whose event center init fetched.
	 */
	private String mNameSpace;
	
	@Override
	public void init(String nameSpace, Activity activity, IActivityHelper helper) {
		mEventCenter = EventCenterCluster.getInstance(nameSpace);
		mParam = new HandlerParam(activity, helper);
		mNameSpace = nameSpace;
	}

	@Override
	public void registerNormalEvent() {
		if (mEventCenter != null) {
			mEventCenter.register(EventId.EVENT_ID_PAGE_BACK, new EventPageBack(mParam));
			mEventCenter.register(EventId.EVENT_ID_OP_EVENT, new EventOperate(mParam));
			mEventCenter.register(EventId.EVENT_ID_WEBVIEW, new EventH5(mParam));
			mEventCenter.register(EventId.EVENT_ID_ITEM, new EventItem(mParam));
			mEventCenter.register(EventId.EVENT_ID_LOGISTIC, new EventLogistic(mParam));
			mEventCenter.register(EventId.EVENT_ID_ITEM_SERVICES, new EventItemService(mParam));
			mEventCenter.register(EventId.EVENT_ID_SHOP, new EventShop(mParam));
		}
	}

	@Override
	public void registerSpecialEvent(Handler handler, int type) {
		if (mEventCenter != null) {
			AbsOrderSubscriber subscriber = null;
			// Only the checkbox and gallery close button events have special subscribers. Any other type leaves subscriber
			// null, so nothing is registered.
			switch (type) {
				case EventId.EVENT_ID_CHECKBOX:
					subscriber = new EventCheckBox(mParam, handler);
					break;
				case EventId.EVENT_ID_GALLERY_COLSE_BTN:
					subscriber = new EventGalleryCloseBtn(mParam, handler);
					break;
			}
			if (subscriber != null) {
				mEventCenter.register(type, subscriber);
			}
		}
	}

	@Override
	public void onDestroy() {
		// The null check makes a second onDestroy call a no-op.
		if (mEventCenter != null) {
			EventCenterCluster.destroy(mNameSpace);
			mEventCenter = null;
		}
	}

}
