/*
 * Registers the three purchase subscribers on the context's event center under event ids 1008,
 * 1012 and 1013, for address selection, bridge opening and cascade toggling.
 */
package com.taobao.tao.purchase.event;

import android.content.Context;

import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;

public class SubscribeRunner {

    public static void run(Context context) {
        EventCenter eventCenter = EventCenterCluster.getInstance(context);
        eventCenter.register(1008, new SelectAddressSubscriber());
        eventCenter.register(1012, new EstablishBridgeSubscriber());
        eventCenter.register(1013, new CheckCascadeSubscriber());
    }
}
