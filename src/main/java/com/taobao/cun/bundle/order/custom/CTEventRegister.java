package com.taobao.cun.bundle.order.custom;

import android.app.Activity;
import android.os.Handler;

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

/**
 * Binds order event types to their subscribers inside one EventCenter namespace. init must run
 * first, because every register method does nothing while mEventCenter is null.
 */
public class CTEventRegister implements IEventRegister {

	private EventCenter mEventCenter;
	private HandlerParam mParam;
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
			mEventCenter.register(0, new EventPageBack(mParam));
			mEventCenter.register(8, new EventOperate(mParam));
			mEventCenter.register(10, new EventH5(mParam));
			mEventCenter.register(6, new EventItem(mParam));
			mEventCenter.register(11, new EventLogistic(mParam));
			mEventCenter.register(7, new EventItemService(mParam));
			mEventCenter.register(9, new EventShop(mParam));
		}
	}

	@Override
	public void registerSpecialEvent(Handler handler, int type) {
		if (mEventCenter != null) {
			AbsOrderSubscriber subscriber = null;
			// Only types 12 and 15 have special subscribers. Any other type leaves subscriber
			// null, so nothing is registered.
			switch (type) {
				case 12:
					subscriber = new EventCheckBox(mParam, handler);
					break;
				case 15:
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
		if (mEventCenter != null) {
			// Destroys the whole namespace cluster, not only this register. Setting the field to
			// null makes repeat calls and later registrations do nothing.
			EventCenterCluster.destroy(mNameSpace);
			mEventCenter = null;
		}
	}

}
