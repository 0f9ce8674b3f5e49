/*
 * Starts and stops the order bundle. On start it initializes the remote-business layer and
 * subscribes to web-view JS events. It then writes API names and versions into the order SDK's
 * shared preferences and copies screen metrics into the order kit's constants. A
 * CunTaoRateCommitSuccess event sends refresh broadcasts for both the order list and the order
 * detail. selfStop unregisters the same receiver instance, which is why the receiver is kept in a
 * field.
 */
package com.taobao.cun.bundle.order;

import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.taobao.android.order.kit.utils.Constants;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.publics.windvane.JsEventMessage;
import com.taobao.order.OrderSdk;
import com.taobao.order.common.helper.BroadcastHelper;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.ArrayList;
import java.util.Map;

@BundleActivator
public class OrderActivator extends IniBundleActivator {
    @Override
    public void selfStart(Map<String, Object> config) {
        RemoteBusiness.init(CunAppContext.getApplication(), CunAppContext.getTTID());
        // The receiver field is assigned at construction, so it is already non-null when
        // registered here.
        BundlePlatform.registerMessageReceiver(JsEventMessage.class, messageMessageReceiver);
        initEnv();
        initConstants();
    }

    @Override
    public String getConfigFilename() {
        return "order_config.ini";
    }

    @Override
    public void selfStop(){
        super.selfStop();
        // This must pass the identical instance that selfStart registered, or the receiver stays
        // subscribed.
        BundlePlatform.unregisterMessageReceiver(JsEventMessage.class, messageMessageReceiver);
    }
    private MessageReceiver<JsEventMessage> messageMessageReceiver = new MessageReceiver<JsEventMessage>() {
        @Override
        public void onMessage(JsEventMessage message) {
            if ("CunTaoRateCommitSuccess".equals(message.event)) {
                BroadcastHelper.sendActivityNeedRefreshBroadcast(CunAppContext.getApplication(),
                        "orderListNeedRefresh", true);
                BroadcastHelper.sendActivityNeedRefreshBroadcast(CunAppContext.getApplication(),
                        "orderDetailNeedRefresh", true);
            }
        }
    };


    private void initEnv() {
        // The SDK is initialized first because the next line reads its shared preferences.
        OrderSdk.init(CunAppContext.getApplication());
        SharedPreferences sp = OrderSdk.getSharedPreferences();
        ArrayList<Pair<String, String>> list = new ArrayList<>();
        // When isDailyEnv is false each value is an empty string; for example, orderListName is
        // stored as "".
        list.add(new Pair<>("orderListName", dailyOrBlank("mtop.order.queryBoughtList.cuntao")));
        list.add(new Pair<>("orderListVersion", dailyOrBlank("3.0")));
        list.add(new Pair<>("orderDetailName", dailyOrBlank("mtop.order.queryDetail.cuntao")));
        list.add(new Pair<>("orderDetailVersion", dailyOrBlank("3.0")));
        SharedPreferences.Editor editor = sp.edit();
        for (Pair<String, String> item : list) {
            editor.putString(item.first, item.second);
        }
        // commit writes synchronously, so the values are stored before selfStart goes on.
        editor.commit();
    }

    private void initConstants() {
        DisplayMetrics metrics = CunAppContext.getApplication().getResources().getDisplayMetrics();
        // The metrics are copied once at start, so later changes such as rotation are not
        // reflected in these constants.
        Constants.screen_density = metrics.density;
        Constants.screen_width = metrics.widthPixels;
        Constants.screen_height = metrics.heightPixels;
    }

    private String dailyOrBlank(String str) {
        return CunAppContext.isDailyEnv() ? str : "";
    }
}
