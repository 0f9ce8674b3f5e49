/*
 * Stand-in for the gateway SDK's request builder: holds one request and its settings, runs it
 * through the instance's filter chain and the stand-in gateway (AnswerFolder), synchronously or
 * on a worker thread with the listener called on the main looper.
 */
package mtopsdk.mtop.intf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.manager.impl.InnerFilterManagerImpl;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.stat.MtopMonitor;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.AnswerFolder;

/**
 * This stub never calls the network. Each request runs the instance's filters, takes its answer
 * from AnswerFolder, and commits a monitor record.
 */
public class MtopBuilder {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public MtopRequest request;
    protected final Mtop mtopInstance;
    protected String ttid;
    protected MethodEnum method = MethodEnum.GET;
    protected ProtocolEnum protocol = ProtocolEnum.HTTP;
    protected int connTimeout;
    protected int socketTimeout;
    protected int retryTimes;
    protected boolean wua;
    protected final Map<String, String> requestHeaders = new HashMap<>();
    protected Object requestContext;
    protected MtopListener listener;
    protected int bizId;
    /** When the worker finished the request (elapsed time); 0 while it runs. */
    public volatile long onBgFinishTime;
    private volatile boolean canceled;
    private ApiID apiID;

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtopInstance = mtop;
        this.request = request;
        this.ttid = ttid;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) this.method = method;
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum protocol) {
        if (protocol != null) this.protocol = protocol;
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int timeout) {
        this.connTimeout = timeout;
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int timeout) {
        this.socketTimeout = timeout;
        return this;
    }

    public MtopBuilder retryTime(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) requestHeaders.putAll(headers);
        return this;
    }

    public MtopBuilder useWua() {
        this.wua = true;
        return this;
    }

    public MtopBuilder reqContext(Object requestContext) {
        this.requestContext = requestContext;
        return this;
    }

    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBuilder setBizId(int bizId) {
        this.bizId = bizId;
        return this;
    }

    public void cancelRequest() {
        canceled = true;
        if (apiID != null) apiID.cancelApiCall();
    }

    public boolean isTaskCanceled() {
        return canceled;
    }

    public MethodEnum getMethod() {
        return method;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    /** Runs the request on the calling thread and returns the gateway's answer. */
    public MtopResponse syncRequest() {
        long start = SystemClock.elapsedRealtime();
        MtopContext context = new MtopContext();
        context.b = request;
        context.o = this;
        context.g = new MtopStatistics();
        InnerFilterManagerImpl filters = mtopInstance == null ? null : mtopInstance.getMtopConfig().filterManager;
        if (filters != null) filters.start(context);
        // This stub's answer depends on the request alone. Method, protocol, timeouts, retries,
        // headers and wua are not passed here, though filters can reach this builder through the
        // context.
        MtopResponse response = AnswerFolder.answer(request);
        context.g.retCode = response.getRetCode();
        context.g.statusCode = response.getResponseCode();
        context.g.totalTime = SystemClock.elapsedRealtime() - start;
        response.setMtopStat(context.g);
        context.c = response;
        if (filters != null) filters.callback(context);
        HashMap<String, String> values = new HashMap<>();
        values.put("api", request.getApiName());
        values.put("retCode", response.getRetCode());
        MtopMonitor.commit(response.isApiSuccess() ? "TYPE_RESPONSE" : "TYPE_ERROR_RESPONSE", values);
        return response;
    }

    /** Runs the request on a worker thread; the listener is called on the main looper. */
    public ApiID asyncRequest() {
        final Handler main = new Handler(Looper.getMainLooper());
        Future<?> future = WORKERS.submit(new Runnable() {
            @Override
            public void run() {
                final MtopResponse response = syncRequest();
                onBgFinishTime = SystemClock.elapsedRealtime();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // In this stub, canceling only takes effect here. A cancel before
                        // asyncRequest still runs the request but suppresses delivery, and so does
                        // a cancel after the worker finished but before this runs.
                        if (!canceled) deliver(response);
                    }
                });
            }
        });
        apiID = new ApiID(future);
        return apiID;
    }

    /**
     * In this stub, only a MtopFinishListener hears of the result. Any other listener gets
     * nothing.
     */
    protected void deliver(MtopResponse response) {
        if (listener instanceof MtopCallback.MtopFinishListener) {
            ((MtopCallback.MtopFinishListener) listener).onFinished(new MtopFinishEvent(response), requestContext);
        }
    }
}
