/*
 * Runs one mtop call synchronously on the thread that calls run() and delivers the result to
 * callbacks on the main thread. depend() can put another executor in front. That executor shares
 * this one's Status, so one cancel flag and one Bundle cover the whole chain, and it is marked
 * non-root. run() executes dependencies first and stops at the first failed one, copying its
 * result up. execute() builds an MtopBusiness from the BaseRequest, applying debug API
 * replacement, dynamic parameters and headers. It calls syncRequest and stores the raw
 * MtopResponse and the converted output. sendToTarget then posts to the main looper, where
 * isSuccess() picks the success or failure callback.
 */
package com.taobao.cun.bundle.foundation.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.debug.DebugService;
import com.taobao.cun.bundle.foundation.debug.bean.ReplaceMtopApiInOutBean;
import com.taobao.cun.bundle.foundation.network.callback.ApiCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiFailureCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiPrepareCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.Logger;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * mtop 网络访问实现
 */
public class MtopApiExecutor<Response extends BaseOutDo> extends ApiExecutor {

    /**
     * When true, execute() calls useWua() on the built MtopBusiness.
     */
    private boolean useWua;

    private ApiCallback apiCallback;
    private Object[] params;
    /**
     * Converted output: an instance of clazz, the raw byte array when clazz is null, or null when
     * the body is empty.
     */
    private Object response;

    private MtopResponse oriResponse;
    private int requestCode;
    private BaseRequest request;
    private MtopRequest mtopRequest;
    private Class<Response> clazz;
    /**
     * May be replaced by a parent's Status in depend(), so several executors can share one
     * instance.
     */
    private Status status = new Status();
    private MtopApiExecutor dependency;
    /**
     * Set to false by depend(). It is checked only when a dependency fails, so that just the root
     * reports the copied failure.
     */
    private boolean isRoot = true;
    private ResponseMessage responseMessage;

    private Map<String ,String> requestHeaders;//请求头
    private Map<String ,String> dynamicParam;//变更的入参

    public MtopApiExecutor(ApiCallback apiCallback,
                           Class<Response> clazz,
                           Object... params) {
        this.apiCallback = apiCallback;
        this.clazz = clazz;
        this.params = params;
    }

    public void useWua(boolean useWua) {
        this.useWua = useWua;
    }

    @Override
    public void setRequest(BaseRequest request) {
        this.request = request;
    }

    public Object getResponse() {
        return response;
    }

    public ResponseMessage getResponseMessage() {
        return responseMessage;
    }

    /**
     * Success needs a raw response that mtop reports as API success. When clazz is set, the output
     * must also be a BaseOutDo with non-null data; for example, an empty body leaves response
     * null, so the call fails even if the API succeeded.
     */
    public boolean isSuccess() {
        return oriResponse != null &&
                oriResponse.isApiSuccess() &&
                (clazz == null || (response instanceof BaseOutDo && ((BaseOutDo)response).getData() != null)
					);
    }

    @Override
    public ApiCallback getApiCallback() {
        return apiCallback;
    }

    @Override
    public void setApiCallback(ApiCallback apiCallback) {
        this.apiCallback = apiCallback;
    }

    @Override
    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    @Override
    public MtopResponse getOriResponse() {
        return oriResponse;
    }

    @Override
    public void cancel() {
        // The flag is shared across a dependency chain through Status. A run() already under way
        // is not interrupted; it stops at its next isCancel check, and a blocking syncRequest
        // still completes.
        status.isCancel = true;
        ThreadPool.getInstance().getPool().remove(this);
    }

    @Override
    public void setDynamicParam(Map<String, String> dynamicParam) {
        this.dynamicParam = dynamicParam;
    }

    @Override
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public boolean isCancel() {
        return status.isCancel;
    }

