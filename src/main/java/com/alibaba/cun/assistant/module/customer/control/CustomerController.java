/*
 * Drives the customer list for a CustomerTabFragment: paged loading, the unfiltered list cache,
 * quick adding of a POS customer, and loading of a Weex market bundle. Search text, filters,
 * station id and page are held here and sent on each request through CustomerModel. The fragment
 * is held only weakly, so each callback checks that it still exists before updating it, and
 * release drops it. refreshData starts again at page 1, and loadMoreData continues from the page
 * that the last success moved to.
 */
package com.alibaba.cun.assistant.module.customer.control;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.cun.assistant.module.customer.config.Constant;
import com.alibaba.cun.assistant.module.customer.fragment.CustomerTabFragment;
import com.alibaba.cun.assistant.module.customer.model.CustomerModel;
import com.alibaba.cun.assistant.module.customer.model.bean.CustomerBundleConfig;
import com.alibaba.cun.assistant.module.customer.mtop.PosAddCustomerResponse;
import com.alibaba.cun.assistant.module.customer.mtop.SimpleCustomerQueryData;
import com.alibaba.cun.assistant.module.customer.mtop.SimpleCustomerQueryResponse;
import com.alibaba.cun.assistant.module.customer.util.CustomerTraceUtil;
import com.alibaba.cun.assistant.module.customer.util.SpCacheUtil;
import com.alibaba.cun.assistant.module.customer.view.CustomerMultipleSelectHelper;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 业务控制入口
 */

public class CustomerController {

    /**
     * Weak so that an in-flight request does not keep a closed fragment alive; after release,
     * callbacks no longer reach the fragment.
     */
    private WeakReference<CustomerTabFragment> weakReference;
    /**
     * The next page to request. It starts at 1 and advances only on a successful response,
     * including an empty one.
     */
    private int page = 1;
    private int pageSize = 20;
    private String queryString;
    private HashMap<String, Object> filterParams;
    private long stationId = 0;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private List<SimpleCustomerQueryData.CustomersResult> tempCustomerList;

    public CustomerController(CustomerTabFragment fragment){
        this.weakReference = new WeakReference<CustomerTabFragment>(fragment);
    }

    public void setQueryString(String str){
        this.queryString = str;
    }

    public void release(){
        weakReference.clear();
    }

    public void refreshData(){
        // Example: refresh requests page 1, and on success page becomes 2, so the next
        // loadMoreData asks for page 2.
        page = 1;
        CustomerModel.getSimpleCustomerList(queryString, filterParams, stationId, page, pageSize, customerSort(),
                new SimpleApiCallback(){
                    @Override
                    public void onSuccess(int statusCode, @NonNull Object data, Object... tag) {
                        super.onSuccess(statusCode, data, tag);
                        page++;
                        if (weakReference.get() != null){
                            SimpleCustomerQueryResponse response = (SimpleCustomerQueryResponse) data;
                            if (response.getData() == null || response.getData().getResult() == null){
                                weakReference.get().onLoadDataEmpty();
                            }else {
                                // Only the plain list, with no search text and no filters, is
                                // cached for the user, so filtered results never replace it.
                                if (TextUtils.isEmpty(queryString) && (filterParams ==null || filterParams.isEmpty())){
                                    SpCacheUtil.getInstance().saveObject(Constant.getObjectCacheName(Constant.CUSTOMER_LIST_CACHE), new ArrayList<SimpleCustomerQueryData.CustomersResult>(response.getData().getResult()));
                                }
                                weakReference.get().onRefreshSuccess(response.getData().getResult(), response.getData().getTotalResultSize());
                                // The market bundle is loaded only after a refresh that returned
                                // data, not after load-more.
                                loadCustomerBundleConfig();
                            }
                        }

                        CustomerTraceUtil.traceSuccess("CustomerList");
                    }


                    @Override
                    public void onFailure(int statusCode, ResponseMessage responseMessage) {
                        super.onFailure(statusCode, responseMessage);
                        if (weakReference.get() != null){
                            weakReference.get().onRefreshFailure();
                        }
                        // Failure leaves page unchanged.
                        CustomerTraceUtil.traceFail("CustomerList", responseMessage.genMessage(), statusCode +"", responseMessage.getRetMsg());
                    }
                });
        CustomerTraceUtil.widgetUsed("SearchCustomer", null);
    }

