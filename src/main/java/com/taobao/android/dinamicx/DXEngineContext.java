/*
 * Pairs an engine config with a weak link to its engine, so the context does not keep the engine
 * alive; getEngine gives null before setEngine or once the engine is collected.
 */
package com.taobao.android.dinamicx;

import java.lang.ref.WeakReference;

public class DXEngineContext {

    private WeakReference<DinamicXEngine> engineRef;

    protected DXEngineConfig config;

    public DXEngineConfig getConfig() {
        return config;
    }

    public DXEngineContext(DXEngineConfig config){
        this.config = config;
    }

    public void setEngine(DinamicXEngine engine){
        this.engineRef = new WeakReference<>(engine);
    }

    public DinamicXEngine getEngine(){
        return this.engineRef == null ? null : this.engineRef.get();
    }

    public void forwardView(DXRootView dxRootView, Object o) {
        // Without an engine the call is dropped.
        if(getEngine() != null){
            getEngine().forwardView(dxRootView, o);
        }
    }
}