    private void sendToTarget() {
        // A cancelled executor never calls back, on either path.
        if(isCancel()) {
            return;
        }
        if (apiCallback != null) {
            // A new main-looper Handler is created per delivery, so callbacks always run on the
            // main thread whatever thread ran run().
            new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    // isSuccess is evaluated on the main thread when the message is handled.
                    if(isSuccess()) {
                        if (apiCallback instanceof ApiSuccessCallback) {
                            try {
                                ((ApiSuccessCallback) apiCallback).onSuccess(requestCode, response, params);
                            } catch (Exception e) {
                                Logger.e("ApiService","success callback exception", e);
                            }
                        }
                    } else {
                        // The failure message is built here from the raw ret code and message and
                        // kept, so getResponseMessage returns it afterwards.
                        responseMessage = new MtopResponseMessage(oriResponse.getRetCode(), oriResponse.getRetMsg());
                        if (apiCallback instanceof ApiFailureCallback) {
                            try {
                                ((ApiFailureCallback)apiCallback).onFailure(requestCode, responseMessage);
                            } catch (Throwable e) {
                                Logger.e("ApiService", "failure callback exception.", e);
                            }
                        }
                    }
                }

            }.sendEmptyMessage(0);
        }
    }

    private void copyResult(MtopApiExecutor<Response> apiExecutor) {
        // Used when a dependency fails, so this executor reports the dependency's result as its
        // own.
        response = apiExecutor.response;
        oriResponse = apiExecutor.oriResponse;
        responseMessage = apiExecutor.responseMessage;
    }

    protected final Bundle getBundle() {
        return status.bundle;
    }

    /**
     * Posted asynchronously, so the prepare callback may run after execute() has started. The
     * callback receives this executor, for example to cancel it.
     */
    protected void prepare() {
        if (apiCallback instanceof ApiPrepareCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try{
                        ((ApiPrepareCallback)apiCallback).prepare(requestCode, MtopApiExecutor.this);
                    } catch (Throwable e) {
                        Logger.e("ApiService", "prepare callback exception.", e);
                    }
                }
            });
        }
    }

    protected MethodEnum httpMethod() {
        return MethodEnum.POST;
    }

    /**
     * Hook run after execute() whenever the executor was not cancelled, whether or not the call
     * succeeded, and before delivery. The default does nothing.
     */
    protected void executeOver() {

    }

    /**
     * Returns the dependency, so calls chain: a.depend(b).depend(c) runs c, then b, then a. All
     * three share a's Status because b takes a's and c then takes b's.
     */
    public MtopApiExecutor depend(final MtopApiExecutor dependency) {
        dependency.status = status;
        dependency.isRoot = false;
        this.dependency = dependency;
        return dependency;
    }

    @Override
    public void run() {
        if (dependency != null) {
            if (isCancel()) {
                return;
            }
            // Runs the dependency inline on the same thread before this executor's own request.
            dependency.run();
            
            if (isCancel()) {
                return;
            }
            if (!dependency.isSuccess()) {
                copyResult(dependency);
                if (isRoot) {
                    // Only the root delivers the failure; a non-root executor just returns, and
                    // its parent sees the failure through isSuccess.
                    sendToTarget();
                }
                return;
            }
        }

        if (isCancel()) {
            return;
        }
        prepare();
        execute();
        if (isCancel()) {
            return;
        }
        executeOver();
        sendToTarget();
    }

    private void execute() {
        if(isCancel() || request == null) return;
        String ttid = CunAppContext.getTTID();

        // In debug mode DebugService may swap the API name and version, which are written back
        // into the request object itself.
        if(CunAppContext.isDebugMode()) {
            ReplaceMtopApiInOutBean replaceMtopApiIn = new ReplaceMtopApiInOutBean(request.API_NAME, request.VERSION);
            DebugService debugService = BundlePlatform.getService(DebugService.class);
            debugService.replaceMtopApi(replaceMtopApiIn);
            request.API_NAME = replaceMtopApiIn.getNewApiNameOut();
            request.VERSION = replaceMtopApiIn.getNewApiVersionOut();
        }

        MtopBusiness mtopBusiness;
        // Dynamic params are merged over the request's converted data params and re-serialized; a
        // key in dynamicParam overrides the request's value.
        if(dynamicParam != null) {
            MtopRequest mtopRequest = MtopConvert.inputDoToMtopRequest(request);
            mtopRequest.dataParams.putAll(dynamicParam);
            mtopRequest.setData(ReflectUtil.converMapToDataStr(mtopRequest.dataParams));
            mtopBusiness = MtopBusiness.build(mtopRequest, ttid);
        } else {
            mtopBusiness = MtopBusiness.build(request, ttid);
        }
        if(useWua) mtopBusiness.useWua();
        // 20 s connection timeout and 10 s socket timeout.
        mtopBusiness.reqMethod(httpMethod())
                .setConnectionTimeoutMilliSecond(20000)
                .setSocketTimeoutMilliSecond(10000);
        // The HTTPSECURE protocol is set only in the online environment.
        if(CunAppContext.isOnlineEnv()) {
            mtopBusiness.protocol(ProtocolEnum.HTTPSECURE);
        }
        if(requestHeaders != null && ! requestHeaders.isEmpty()) {
            mtopBusiness.headers(requestHeaders);
        }

        mtopRequest = mtopBusiness.request;
        // Blocks the calling thread until the server responds.
        MtopResponse response = mtopBusiness.syncRequest();
        byte[] bytedata = response.getBytedata();

        Object outputDO = null;
        // An empty or missing body leaves outputDO null.
        if(bytedata!=null&&bytedata.length>0) {
            if(clazz != null) {
                outputDO = MtopConvert.jsonToOutputDO(response.getBytedata(), clazz);
            } else {
                outputDO = response.getBytedata();
            }
        }
        this.oriResponse = response;
        this.response = outputDO;
    }

    public Map<String, String> getDynamicParam() {
        return dynamicParam;
    }

    /**
     * State shared across a dependency chain. isCancel is volatile so that a cancel from the main
     * thread is seen by the worker thread.
     */
    static class Status {
        private volatile boolean isCancel = false;
        private Bundle bundle = new Bundle();

        private Status() {
        }
    }

}
