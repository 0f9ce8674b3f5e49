package com.alibaba.ariver.tracedebug.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Trace For Debug engine, only used to attach to an app and collect metrics data of page rendering, js execution and
 * network communications. of the runing app, to help the client to find performance bottelneck/memory bottelneck,
 * there's a {@link TraceDataReporter} to collect metrics data;
 */
@DefaultImpl("com.alibaba.ariver.tracedebug.core.TraceDebugEngineImpl")
public interface TraceDebugEngine extends Proxiable {

    /**
     * install monitors to a paticular app when it launches
     *
     * @param app should not be null
     */
    void install(App app, StartClientBundle startClientBundle);

    /**
     * To start tracing, create and return the {@link TraceDataReporter}.
     *
     * @param app       should not be null
     * @param userAgent profiler may need to know the client UA, while 'userAgent' is the HEADER parameter used by
     *                  connecting the web socket service.
     * @return the reporter which used by various monitors to send the metrics gathered back to development tool family;
     */
    TraceDataReporter enable(App app, String userAgent, long startupTImestamp);

    /**
     * has connected to a IDE device?
     */
    boolean isConnected();

    /**
     * if the tracing is tarting, this may means debug trace is on.
     */
    boolean isActive();

    /**
     * Specify which web socket address to be connected instead of the default server.
     *
     * @param webSocketAddr the right wss address.
     */
    void forceSetWebSocketAddr(String webSocketAddr);


    /**
     * uninstall the monitors.
     * @param app should not be null
     */
    void uninstall(App app);

    /**
     * Returns the reporter made at install. Unlike enable, it does not start a connection. An
     * implementation may return null when nothing is installed.
     */
    TraceDataReporter getReporter();
}
