/*
 * Render task that runs the render pipeline for its runtime context ahead of use. It takes the
 * pipeline cached in localPipeline, rebuilding it when needed, links it to the runtime context and
 * renders; isDone turns true only if render returns without throwing.
 */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.asyncrender.DXBaseRenderWorkTask;
import com.taobao.android.dinamicx.exception.DXExceptionUtil;
import com.taobao.android.dinamicx.widget.event.DXControlEventCenter;

import java.lang.ref.WeakReference;

public class DXPrefetchTask extends DXBaseRenderWorkTask {

    public boolean isDone = false;

    public DXPrefetchTask(DXRuntimeContext dxRuntimeContext, DXRenderOptions dxRenderOptions, DXTemplateManager dxTemplateManager, DXPipelineCacheManager dxPipelineCacheManager, DXEngineContext engineContext, DXControlEventCenter eventCenter) {
        super(dxRuntimeContext, dxRenderOptions, dxTemplateManager, dxPipelineCacheManager, engineContext, eventCenter);
    }

    @Override
    public void run() {
        super.run();
        try{
            DXRenderPipeline dxRenderPipeline = localPipeline.get();
            // rebuild the pipeline when none is cached or it belongs to another engine config
            if (dxRenderPipeline == null || engineConfig.configId != dxRenderPipeline.getEngineConfig().configId) {
                // The rebuilt pipeline gets its own template manager from engineContext, not the
                // one passed to the constructor.
                DXTemplateManager dxTemplateManager = new DXTemplateManager(this.engineContext, DinamicXEngine.getApplicationContext());
                dxRenderPipeline = new DXRenderPipeline(this.engineContext, dxTemplateManager);
                localPipeline.set(dxRenderPipeline);
            }

            // The runtime context holds the pipeline only weakly.
            this.runtimeContext.setRenderPipeline(new WeakReference<DXRenderPipeline>(dxRenderPipeline));
            dxRenderPipeline.render(null, null, null, this.runtimeContext, this.renderOptions);
            this.isDone = true;
        }catch (Throwable e){
            DXExceptionUtil.printStack(e);
        }


    }
}
