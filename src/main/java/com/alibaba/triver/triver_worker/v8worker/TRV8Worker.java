/*
 * Extends the V8 worker to tell a listener when initialization finishes and to hold back the
 * bridge-ready signal until the owner calls AlipayJSBridgeReady. It also injects the client extend
 * config once before AppX runs, wraps script execution in performance logs and routes JS API
 * results through TRJsApiHandler.
 */
package com.alibaba.triver.triver_worker.v8worker;

import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.v8worker.JsApiHandler;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.triver.kit.api.utils.FileUtils;

import java.io.Serializable;
import java.util.List;

public class TRV8Worker extends V8Worker implements Serializable {

    private V8WorkerInitListener mV8WorkerInitListener;
    /**
     * Set after the first injection, so later beforeAppXExecute calls on this worker skip it.
     */
    private boolean dslExec = false;

    public TRV8Worker(App app, String appId, @Nullable List<PluginModel> v8PluginList,
                      @Nullable HandlerThread handlerThread, V8WorkerInitListener v8WorkerInitListener) {
        super(app, appId, v8PluginList, handlerThread);
        mV8WorkerInitListener = v8WorkerInitListener;
    }

    @Override
    public void doInit() {
        super.doInit();
        //工作线程做一些初始化工作，完成后回调通知
        if (mV8WorkerInitListener != null) {
            // The listener is called on the thread running doInit, only after the base
            // initialization has completed.
            mV8WorkerInitListener.onInitFinished();
        }
    }

    /**
     * Left empty so the base readiness step does not run when the framework signals it;
     * AlipayJSBridgeReady below runs it on demand.
     */
    @Override
    public void onAlipayJSBridgeReady() {
    }

    public void AlipayJSBridgeReady() {
        super.onAlipayJSBridgeReady();
    }

    @Override
    public void beforeAppXExecute() {
        super.beforeAppXExecute();
        if (!dslExec) {
            // Inject the client extend config once, before AppX executes
            executeScript(FileUtils.getClientExtendConfig(), "Inject CLIENT_EXTEND_CONFIG", 0);
            dslExec = true;
        }
    }

    @Override
    public void doExecuteScript(Object script, String source, int sourceType) {
        // Sources that are null or empty are still executed, just without the start and end log
        // lines.
        if (!TextUtils.isEmpty(source)) {
            RVLogger.printPerformanceLog("Worker", "Start Execute JavaScript: " + source);
        }
        super.doExecuteScript(script, source, sourceType);
        if (!TextUtils.isEmpty(source)) {
            RVLogger.printPerformanceLog("Worker", "End Execute JavaScript: " + source);
        }
    }

    @Override
    public JsApiHandler createJsApiHandler(App app) {
        return new TRJsApiHandler(app, this);
    }

    public interface V8WorkerInitListener {
        void onInitFinished();
    }

}
