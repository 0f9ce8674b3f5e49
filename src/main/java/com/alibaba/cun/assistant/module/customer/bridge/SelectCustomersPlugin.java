/*
 * Acts as a WindVane JS bridge handler that lets a web page open the native multiple-select
 * customer screen and get the chosen customers back. select copies the page's options into the
 * shared CustomerMultipleSelectHelper singleton and then routes to the select screen. The
 * singleton carries state from one call to the next, so an option the page leaves out may keep the
 * value from an earlier call. The route result carries the selection as a JSON array string in an
 * Intent extra, and packJsResult wraps it for the page's callback.
 */
package com.alibaba.cun.assistant.module.customer.bridge;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.cun.assistant.module.customer.model.bean.CustomerQueryMarketParam;
import com.alibaba.cun.assistant.module.customer.view.CustomerMultipleSelectHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.jsbridge.CunAbstractPlugin;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.util.StringUtil;

public class SelectCustomersPlugin extends CunAbstractPlugin {

    @JavascriptInterface(module = "CUNCustomerSelectHandler")
    public void select(final JSONObject params, final WVCallBackContext context) {
        // fastjson's getString returns null for a missing key, so these six fields are overwritten
        // with null whenever the page omits them.
        CustomerMultipleSelectHelper.getInstance().confirmText = params.getString("confirmText");
        CustomerMultipleSelectHelper.getInstance().routeUrl = params.getString("routeUrl");
        CustomerMultipleSelectHelper.getInstance().type = params.getString("type");
        CustomerMultipleSelectHelper.getInstance().tagValue = params.getString("tagValue");
        CustomerMultipleSelectHelper.getInstance().valueName = params.getString("valueName");
        CustomerMultipleSelectHelper.getInstance().extend = params.getString("extend");
        if(params.containsKey("queryMarketParam")){
            try{
                // If parsing fails, the exception is only printed and the value from an earlier
                // call stays in place.
                CustomerMultipleSelectHelper.getInstance().customerQueryMarketParam = JSONObject.parseObject(params.getString("queryMarketParam"), CustomerQueryMarketParam.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            // If no param is given and the type is "market", a fresh empty param is used. For any
            // other type, whatever an earlier call left here stays.
            if("market".equals(CustomerMultipleSelectHelper.getInstance().type)){
                CustomerMultipleSelectHelper.getInstance().customerQueryMarketParam = new CustomerQueryMarketParam();
            }
        }
        CustomerMultipleSelectHelper.getInstance().type = params.getString("type");
        // sortRules is only replaced when present, so rules from an earlier call stay in effect.
        if(params.containsKey("sortRules")){
            CustomerMultipleSelectHelper.getInstance().sortRules = params.getString("sortRules");
        }
        if(params.containsKey("maxSelectCount")){
            try{
                // A value that does not parse as an integer is ignored and the previous limit is
                // kept.
                CustomerMultipleSelectHelper.getInstance().maxSelectCount = Integer.parseInt(params.getString("maxSelectCount"));
            }catch (Exception e){ }
        }
        BundlePlatform.route(mContext, "cunpartner://customer/select?multipleSelect=true", new RouteResultHandler() {
            @Override
            public void onRouteResult(int resultCode, Object data) {
                // If the route returns anything other than an Intent, the page's callback is never
                // invoked.
                if (data instanceof Intent){
                    String str = ((Intent) data).getStringExtra("selectCustomers");
                    // A blank or missing extra is reported to the page as a cancellation, not as
                    // an empty selection.
                    if (StringUtil.isNotBlank(str)){
                        packJsResult(1, "", JSON.parseArray(str), context);
                    }else {
                        JSONObject errorParams = new JSONObject();
                        errorParams.put("msg", "用户已取消");
                        context.error(errorParams.toString());
                    }
                }
            }
        });
    }

    /**
     * Builds a success WVResult. When result is null the "result" key is left out. code is sent as
     * a string, for example 1 becomes "1". Any exception during building sends a bare error()
     * instead.
     */
    static void packJsResult(int code, String msg, JSONArray result, WVCallBackContext callback ){
        WVResult wv = new WVResult();
        try {
            if( result != null){
                // The fastjson array is serialised and re-parsed as an org.json array before being
                // added.
                wv.addData("result", new org.json.JSONArray(result.toJSONString()));
            }
            wv.addData("code", code + "");
            wv.addData("memo", msg);

            wv.setSuccess();
            callback.success(wv);
        } catch (Exception e) {
            callback.error();
        }
    }
}
