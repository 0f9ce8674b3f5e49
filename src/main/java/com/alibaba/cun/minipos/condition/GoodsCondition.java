/*
 * Router condition that makes sure the goods list is loaded before the flow continues.
 * loadAllGoods clears the goods if the seller account differs from the one stored after the last
 * sync. It then either answers at once or, when syncGoodsIfNeed returns true, registers on
 * EventBus and turns the callback async until a GoodsUpdateEvent arrives. The event handler saves
 * the current account, unregisters and finishes the callback with a memo, and it reports success
 * only when the memo is null.
 */
package com.alibaba.cun.minipos.condition;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.pos.goods.GoodsManager;
import com.alibaba.cun.pos.goods.event.GoodsUpdateEvent;
import com.alibaba.cun.pos.goods.util.DataUtil;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.invoke.InvokeTicket;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

@Keep
public class GoodsCondition implements InvokeCallback.CancelListener {

    /**
     * Shared-preference key that holds the seller id whose goods were last synced.
     */
    private static final String KEY = "pos_goods_store";

    private InvokeCallback callback;

    @Keep
    public void loadAllGoods(RouterMessage m, @NonNull InvokeCallback c) {
        checkAccount();
        if (GoodsManager.getInstance().syncGoodsIfNeed()) {
            // Kept so onEventMainThread can finish this same invocation.
            callback = c;
            EventBus.getDefault().register(this);
            c.listenCancel(this);
            c.turnOnAsyncModeWithoutCancelable(CunAppContext.getApplication()
                    .getString(R.string.mini_pos_sync_all_goods));
        } else {
            if (GoodsManager.getInstance().getAllGoods().isEmpty()) {
                c.setMemo(CunAppContext.getApplication().getString(R.string.mini_pos_sync_no_goods));
                // No sync was started and the local list is empty, so the condition fails with a
                // memo.
                c.setResult(Boolean.FALSE);
            }
            else{
                c.setResult(Boolean.TRUE);
            }
        }
    }

    @Override
    public void onCancel(InvokeTicket ticket) {
        // Stops a pending GoodsUpdateEvent from reaching this instance after the invocation is
        // cancelled.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Keep
    public void onEventMainThread(GoodsUpdateEvent event) {
        // Records the account even when the sync failed.
        saveAccount();
        EventBus.getDefault().unregister(this);
        if (callback != null) {
            String memo;
            if (!event.isSuccess()) {
                memo = CunAppContext.getApplication().getString(R.string.mini_pos_sync_all_goods_failed);
                BundlePlatform.getService(TraceService.class).traceFail("CUN_POS_GOODS", "SyncGoods", null, null, null);
            } else {
                if (GoodsManager.getInstance().getAllGoods().isEmpty()) {
                    memo = CunAppContext.getApplication().getString(R.string.mini_pos_sync_no_goods);
                    BundlePlatform.getService(TraceService.class).traceSuccess("CUN_POS_GOODS", "SyncGoods");
                } else {
                    memo = null;
                    BundlePlatform.getService(TraceService.class).traceSuccess("CUN_POS_GOODS", "SyncGoods");
                }
            }

            // For example, a successful sync that leaves no goods sets the no-goods memo, so
            // notifyFinish(false) is called.
            callback.setMemo(memo);
            callback.notifyFinish(memo == null);
        }
    }

    private void checkAccount() {
        // Compared with the stored id; a mismatch clears the local goods before loadAllGoods
        // checks whether to sync.
        String account = DataUtil.getSellerId();
        String lastGoodsAccount = BundlePlatform.getService(StorageService.class)
                .createSpStorage(null)
                .getString(KEY,"");

        if(!StringUtil.equals(account,lastGoodsAccount)){ //更换了账号，需要清空后重新拉取
            GoodsManager.getInstance().clearGoods();
        }
    }

    private void saveAccount() {
        String account = DataUtil.getSellerId();
        BundlePlatform.getService(StorageService.class)
                .createSpStorage(null)
                .saveString(KEY,account)
                .apply();
    }
}
