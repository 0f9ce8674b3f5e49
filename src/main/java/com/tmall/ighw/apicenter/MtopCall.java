/*
 * Wraps one remote API request behind the APICall interface, run either synchronously with execute
 * or asynchronously with enqueue, and only one of these may run, once, per instance. Both paths
 * build an MtopBusiness lazily from the RequestFactory and the call arguments under the instance
 * lock. They report a statistics event for every outcome through recordStatistics and turn a
 * successful response into T with the Converter. If the business cannot be built, a locally made
 * error response is reported instead of a network result. duplicate and clone give a fresh,
 * unexecuted call with the same factory, arguments and converter.
 */
package com.tmall.ighw.apicenter;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.tmall.ighw.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.NetworkStats;

final class MtopCall<T> implements APICall<T> {
    private static final String LOG_TAG = "MtopCall";
    /**
     * Supplies the API name, HTTP method and request builder; the failure paths null-check it
     * before reading apiName.
     */
    private final RequestFactory factory;
    private final Object[] args;
    /**
     * Applied only to responses that succeeded, in execute after isApiSuccess and in enqueue from
     * onSuccess.
     */
    private final Converter<MtopResponse, T> converter;

    /**
     * Volatile, so a cancel on one thread is seen by isCanceled on another without taking the
     * lock.
     */
    private volatile boolean canceled; // 已被取消

    /**
     * Taken from elapsedRealtime just before the request is sent; recordStatistics subtracts it to
     * get the duration.
     */
    private long startTimeMillis; //开始时间

    MtopCall(RequestFactory factory, Object[] args, Converter<MtopResponse, T> converter) {
        this.factory = factory;
        this.args = args;
        this.converter = converter;
    }

    /**
     * Written only under the instance lock, on the first execute or enqueue; null means not yet
     * started or building failed.
     */
    private MtopBusiness business;

    /**
     * Shares the factory, args array and converter references, but starts with no business and
     * cleared executed and canceled flags, so it can run again.
     */
    public MtopCall<T> duplicate() {
        return new MtopCall<T>(factory, args, converter);
    }

    /**
     * Guarded by the instance lock and shared by execute and enqueue, so the two together allow a
     * single run.
     */
    private boolean executed;

    @Override
    public void cancel() {
        canceled = true;
        // The business is read under the lock, but cancelRequest is called outside it so the lock
        // is not held during the library call.
        MtopBusiness business;
        synchronized (this) {
            business = this.business;
        }
        // Nothing is sent to the library when no business exists yet or its onBgFinishTime is no
        // longer zero.
        if (business != null && business.onBgFinishTime == 0) {
            business.cancelRequest();
        }
    }

    @Override
    public boolean isCanceled() {
        // The flag is checked first, which skips the lock on the common path.
        if (canceled) {
            return true;
        }
        synchronized (this) {
            // Also reports cancellation that the business records itself, even when cancel here
            // was never called.
            return business != null && business.isTaskCanceled();
        }
    }

    @Override
    public APIResponse<T> execute() throws ResponseException {
        MtopBusiness business;
        synchronized (this) {
            // The check and set happen in one synchronized block, so a second call from any thread
            // throws IllegalStateException.
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;
            business = this.business;
            if (business == null) {
                business = createBusiness();
                this.business = business;
            }
        }
        // When building failed, the error response is logged and returned as an APIResponse with a
        // null body rather than thrown, unlike a failed network response.
        if (business == null) {
            MtopResponse response = new MtopResponse("ANDROID_SYS_BUILD_PROTOCOL_PARAMS_ERROR", "组装MTOP协议参数错误");
            if (factory != null) {
                response.setApi(factory.apiName);
            }
            recordStatistics(response);
            return new APIResponse<T>(response, null);
        }
        // The start time is set right before syncRequest, so the recorded duration covers only the
        // request itself.
        startTimeMillis = SystemClock.elapsedRealtime();
        MtopResponse response = business.syncRequest();
        recordStatistics(response);
        // Any response that is not an API success is thrown as a ResponseException carrying that
        // response.
        if (response.isApiSuccess()) {
            return convertResponse(response);
        } else {
            throw new ResponseException(response);
        }
    }

