/*
 * Implements the trace-debug engine by delegating to a TraceDebugManager created in install.
 * install builds the manager only when TraceDebugProxy allows trace debugging for the app id. It
 * then starts the manager's monitor and registers JS error and resource perception extensions fed
 * by the manager's reporter. Every other method checks isInstalled first. Before a successful
 * install, or after uninstall, they return null or false, or do nothing.
 */
package com.alibaba.ariver.tracedebug.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.tracedebug.extension.JsErrorInterceptionExtension;
import com.alibaba.ariver.tracedebug.extension.ResourcePercetionExtension;

public class TraceDebugEngineImpl implements TraceDebugEngine {

    private static final String TAG = "TraceDebugLog";
    private boolean isInstalled;
    private TraceDebugManager manager;

    @Override
    public void install(App app, StartClientBundle startClientBundle) {
        RVLogger.d(TAG, "TraceDebugEngine install");
        TraceDebugProxy proxy = RVProxy.get(TraceDebugProxy.class);
        // When the proxy rejects the app, isInstalled stays false and the engine stays inert.
        if (proxy.supportTraceDebug(app.getAppId())) {
            RVLogger.d(TAG, "TraceDebugManager init");
            manager = new TraceDebugManager(app);
            manager.startMonitor();
            RVExtensionService extensionService = RVProxy.get(RVExtensionService.class);
            ExtensionManager extensionManager = extensionService.getExtensionManager();
            extensionManager.registerExtensionByPoint(app, JsErrorInterceptPoint.class,
                    new JsErrorInterceptionExtension(manager.getReporter()));
            // one extension instance serves both request and response points
            ResourcePercetionExtension resourceExtension = new ResourcePercetionExtension(app, manager.getReporter());
            extensionManager.registerExtensionByPoint(app, ResourcePerceptionRequestPoint.class,
                    resourceExtension);
            extensionManager.registerExtensionByPoint(app, ResourcePerceptionResponsePoint.class,
                    resourceExtension);
            isInstalled = true;
        }
    }

    @Override
    public TraceDataReporter enable(App app, String userAgent, long startupTImestamp) {
        if (isInstalled) {
            RVLogger.d(TAG, "TraceDebugManager enable");
            // Returns the reporter even when the manager returned early because of a missing
            // channelId or an existing channel.
            manager.enable(app, userAgent, startupTImestamp);
            return manager.getReporter();
        }
        return null;
    }

    @Override
    public boolean isConnected() {
        if (isInstalled) {
            // Reflects whether the manager holds a channel object. One exists from enable until
            // the connection closes, not only once it is connected.
            return manager.isEnable();
        }
        return false;
    }

    @Override
    public void forceSetWebSocketAddr(String webSocketAddr) {
        if (isInstalled) {
            RVLogger.d(TAG, "TraceDebugManager forceSetWebSocketAddr");
            manager.forceSetWebSocketAddr(webSocketAddr);
        }
    }

    @Override
    public TraceDataReporter getReporter() {
        if (isInstalled) {
            return manager.getReporter();
        }
        return null;
    }

    @Override
    public boolean isActive() {
        return isInstalled;
    }

    @Override
    public void uninstall(App app) {
        // manager is null when install was rejected. uninstall still resets the state so a later
        // install starts fresh.
        if(manager != null) {
            manager.stopMonitor();
        }
        isInstalled = false;
        manager = null;
    }
}