    public void loadMoreData(){
        CustomerModel.getSimpleCustomerList(queryString, filterParams, stationId, page, pageSize, customerSort(),
                new SimpleApiCallback(){
                    @Override
                    public void onSuccess(int statusCode, @NonNull Object data, Object... tag) {
                        super.onSuccess(statusCode, data, tag);
                        // Page advances even when the result is empty, so a later load-more asks
                        // for the following page.
                        page++;
                        if (weakReference.get() != null){
                            SimpleCustomerQueryResponse response = (SimpleCustomerQueryResponse) data;
                            if (response.getData() == null || response.getData().getResult() == null){
                                weakReference.get().onHasNoMore();
                            }else {
                                weakReference.get().onLoadMoreSuccess(response.getData().getResult());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseMessage responseMessage) {
                        // Page is not advanced on failure, so a retry requests the same page
                        // again.
                        super.onFailure(statusCode, responseMessage);
                        if (weakReference.get() != null) {
                            weakReference.get().onLoadMoreFailure();
                        }
                    }
                });
    }

    /**
     * Sort rules set by the JS bridge on CustomerMultipleSelectHelper apply only in
     * multiple-select mode. Otherwise, and once the fragment is gone, null is sent.
     */
    public String customerSort(){
        if (weakReference.get() == null) return null;
        return weakReference.get().isMultipleSelectMode?CustomerMultipleSelectHelper.getInstance().sortRules:null;
    }

    /**
     * Adds a customer to the current station by name and mobile and reports back through
     * customerCallback. The callback is always invoked on the callers' side, not guarded by the
     * fragment reference.
     */
    public void fastAddCustomer(final String name, final String phoneNumber, final PosAddCustomerCallback customerCallback){
        final String apiName = "mtop.cuntao.wireless.posstore.customer.add";
        HashMap<String,Object> params = new HashMap<>();
        params.put("stationId",stationId);
        params.put("mobile", phoneNumber);
        params.put("name", name);
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        apiService.sendRequest(0, apiName, "1.0", new SimpleApiCallback(){
            @Override
            public void onSuccess(int statusCode, @NonNull Object data, Object... tag) {
                super.onSuccess(statusCode, data, tag);
                PosAddCustomerResponse response = (PosAddCustomerResponse) data;
                // Success requires the server's success field to be the string "true" and a
                // non-blank data value, which is passed on as the new customer id. Otherwise the
                // server's message is used if present, and a generic retry text if not.
                if (response.getData() !=null && "true".equals(response.getData().success) && StringUtil.isNotBlank(response.getData().data)){
                    customerCallback.onSuccess(response.getData().data, name, phoneNumber);
                } else if (response.getData() !=null && StringUtil.isNotBlank(response.getData().message)){
                    customerCallback.onFailure(response.getData().message);
                }else {
                    customerCallback.onFailure("新增客户失败，请重试");
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseMessage responseMessage) {
                super.onFailure(statusCode, responseMessage);
                // Transport failures all map to a network message; the status and response detail
                // are not passed on.
                customerCallback.onFailure("网络不给力，请检查网络后重试");
            }
        }, params, PosAddCustomerResponse.class);
    }


    public void setStationId(long stationId){
        this.stationId = stationId;
    }

    public void setFilterParams(HashMap<String,Object> hashMap){
        this.filterParams = hashMap;
    }


    public void loadCustomerBundleConfig(){
        // No market bundle is loaded for the POS customer type or in multiple-select mode.
        if (weakReference.get() == null || weakReference.get().posCustomerType || weakReference.get().isMultipleSelectMode) return;
        CustomerModel.getCustomerConfig(new CustomerModel.CustomerConfigCallback() {
            @Override
            public void onSuccess(CustomerBundleConfig config) {
                if (weakReference.get() == null) return;
                // A blank bundle URL leaves the Weex view as it is.
                if (StringUtil.isNotBlank(config.marketJSBundleUrl)) {
                    weakReference.get().getCunWeexView().loadByUrl(config.marketJSBundleUrl, null);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A config failure is ignored, so the list shows without the market bundle.
                if (weakReference.get() == null) return;
            }
        });
    }

    public List<SimpleCustomerQueryData.CustomersResult> getTempCustomerList() {
        return tempCustomerList;
    }

    public void setTempCustomerList(List<SimpleCustomerQueryData.CustomersResult> tempCustomerList) {
        this.tempCustomerList = tempCustomerList;
    }

    /**
     * onSuccess receives the id from the add response together with the name and phone the caller
     * passed in.
     */
    public interface PosAddCustomerCallback{
        void onSuccess(String customerId, String name, String phone);
        void onFailure(String msg);
    }

}