    @Override
    public APICall clone() {
        return duplicate();
    }

    /**
     * Gets the Mtop instance from the center's context, builds the request from args through the
     * factory and defaults the HTTP method to POST when none is set. A Throwable that
     * Utils.throwIfFatal lets through, including the IllegalArgumentException from buildRequest,
     * is logged and ends with null, which both callers treat as a build failure.
     */
    private MtopBusiness createBusiness() {
        MtopBusiness business = null;
        try {
            Mtop mtop = Mtop.instance(null, factory.center.getContext(), "");
            MtopRequest request = factory.buildRequest(args);
            business = MtopBusiness.build(mtop, request);
            business.reqMethod(factory.method == null ? MethodEnum.POST : factory.method);
            Logger.debug(APICenter.TAG, LOG_TAG, request.toString());
        } catch (Throwable e) {
            Utils.throwIfFatal(e);
            Logger.error(APICenter.TAG, LOG_TAG, e.getMessage(), e);
        }
        return business;
    }

    /**
     * The converter may throw ResponseException; the raw response is kept alongside the converted
     * body.
     */
    private APIResponse<T> convertResponse(MtopResponse response) throws ResponseException {
        T t = converter.convert(response);
        return new APIResponse<T>(response, t);
    }

    /**
     * Builds a flat map for one event. Request fields come from business.request when present;
     * otherwise only the API name comes from the factory, or empty strings when there is no
     * factory. The whole body sits in try/catch, so reporting errors never reach the caller.
     */
    private void recordStatistics(MtopResponse response) {
        try {
            Map<String, Object> record = new HashMap<>();
            String api,reqParams;
            if (business != null && business.request != null){
                MtopRequest request = business.request;
                api = request.getApiName();
                reqParams = request.getData();

                record.put("apiName", request.getApiName());
                record.put("version", request.getVersion());
                record.put("reqParams", request.getData());
                record.put("needEcode", request.isNeedEcode());
                record.put("needSession", request.isNeedSession());
            } else if (factory != null) {
                api = factory.apiName;
                reqParams = "";
            } else {
                api = "";
                reqParams = "";
            }
            // With no response, only the duration is recorded and the result summary is an empty
            // string.
            if (response == null) {
                long duration = SystemClock.elapsedRealtime() - startTimeMillis;
                record.put("duration", String.valueOf(duration));
                Logger.utEvent(APICenter.TAG, "send", 19999, api, reqParams, "" , record);
                return;
            }
            // The raw body bytes are decoded with the platform default charset; a null body is
            // recorded as an empty string.
            record.put("bytedata", response.getBytedata() == null ? "" : new String(response.getBytedata()));
            record.put("headerFields", response.getHeaderFields());
            MtopStatistics statistics = response.getMtopStat();
            // The statistics object and its nested network and rb groups are each optional; a
            // missing group just leaves its keys out of the map.
            if (statistics != null) {
                record.put("ret", statistics.retCode);
                record.put("retType", statistics.retType);
                record.put("mappingCode", statistics.mappingCode);
                record.put("httpResponseStatus", statistics.statusCode);
                record.put("domain", statistics.domain);
                record.put("cacheSwitch", statistics.cacheSwitch);
                record.put("cacheHitType", statistics.cacheHitType);
                record.put("refer", statistics.pageUrl);
                record.put("clientTraceId", statistics.clientTraceId);
                record.put("serverTraceId", statistics.serverTraceId);
                record.put("pageName", statistics.pageName);
                record.put("pageUrl", statistics.pageUrl);
                record.put("backGround", statistics.backGround);
                //耗时类数据
                record.put("totalTime", statistics.totalTime);
                record.put("networkExeTime", statistics.netTotalTime);
                record.put("cacheCostTime", statistics.cacheCostTime);
                record.put("cacheResponseParseTime", statistics.cacheResponseParseTime);
                record.put("waitExecuteTime", statistics.waitExecuteTime);
                record.put("waitCallbackTime", statistics.waitCallbackTime);

                record.put("signTime", statistics.computeSignTime);
                record.put("wuaTime", statistics.computeWuaTime);
                record.put("miniWuaTime", statistics.computeMiniWuaTime);

                //networkStat
                NetworkStats networkStats = statistics.getNetworkStats();
                if (networkStats != null) {
                    record.put("connType", networkStats.connectionType);
                    record.put("isSSL", networkStats.isSSL);
                    record.put("retryTimes", networkStats.retryTimes);
                    record.put("ip_port", networkStats.ip_port);

                    record.put("firstDataTime", networkStats.firstDataTime);
                    record.put("recDataTime", networkStats.recDataTime);
                    record.put("oneWayTime_ANet", networkStats.oneWayTime_ANet);
                    record.put("serverRT", networkStats.serverRT);

                    record.put("revSize", networkStats.recvSize);
                    record.put("dataSpeed", networkStats.dataSpeed);
                }
                //rbStatData
                MtopStatistics.RbStatisticData rbstats = statistics.getRbStatData();
                if (rbstats != null) {
                    record.put("rbReqTime", rbstats.rbReqTime);
                    record.put("toMainThTime", rbstats.toMainThTime);
                    record.put("mtopJsonParseTime", rbstats.jsonParseTime);
                    record.put("mtopReqTime", rbstats.mtopReqTime);
                }
            }
            // elapsedRealtime is monotonic, so a wall-clock change during the call does not skew
            // the duration; for example, a start at 1000 and an end at 1250 records "250".
            long duration = SystemClock.elapsedRealtime() - startTimeMillis;
            record.put("duration", String.valueOf(duration));
            // The result code, message and HTTP response code are serialized into one JSON string
            // for the event.
            JSONObject object = new JSONObject();
            object.put("retCode", response.getRetCode());
            object.put("retMsg", response.getRetMsg());
            object.put("responseCode", response.getResponseCode());

            // The API name comes from the response here; the local api is read only in the
            // null-response branch.
            Logger.utEvent(APICenter.TAG, "send", 19999, response.getApi(), reqParams, object.toJSONString(), record);
        } catch (Throwable e){
            e.printStackTrace();
        }

    }

