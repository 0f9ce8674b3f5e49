/*
 * Router condition that waits for shop info. If ShopManager has none, the callback goes async and
 * the instance listens on EventBus for a ShopInfoUpdateMessage. It finishes with success only when
 * that message carries data.
 */
package com.alibaba.cun.minipos.condition;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.alibaba.cun.pos.trade.shop.ShopInfoUpdateMessage;
import com.alibaba.cun.pos.trade.shop.ShopManager;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.invoke.InvokeTicket;
import com.taobao.cun.bundle.framework.router.RouterMessage;

import de.greenrobot.event.EventBus;

@Keep
public class ShopCondition implements InvokeCallback.CancelListener {

    private InvokeCallback callback;

    @Keep
    public void requestShopInfo(RouterMessage m, @NonNull InvokeCallback c) {
        if (ShopManager.getInstance().getShopInfo() == null) {
            callback = c;
            EventBus.getDefault().register(this);
            c.listenCancel(this);
            // Shows this progress text until a ShopInfoUpdateMessage arrives or the invocation is
            // cancelled.
            c.turnOnAsyncModeWithoutCancelable("获取门店信息...");
        } else {
            c.setResult(Boolean.TRUE);
        }
    }

    @Override
    public void onCancel(InvokeTicket ticket) {
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Keep
    public void onEventMainThread(ShopInfoUpdateMessage message) {
        // Unregisters first, so a later message cannot finish the same callback twice.
        EventBus.getDefault().unregister(this);
        if (callback != null) {
            callback.notifyFinish(message.data != null);
        }
    }
}
