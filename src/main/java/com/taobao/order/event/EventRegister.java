/*
 * Binds order event subscribers to the event center of one namespace. init must run first: it
 * looks up the center and builds one HandlerParam shared by every subscriber. registerNormalEvent
 * binds ids 0 and 6 to 11, registerSpecialEvent binds the handler-based subscribers for 12 and 15,
 * and onDestroy destroys the namespace's center. Before init or after onDestroy every register
 * call does nothing.
 */
package com.taobao.order.event;

import android.app.Activity;
import android.os.Handler;

import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.order.common.IActivityHelper;
import com.taobao.order.common.IEventRegister;

/**
 * 事件centerRegister管理类
 */
public class EventRegister implements IEventRegister {

    /**
     * Null before init and after onDestroy; each register method checks it.
     */
    private EventCenter mEventCenter;

    private HandlerParam mParam;

    private String mNameSpace;

    @Override
    public void init(String namespace, Activity act, IActivityHelper actHelper) {
        mEventCenter = EventCenterCluster.getInstance(namespace);
        mParam = new HandlerParam(act, actHelper);
        mNameSpace = namespace;
    }

    @Override
    public void registerNormalEvent() {

        if (mEventCenter != null) {
            // Each id gets its own subscriber, but all share mParam, so a later setAct on it
            // changes the activity every one of them uses.
            AbsOrderSubscriber subscriber = new EventPageBack(mParam);
            mEventCenter.register(0, subscriber);

            subscriber = new EventOperate(mParam);
            mEventCenter.register(8, subscriber);

            subscriber = new EventH5(mParam);
            mEventCenter.register(10, subscriber);

            subscriber = new EventShop(mParam);
            mEventCenter.register(9, subscriber);

            subscriber = new EventItem(mParam);
            mEventCenter.register(6, subscriber);

            subscriber = new EventLogistic(mParam);
            mEventCenter.register(11, subscriber);

            subscriber = new EventItemService(mParam);
            mEventCenter.register(7, subscriber);
        }

    }

    @Override
    public void registerSpecialEvent(Handler handler, int eventType) {
        if (mEventCenter != null) {
            AbsOrderSubscriber subscriber = null;
            if (eventType == 12) {
                subscriber = new EventCheckBox(mParam, handler);
            }

            if (eventType == 15) {
                subscriber = new EventGalleryCloseBtn(mParam, handler);
            }

            if (subscriber != null) {
                mEventCenter.register(eventType, subscriber);
            }
        }
    }


    @Override
    public void onDestroy() {
        if(mEventCenter != null){
            EventCenterCluster.destroy(mNameSpace);
            mEventCenter = null;
        }
    }

}
