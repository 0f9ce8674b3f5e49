/*
 * Wraps three print-related server calls made through the platform ApiService: adding a print
 * task, fetching a task's result and fetching a view list. Each public method packs its arguments
 * into a parameter map and sends one request under a fixed API name with version "1.0". It then
 * turns the response into an onSuccess or onFailure call on the caller's own callback interface.
 * The task-add call asks the network layer for a typed BeginPrinterTaskResponse. The other two
 * pass no response class and parse the raw JSON bytes themselves. The long id handed to
 * BeginPrintTaskCallback.onSuccess is the same kind of value queryPrintTaskProgress takes as
 * taskId.
 */
package com.alibaba.cun.assistant.module.home.tools;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.alibaba.cun.assistant.module.home.model.bean.BeginPrinterTaskResponse;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class CunPrinterHelper {

    /**
     * Created by the first getInstance call and returned by every later one; the private
     * constructor keeps other classes from making more instances.
     */
    private static CunPrinterHelper instance;

    private CunPrinterHelper() {

    }

    /**
     * Bound to the main looper, so any Runnable posted through it runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static CunPrinterHelper getInstance() {
        if (instance == null) {
            instance = new CunPrinterHelper();
        }
        return instance;
    }

    /**
     * Evaluates to 10 * 1000 = 10000.
     */
    public static final int QUERY_PRINTER_PROGRESS_DELAY_TIMES = 10*1000;

    /**
     * 开始打印任务
     */

    public void beginPrintTaskAction(String storeId, String functionCode, String bizParam, final BeginPrintTaskCallback callback) {

        // The business payload goes under the key bizParams for this API, while printReview sends
        // it as bizParam; each key must match the name its API reads.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("storeId", storeId);
        params.put("functionCode", functionCode);
        params.put("bizParams", bizParam);

        // Passing BeginPrinterTaskResponse.class asks the network layer for an already parsed
        // object, which is why onSuccess casts result directly instead of reading bytes.
        BundlePlatform.getService(ApiService.class)
                .sendRequest("mtop.cuntao.wireless.cunpartnerbasic.print.taskadd", "1.0", new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, @NonNull Object result, Object... extend) {
                        super.onSuccess(statusCode, result, extend);
                        BeginPrinterTaskResponse response = (BeginPrinterTaskResponse) result;
                        // A response without a data section is reported through onFailure with a
                        // fixed message, so the caller still gets an answer.
                        if(response.getData()!=null){
                            // Success means the string "true" compared exactly; a null or any
                            // other value falls into the error branch, so model reaches the caller
                            // only when the server marks the call successful.
                            if("true".equals(response.getData().success)){
                                callback.onSuccess(response.getData().model);
                            }else{
                                String error = "";
                                // showMsg is preferred when it is not blank; otherwise errorMsg is
                                // passed on as it is, which may itself be null or empty.
                                if(StringUtil.isNotBlank(response.getData().showMsg)){
                                    error = response.getData().showMsg;
                                }else{
                                    error = response.getData().errorMsg;
                                }
                                callback.onFailure(error);
                            }
                        }else{
                            callback.onFailure("返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseMessage error) {
                        super.onFailure(statusCode, error);
                        // Network or server errors are logged and then forwarded as the
                        // ResponseMessage text.
                        Logger.i("CunPrinterHelper", "beginPrintTaskAction--->onFailure: " + error.genMessage());
                        callback.onFailure(error.genMessage());
                    }
                }, params, BeginPrinterTaskResponse.class);
    }

    public void queryPrintTaskProgress(String storeId,long taskId,final QueryPrintTaskCallback callback){

        Map<String,Object> params = new HashMap<String, Object>();
        params.put("storeId",storeId);
        // taskId is sent as a long under the key printTaskId.
        params.put("printTaskId",taskId);

        // With a null response class the result is checked for raw bytes below; a result of any
        // other type is reported with a fixed unknown-error message.
        BundlePlatform.getService(ApiService.class)
                .sendRequest("mtop.cuntao.wireless.cunpartnerbasic.print.taskresultget", "1.0", new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, @NonNull Object result, Object... extend) {
                        super.onSuccess(statusCode, result, extend);
                        if(result instanceof byte[]) {
                            // The bytes are decoded with the platform default charset, which is
                            // UTF-8 on Android.
                            String res = new String((byte[])result);
                            try{
                                JSONObject object = JSONObject.parseObject(res);
                                if(object.getJSONObject("data")!=null){
                                    JSONObject data = object.getJSONObject("data");
                                    // containsKey together with the "true" comparison makes a
                                    // missing success field count as failure; fastjson's getString
                                    // also turns a boolean true into "true", so both forms pass.
                                    if(data.containsKey("success") && "true".equals(data.getString("success"))){
                                        // The model object is handed over unparsed, so callers
                                        // read progress fields from it by name.
                                        callback.onSuccess(data.getJSONObject("model"));
                                    }else{
                                        String error = "";
                                        if(StringUtil.isNotBlank(data.getString("showMsg"))){
                                            error = data.getString("showMsg");
                                        }else{
                                            error = data.getString("errorMsg");
                                        }
                                        callback.onFailure(error);
                                    }
                                }

                            }catch (Exception e){
                                // The callback calls sit inside the try block, so an exception
                                // thrown from the caller's onSuccess also lands here and is
                                // followed by onFailure with the fixed parse-error text.
                                callback.onFailure("参数解析错误");
                            }
                        }else{
                            callback.onFailure("未知错误");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseMessage error) {
                        super.onFailure(statusCode, error);
                        Logger.i("CunPrinterHelper", "queryPrintTaskProgress--->onFailure: " + error.genMessage());
                        callback.onFailure(error.genMessage());
                    }
                }, params, null);
    }

    public void printReview(String storeId,String functionCode,String bizParam,final PrintReviewCallback callback) {

        Map<String,Object> params = new HashMap<String, Object>();
        params.put("storeId",storeId);
        params.put("functionCode",functionCode);
        params.put("bizParam",bizParam);

        BundlePlatform.getService(ApiService.class)
                .sendRequest("mtop.cuntao.wireless.cunpartnerbasic.print.viewlist", "1.0", new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, @NonNull Object result, Object... extend) {
                        super.onSuccess(statusCode, result, extend);
                        // This uses the same byte-parsing steps as the progress query. The model
                        // here is read as a JSONArray, and a missing data section gets its own
                        // fixed failure message.
                        if(result instanceof byte[]){
                            String res = new String((byte[])result);
                            try {
                                JSONObject object = JSONObject.parseObject(res);
                                if(object.getJSONObject("data")!=null) {
                                    JSONObject data = object.getJSONObject("data");
                                    if(data.containsKey("success") && "true".equals(data.getString("success"))){
                                        callback.onSuccess(data.getJSONArray("model"));
                                    }else{
                                        String error = "";
                                        if(StringUtil.isNotBlank(data.getString("showMsg"))){
                                            error = data.getString("showMsg");
                                        }else{
                                            error = data.getString("errorMsg");
                                        }
                                        callback.onFailure(error);
                                    }
                                }else{
                                    callback.onFailure("数据为空，请重试");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                // The exception's own message is forwarded, and it can be null for
                                // exceptions created without one.
                                callback.onFailure(e.getMessage());
                            }
                        }else{
                            callback.onFailure("数据异常，请重试");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseMessage error) {
                        super.onFailure(statusCode, error);
                        // This path forwards the error text without logging it first, unlike the
                        // other two methods.
                        callback.onFailure(error.genMessage());
                    }
                }, params, (Class) null);
    }


    /**
     * Receives the raw model object of a task-result query, or a message string on failure.
     */
    public interface QueryPrintTaskCallback {
        void onSuccess(JSONObject model);

        void onFailure(String msg);
    }

    /**
     * onSuccess receives the id of the newly added print task.
     */
    public interface BeginPrintTaskCallback {
        void onSuccess(long taskId);

        void onFailure(String msg);
    }

    /**
     * onSuccess receives the model array of the view-list call.
     */
    public interface PrintReviewCallback {
        void onSuccess(JSONArray model);

        void onFailure(String msg);
    }
}
