/*
 * Router condition that prepares a new purchase. It fills PurchaseRuntime's static device and
 * store fields, installs a MiniPosPresenter as the purchase UI presenter and resets the purchase
 * context. It then starts a new cart and reports success synchronously.
 */
package com.alibaba.cun.minipos.condition;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.alibaba.cun.minipos.manager.CartManager;
import com.alibaba.cun.minipos.presenter.MiniPosPresenter;
import com.alibaba.cun.pos.goods.util.DataUtil;
import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.cun.pos.trade.presenter.PurchaseRuntime;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.util.DeviceInfo;

@Keep
public class InitConditions {

    //初始化purchase
    @Keep
    public void initPurchase(RouterMessage m, @NonNull InvokeCallback c) {
        initPosPurchaseRuntime();
        //初始化新的购物车
        CartManager.createNewOne();
        // The result is set directly, so this invocation never goes async.
        c.setResult(Boolean.TRUE);
    }

    private void initPosPurchaseRuntime() {
        // These are static fields, so each call overwrites the values seen by every other user of
        // PurchaseRuntime.
        PurchaseRuntime.deviceId = DeviceInfo.getInstance().getDeviceId();
        PurchaseRuntime.serialNumber = DeviceInfo.getInstance().getIMEI(); //imei
        PurchaseRuntime.utdid = CunAppContext.getTTID();
        PurchaseRuntime.sharedStoreId = DataUtil.getSharedStoreId();
        PurchaseContext.getInstance().setUiPresenter(new MiniPosPresenter());
        if (PurchaseContext.getInstance()!=null){
            PurchaseContext.getInstance().reset(false);
        }
    }
}