    @Override
    public void enqueue(final APICallback<T> callback) {
        // A null callback fails before executed is set, so the call can still be used afterwards.
        Utils.checkNotNull(callback, "callback == null");
        MtopBusiness business;
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;
            business = this.business;
            if (business == null) {
                business = createBusiness();
                this.business = business;
            }
        }
        // A build failure is reported through callback.onFailure on the calling thread, before any
        // request starts.
        if (business == null) {
            MtopResponse response = new MtopResponse("ANDROID_SYS_BUILD_PROTOCOL_PARAMS_ERROR", "组装MTOP协议参数错误");
            if (factory != null) {
                response.setApi(factory.apiName);
            }
            recordStatistics(response);
            callback.onFailure(this, new ResponseException(response));
            return;
        }
        // The listener is registered before startRequest, so no outcome can arrive without it.
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                // Exceptions from the converter and from callback.onSuccess both go to onFailure,
                // so a callback that throws in onSuccess also receives onFailure.
                try {
                    recordStatistics(response);
                    APIResponse<T> apiResponse = convertResponse(response);
                    callback.onSuccess(MtopCall.this, apiResponse);
                } catch (Throwable e) {
                    callFailure(e);
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse response, Object o) {
                recordStatistics(response);
                callFailure(new ResponseException(response));
            }

            @Override
            public void onError(int i, MtopResponse response, Object o) {
                recordStatistics(response);
                callFailure(new ResponseException(response));
            }

            // Anything thrown by the callback's onFailure is logged, not passed back into the
            // request library.
            private void callFailure(Throwable throwable) {
                try {
                    callback.onFailure(MtopCall.this, throwable);
                } catch (Throwable t) {
                    Logger.error(APICenter.TAG, LOG_TAG, t.getMessage(), t);
                }
            }
        });
        //启动请求
        startTimeMillis = SystemClock.elapsedRealtime();
        business.startRequest();

    }


}
