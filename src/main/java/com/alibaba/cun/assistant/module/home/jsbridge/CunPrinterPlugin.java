/*
 * Gives a web page four printing calls for the signed-in account's store: print a waybill, start a
 * print task, preview a print, and poll a task's progress. Each call first takes the store id from
 * the account profile's storeDto.shareStoreId and answers with an error of the form {"msg": text}
 * when it is absent. print builds and sends the print API request itself. The other three pass the
 * store id and page values to CunPrinterHelper and relay its callback. Successes go through
 * WvApiPluginUtil.packSuccessResult with the same per-call JSON object that would carry an error
 * message.
 */
package com.alibaba.cun.assistant.module.home.jsbridge;

import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.cun.assistant.module.home.model.bean.StorePrintResponse;
import com.alibaba.cun.assistant.module.home.tools.CunPrinterHelper;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.jsbridge.CunAbstractPlugin;
import com.taobao.browser.utils.WvApiPluginUtil;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class CunPrinterPlugin extends CunAbstractPlugin {

    /**
     * Instance state overwritten by every call, so it reflects only the latest request. Only print
     * sets the last three fields.
     */
    private String storeId = "";
    private String distributionTaskId;
    private String scene;
    private String shippingNo;

    /**
     * Requires the page's distributionTaskId, scene and shippingNo to be present. The first
     * missing one ends the call with its own message. The remaining page fields are forwarded to
     * the print API together with the store id.
     */
    @JavascriptInterface(module = "CUNPrinter")
    public void print(JSONObject object, final WVCallBackContext context){
        final JSONObject jsonObject = new JSONObject();
        AccountProfile userProfile = BundlePlatform.getService(AccountCAService.class).getUserProfile();
        if(userProfile == null || userProfile.storeDto == null || StringUtil.isBlank(userProfile.storeDto.shareStoreId)){
            jsonObject.put("msg", "未获取到门店信息");
            context.error(jsonObject.toString());
            return;
        }

        storeId = userProfile.storeDto.shareStoreId;
        if(StringUtil.isBlank(storeId)){
            jsonObject.put("msg", "获取到的门店Id为空");
            context.error(jsonObject.toString());
            return;
        }

        if(object != null){
            try {
                // fastjson's getString returns null for an absent key, so a missing field fails
                // the emptiness check below.
                distributionTaskId = object.getString("distributionTaskId");
                if(StringUtil.isEmpty(distributionTaskId)){
                    jsonObject.put("msg", "获取到的distributionTaskId信息为空");
                    context.error(jsonObject.toString());
                    return;
                }

                scene = object.getString("scene");
                if(StringUtil.isEmpty(scene)){
                    jsonObject.put("msg", "获取到的面单获取到的scene信息为空信息为空");
                    context.error(jsonObject.toString());
                    return;
                }

                shippingNo = object.getString("shippingNo");

                if(StringUtil.isBlank(distributionTaskId) || StringUtil.isBlank(shippingNo)){
                    jsonObject.put("msg", "获取到的面单信息为空");
                    context.error(jsonObject.toString());
                    return;
                }

                // scene is moved out of the page object into its own request parameter, and
                // storeId is added. The rest of the page object, including distributionTaskId,
                // shippingNo and any extra keys, is serialized into "params". This changes the
                // object the page passed in.
                object.remove("scene");
                object.put("storeId", storeId);
                String params = object.toJSONString();
                Map<String, Object> httpParams = new HashMap<>();
                httpParams.put("params", params);
                httpParams.put("scene", scene);
                // The API takes the store id as a number; a non-numeric id throws here and is
                // answered by the catch below.
                httpParams.put("storeId", Long.parseLong(storeId));
                // Request number 0, version "1.0", with the response mapped to StorePrintResponse,
                // so the cast in onSuccess depends on this class argument.
                BundlePlatform.getService(ApiService.class).sendRequest(0, "mtop.cuntao.wireless.cunpartnerstore.view.print", "1.0", new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int what, @NonNull Object response, Object... params) {
                        super.onSuccess(what, response, params);
                        StorePrintResponse printResponse = (StorePrintResponse) response;
                        // Success needs data.success to equal the string "true" exactly. Otherwise
                        // the server's showMsg is shown if it is non-blank, and a fixed message is
                        // used if not.
                        if(printResponse.getData() != null && "true".equals(printResponse.getData().success)) {
                            WvApiPluginUtil.packSuccessResult(jsonObject, context);

                        }else if(printResponse.getData() != null && StringUtil.isNotBlank(printResponse.getData().showMsg)){
                            jsonObject.put("msg", printResponse.getData().showMsg);
                            context.error(jsonObject.toString());

                        }else{
                            jsonObject.put("msg", "打印失败，未知错误");
                            context.error(jsonObject.toString());
                        }
                    }

                    @Override
                    public void onFailure(int what, ResponseMessage response) {
                        super.onFailure(what, response);
                        // The network response details are discarded, and the page always receives
                        // the same fixed message.
                        jsonObject.put("msg", "网络不给力，请检查网络后重试");
                        context.error(jsonObject.toString());
                    }
                }, httpParams, StorePrintResponse.class);

            }catch (Exception e){
                // Any exception thrown while reading fields, building parameters or sending the
                // request is answered with one generic message.
                jsonObject.put("msg", "未知错误");
                context.error(jsonObject.toString());
            }
        }
    }

    /**
     * 开启打印任务
     */
    @JavascriptInterface(module = "CUNPrinter")
    public void beginPrintTask(JSONObject object, final WVCallBackContext context) {
        final JSONObject jsonObject = new JSONObject();
        AccountProfile userProfile = BundlePlatform.getService(AccountCAService.class).getUserProfile();
        if(userProfile == null || userProfile.storeDto == null || StringUtil.isBlank(userProfile.storeDto.shareStoreId)){
            jsonObject.put("msg", "未获取到门店信息");
            context.error(jsonObject.toString());
            return;
        }
        storeId = userProfile.storeDto.shareStoreId;
        if(StringUtil.isBlank(storeId)){
            jsonObject.put("msg", "获取到的门店Id为空");
            context.error(jsonObject.toString());
            return;
        }

        // Both functionCode and bizParams must be non-empty before the helper is called, and each
        // has its own error message.
        String functionCode = object.getString("functionCode");
        String bizParams = object.getString("bizParams");
        if (StringUtil.isEmpty(functionCode)) {
            jsonObject.put("msg", "视图类型为空！");
            context.error(jsonObject.toString());
            return;
        }

        if (StringUtil.isEmpty(bizParams)) {
            jsonObject.put("msg", "所需打印数据为空！");
            context.error(jsonObject.toString());
            return;
        }

        // On success the helper's print task id is returned as "data". A page can pass it back to
        // queryPrintProgress as printTaskId.
        CunPrinterHelper.getInstance().beginPrintTaskAction(storeId, functionCode, bizParams, new CunPrinterHelper.BeginPrintTaskCallback() {
            @Override
            public void onSuccess(long printTaskId) {
                jsonObject.put("data", printTaskId);
                WvApiPluginUtil.packSuccessResult(jsonObject, context);
            }

            @Override
            public void onFailure(String msg) {
                jsonObject.put("msg", msg);
                context.error(jsonObject.toString());
            }
        });
    }

    /**
     * 打印预览
     */
    @JavascriptInterface(module = "CUNPrinter")
    public void printReview(JSONObject object, final WVCallBackContext context) {
        final JSONObject jsonObject = new JSONObject();
        AccountProfile userProfile = BundlePlatform.getService(AccountCAService.class).getUserProfile();
        if(userProfile == null || userProfile.storeDto == null || StringUtil.isBlank(userProfile.storeDto.shareStoreId)){
            jsonObject.put("msg", "未获取到门店信息");
            context.error(jsonObject.toString());
            return;
        }
        storeId = userProfile.storeDto.shareStoreId;
        if(StringUtil.isBlank(storeId)){
            jsonObject.put("msg", "获取到的门店Id为空");
            context.error(jsonObject.toString());
            return;
        }

        String functionCode = object.getString("functionCode");
        // Preview reads the key "bizParam" in the singular, unlike beginPrintTask's "bizParams",
        // so pages must send the key that matches each call.
        String bizParams = object.getString("bizParam");
        if (StringUtil.isEmpty(functionCode)) {
            jsonObject.put("msg", "视图类型为空！");
            context.error(jsonObject.toString());
            return;
        }


        if (StringUtil.isEmpty(bizParams)) {
            jsonObject.put("msg", "预览打印数据为空！");
            context.error(jsonObject.toString());
            return;
        }

        // The helper's preview array is returned to the page unchanged under "data".
        CunPrinterHelper.getInstance().printReview(storeId, functionCode, bizParams, new CunPrinterHelper.PrintReviewCallback() {
            @Override
            public void onSuccess(JSONArray data) {
                jsonObject.put("data", data);
                WvApiPluginUtil.packSuccessResult(jsonObject, context);
            }

            @Override
            public void onFailure(String msg) {
                jsonObject.put("msg", msg);
                context.error(jsonObject.toString());
            }
        });
    }

    /**
     * 查询打印任务的进度
     */
    @JavascriptInterface(module = "CUNPrinter")
    public void queryPrintProgress(JSONObject object, final WVCallBackContext context) {
        final JSONObject jsonObject = new JSONObject();
        AccountProfile userProfile = BundlePlatform.getService(AccountCAService.class).getUserProfile();
        if(userProfile == null || userProfile.storeDto == null || StringUtil.isBlank(userProfile.storeDto.shareStoreId)){
            jsonObject.put("msg", "未获取到门店信息");
            context.error(jsonObject.toString());
            return;
        }
        storeId = userProfile.storeDto.shareStoreId;
        if(StringUtil.isBlank(storeId)){
            jsonObject.put("msg", "获取到的门店Id为空");
            context.error(jsonObject.toString());
            return;
        }

        // The task id comes from the page and is normally the "data" value that beginPrintTask
        // returned.
        long printTaskId = object.getLong("printTaskId");
        // The progress object from the helper is sent back under "data", and helper failures pass
        // their message through as "msg".
        CunPrinterHelper.getInstance().queryPrintTaskProgress(storeId, printTaskId, new CunPrinterHelper.QueryPrintTaskCallback() {
            @Override
            public void onSuccess(JSONObject dataJson) {
                jsonObject.put("data", dataJson);
                WvApiPluginUtil.packSuccessResult(jsonObject, context);
            }

            @Override
            public void onFailure(String msg) {
                jsonObject.put("msg", msg);
                context.error(jsonObject.toString());
            }
        });
    }
}
