/*
 * Holds one instance each of the shared managers, plus the executor that every bundle of a
 * BundleManager receives on start. The executor goes to MessageManager and is also kept for
 * BundleManager, which runs lazyInit and asynchronous lifecycle callbacks on it. The options reach
 * only RouterBus.
 */
package com.taobao.cun.bundle.framework;

import com.taobao.cun.bundle.framework.lifecycle.LifeCycleCallbackManager;
import com.taobao.cun.bundle.framework.message.MessageManager;
import com.taobao.cun.bundle.framework.router.RouterBus;
import com.taobao.cun.bundle.framework.service.ServiceManager;

import java.util.concurrent.ExecutorService;

public class BundleContext {


    /**
     * Built at field initialization, so it depends on neither constructor argument.
     */
    private final ServiceManager serviceManager = new ServiceManager();
    private final RouterBus routerBus;
    private final MessageManager messageManager;
    private final ExecutorService executorService;
    private final LifeCycleCallbackManager lifeCycleCallbackManager;

    public BundleContext(ExecutorService executorService,BundleOption options) {
        routerBus = new RouterBus(options);
        messageManager = new MessageManager(executorService);
        this.executorService = executorService;
        lifeCycleCallbackManager = new LifeCycleCallbackManager();
    }


    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    public RouterBus getRouterBus() {
        return routerBus;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    /**
     * BundleManager reads the registered batch-start callbacks from here.
     */
    public LifeCycleCallbackManager getLifeCycleCallbackManager() {
        return lifeCycleCallbackManager;
    }
}
