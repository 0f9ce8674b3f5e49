/*
 * Sets up the mini POS bundle when it starts. It gives the shared goods repository a source for
 * the store ID and gives the purchase context a source for the seller ID, both read from DataUtil.
 * It then empties ShopManager and registers a receiver that empties it again on every
 * AccountMessage delivered.
 */
package com.alibaba.cun.minipos;

import com.alibaba.cun.pos.goods.GoodsRepository;
import com.alibaba.cun.pos.goods.util.DataUtil;
import com.alibaba.cun.pos.hal.printer.PrinterProxy;
import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.cun.pos.trade.shop.ShopManager;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.account.AccountMessage;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.framework.MessageReceiver;

import java.util.Map;

@BundleActivator
public class MiniPosActivator extends IniBundleActivator{
    @Override
    public void selfStart(Map<String, Object> map){
        // The anonymous delegate calls DataUtil on each request, so the repository sees the
        // current shared store ID rather than one captured at start.
        GoodsRepository.init(CunAppContext.getApplication(), new GoodsRepository.AppDelegate() {
            @Override
            public String getShareStoreId() {
                return DataUtil.getSharedStoreId();
            }
        });

        PurchaseContext.getInstance().setDelegate(new PurchaseContext.IDelegate() {
            @Override
            public String getStoreSellerId() {
                return DataUtil.getSellerId();
            }
        });

        // Clearing here and in the receiver means both startup and account messages leave
        // ShopManager empty.
        ShopManager.getInstance().clean();
        BundlePlatform.registerMessageReceiver(AccountMessage.class, new LogoutMessageReceiver());
        PrinterProxy.init(CunAppContext.getApplication(),null);
    }

    @Override
    public void selfStop(){

    }

    @Override
    public String getConfigFilename(){
        // The IniBundleActivator base uses this file name to load the bundle's settings.
        return "module_mini_pos.ini";
    }

    /**
     * The receiver clears the shop on every AccountMessage, whatever its contents. Its private
     * constructor means only this activator creates it.
     */
    static class LogoutMessageReceiver implements MessageReceiver<AccountMessage> {
        private LogoutMessageReceiver() {}

        @Override
        public void onMessage(AccountMessage accountMessage) {
            ShopManager.getInstance().clean();
        }
    }
}
