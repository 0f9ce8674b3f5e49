/*
 * Static helpers for the customer module's remote calls: paging through customers with an mtop
 * query, loading the module's remote config, and collecting the ids of customers reached by
 * marketing actions. getCustomerConfig caches the detail route URL in SharedPreferences before
 * passing the parsed config to its callback. queryHasMarketingCustomers reads and writes the
 * CustomerQueryMarketParam shared through CustomerMultipleSelectHelper. It adds matching ids to
 * that helper's hasMarketCustomerIds and posts a CustomerNotifyEvent on EventBus once that
 * collection holds any id. getDefaultCustomerTags builds a fixed list of three tag groups.
 */
package com.alibaba.cun.assistant.module.customer.model;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.cun.assistant.module.customer.event.CustomerNotifyEvent;
import com.alibaba.cun.assistant.module.customer.model.bean.CustomerBundleConfig;
import com.alibaba.cun.assistant.module.customer.model.bean.CustomerQueryMarketParam;
import com.alibaba.cun.assistant.module.customer.model.bean.CustomerTagConfig;
import com.alibaba.cun.assistant.module.customer.mtop.CustomerMarketResponse;
import com.alibaba.cun.assistant.module.customer.mtop.SimpleCustomerQueryResponse;
import com.alibaba.cun.assistant.module.customer.util.SpCacheUtil;
import com.alibaba.cun.assistant.module.customer.view.CustomerMultipleSelectHelper;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.config.OldCunPartnerConfigurationHelper;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.BaseRequest;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CustomerModel {

    /**
     * 获取默认客户标签
     */
    public static List<CustomerTagConfig> getDefaultCustomerTags() {
        // Each call builds a new list. Each entry pairs a title and a colour with the tag strings
        // it groups.
        List<CustomerTagConfig> customerTagConfigs = new ArrayList<>();
        customerTagConfigs.add(new CustomerTagConfig("绑定", "#1774FF", new String[]{"11", "13"}));
        customerTagConfigs.add(new CustomerTagConfig("掌柜服务", "#1774FF", new String[]{"14"}));
        customerTagConfigs.add(new CustomerTagConfig("已解除", "#D7D7D7", new String[]{"3", "12"}));
        return customerTagConfigs;
    }

    public static void getSimpleCustomerList(String queryString, HashMap<String, Object> params,
                                             final long stationId,
                                             final int pageId, final int pageSize, String sortType,
                                             SimpleApiCallback apiCallback) {
        // The fixed keys go in first, so any of them that also appears in params is overwritten by
        // putAll. For example, params holding pageSize=50 replaces the pageSize argument.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("stationId", stationId);
        hashMap.put("pageId", pageId);
        hashMap.put("sort", sortType);
        hashMap.put("pageSize", pageSize);
        // A null or empty queryString leaves the key out of the request.
        if (!TextUtils.isEmpty(queryString)) {
            hashMap.put("queryString", queryString);
        }
        if (params != null && params.size() != 0) {
            hashMap.putAll(params);
        }
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.API_NAME = "mtop.cuntaoar.CustomerService.queryCustomers";
        baseRequest.VERSION = "1.0";
        baseRequest.NEED_ECODE = true;
        // The response is parsed into SimpleCustomerQueryResponse and handed to apiCallback; this
        // method returns before it arrives.
        BundlePlatform.getService(ApiService.class).sendRequest(0, baseRequest, apiCallback, hashMap, SimpleCustomerQueryResponse.class);
    }

    /**
     * Receives the result of getCustomerConfig: the parsed config on success, or the helper's
     * failure message.
     */
    public interface CustomerConfigCallback {

        void onSuccess(CustomerBundleConfig customerBundleConfig);

        void onFailure(String message);
    }

    public static void getCustomerConfig(final CustomerConfigCallback callback) {
        OldCunPartnerConfigurationHelper.getInstance().getConfigDataFromNet(
                "cunparter_customermanager",
                "secondPage",
                "1.0.0", "1",
                new OldCunPartnerConfigurationHelper.ConfigCallBack() {
                    @Override
                    public void onSuccess(HashMap<String, List<HashMap<String, String>>> stringListHashMap) {
                        CustomerBundleConfig result = new CustomerBundleConfig();
                        // 服务端的格式是这样的：Map<String, List>
                        if (stringListHashMap.get("customerConfigures") != null) {
                            // Each entry overwrites both fields, so with several entries the last
                            // one wins. An entry missing a key sets that field to null.
                            for (HashMap<String, String> item : stringListHashMap.get("customerConfigures")) {
                                result.detailRouteUrl = item.get("detailRouteUrl");
                                result.marketJSBundleUrl = item.get("marketJSBundleUrl");
                            }
                        }
                        // Only a non-blank detail URL is written, so a blank result leaves any
                        // earlier cached value in place.
                        if (StringUtil.isNotBlank(result.detailRouteUrl)) {
                            SharedPreferences.Editor editor = SpCacheUtil.getInstance().getSharedPreferences().edit();
                            editor.putString("CUSTOMER_DETAIL_URL_CACHE", result.detailRouteUrl).commit();
                        }
                        // A null callback is allowed; the cache write above still happens.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        if (callback != null) {
                            callback.onFailure(s);
                        }
                    }
                });
    }

    public static void queryHasMarketingCustomers() {
        // This parameter object is shared through the helper singleton, and this method writes
        // stationId, the two times and days back into it. Nothing is sent when the object is
        // missing, days is blank or the account has no station id.
        CustomerQueryMarketParam customerQueryMarketParam = CustomerMultipleSelectHelper.getInstance().customerQueryMarketParam;
        if (customerQueryMarketParam != null && StringUtil.isNotBlank(customerQueryMarketParam.days)) {
            AccountCAService accountService = BundlePlatform.getService(AccountCAService.class);
            if (accountService.getStation() != null && StringUtil.isNotBlank(accountService.getStation().id)) {
                customerQueryMarketParam.stationId = accountService.getStation().id;
                int days;

                // A days value that is not an integer stops the method before any request is sent.
                try {
                    days = Integer.parseInt(customerQueryMarketParam.days);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Both ends of the window are formatted in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long millTime = System.currentTimeMillis();
                Date endDate = new Date(millTime);
                // The long constant makes the product a long. With the default "7", the window
                // starts 604,800,000 ms before now.
                Date startDate = new Date(millTime - days * (24L * 60 * 60 * 1000));

                customerQueryMarketParam.endTime = sdf.format(endDate);
                customerQueryMarketParam.startTime = sdf.format(startDate);
                HashMap<String, Object> param = new HashMap<>();
                // days is cleared so that only the computed times are serialized. Because the
                // object is shared, a later call finds days blank and returns at the first check
                // unless days is set again.
                customerQueryMarketParam.days = null;

                // The whole parameter object is sent as one JSON string under the single key
                // "marketingActionQuery".
                param.put("marketingActionQuery", JSONObject.toJSONString(customerQueryMarketParam));
                BundlePlatform.getService(ApiService.class).sendRequest("mtop.cuntao.marketing.benefit.queryMarketingAction", "1.0", new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int i, @NonNull Object o, Object... objects) {
                        super.onSuccess(i, o, objects);
                        CustomerMarketResponse response = (CustomerMarketResponse) o;
                        CustomerMarketResponse.Data data = response.getData();
                        if (data != null && data.model != null && data.model.marketingActionDetailVOList != null) {
                            for (CustomerMarketResponse.Data.Model.MarketList marketList : data.model.marketingActionDetailVOList) {
                                // Blank participator ids are skipped, and the contains check keeps
                                // each id in the helper's collection only once.
                                if (StringUtil.isNotBlank(marketList.marketingParticipatorId) && !CustomerMultipleSelectHelper.getInstance().hasMarketCustomerIds.contains(marketList.marketingParticipatorId)) {
                                    CustomerMultipleSelectHelper.getInstance().hasMarketCustomerIds.add(marketList.marketingParticipatorId);
                                }
                            }
                            // The check covers ids gathered by earlier calls too, so the event can
                            // fire even when this response added none.
                            if (!CustomerMultipleSelectHelper.getInstance().hasMarketCustomerIds.isEmpty()) {
                                EventBus.getDefault().post(new CustomerNotifyEvent());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, ResponseMessage responseMessage) {
                        super.onFailure(i, responseMessage);
                        // A failure is only logged; the helper's collection and the parameter
                        // object keep whatever state they were left in.
                        Logger.i("CustomerModel", responseMessage.genMessage());
                    }
                }, param, CustomerMarketResponse.class);
            }
        }
    }
}
