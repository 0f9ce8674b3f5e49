/*
 * Router actions for the customer module: "customer/detail" opens a customer detail web page, and
 * "customer/list" returns to the main activity and switches to the customer tab.
 */
package com.alibaba.cun.assistant.module.customer.action;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.alibaba.cun.assistant.module.customer.fragment.CustomerTabFragment;
import com.alibaba.cun.assistant.module.customer.model.CustomerModel;
import com.alibaba.cun.assistant.module.customer.util.SpCacheUtil;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.CunAddress;
import com.alibaba.cun.assistant.work.tools.ActivityStackManager;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import java.util.Map;
import java.util.Set;

@Keep
public class CustomerAction {
    /**
     * 顾客配置加载次数，只加载一次
     */
    public static int loadConfigCount = 0;

    @BundleAction(uri = "customer/detail")
    public void jumpToDetail(RouterMessage message, InvokeCallback callback) {
        CunAddress.Station station = BundlePlatform.getService(AccountCAService.class).getStation();
        if (station != null && StringUtil.isNotBlank(station.id)) {
            String detailUrl = SpCacheUtil.getInstance().getSharedPreferences().getString("CUSTOMER_DETAIL_URL_CACHE",
                "https://h5.m.taobao.com/app/villager/detail/index.html");
            // While the cached URL is still the default, one config request is made with a null
            // callback; this navigation still uses the URL already read above.
            if ("https://h5.m.taobao.com/app/villager/detail/index.html".equals(detailUrl)
                && loadConfigCount == 0) {
                CustomerModel.getCustomerConfig(null);
                loadConfigCount++;
            }

            Bundle bundle = transform(message.data);
            UrlBuilder builder = new UrlBuilder();
            builder.setPath(detailUrl)
                .addParam("h5BizType", "ct")
                .addParam("stationId", station.id)
                .addParam("mirrorId", bundle.getString("mirrorId"));
            String url = builder.build();
            RouterAnimHelper.route(BundlePlatform.getContext(), url, null);
        }
    }

    @BundleAction(uri = "customer/list")
    public void jumpToCustomer(RouterMessage message, InvokeCallback callback) {
        // Pops every activity above the main one, then switches the home tab keyed by the
        // fragment's class name.
        ActivityStackManager.getInstance().popAllActivityUntilMainActivity();
        BundlePlatform.getService(HomeTabService.class).switchTabByKey(CustomerTabFragment.class.getName(), null);
    }

    /**
     * Copies each entry into a Bundle as a string; a null map throws at keySet.
     */
    private Bundle transform(Map<String, String> data) {
        Bundle bundle = new Bundle();
        Set<String> keySet = data.keySet();
        for (String key : keySet) {
            bundle.putString(key, data.get(key));
        }
        return bundle;
    }
}
