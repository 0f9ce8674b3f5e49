/*
 * Adds launch monitoring around the inherited appx version check. appxCheckStart is sent before
 * the check. appxCheckFinish with status 1 is sent when the check passes or the appx update
 * succeeds. appxCheckFinish with status 0 and error code "7" is sent when the update fails. The
 * PrepareContext from init is kept so that the update callbacks can report the app id.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.integration.resource.interceptor.TinyCheckAppXInterceptor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

/**
 * appx 版本升级策略
 */

public class TriverTinyCheckAppXInterceptor extends TinyCheckAppXInterceptor {

    /**
     * Set in init. The update callbacks skip monitoring while it is still null.
     */
    private PrepareContext prepareContext;
    @Override
    public void init(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        super.init(prepareContext, prepareCallback);
        this.prepareContext = prepareContext;
    }

    @Override
    public boolean checkAppxMinVersion(PrepareContext prepareContext) {
        // A null context only skips the monitoring; super still gets the same argument.
        if (prepareContext != null){
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(prepareContext.getAppId())
                    .setStage("appxCheckStart")
                    .setStatus(1d)
                    .create();

            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
        }
        boolean checkAppxMinVersion = super.checkAppxMinVersion(prepareContext);
        // A false result records no finish here; onUpdateSuccess and onUpdateFail below record it
        // on their own paths.
        if (checkAppxMinVersion && prepareContext != null){
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(prepareContext.getAppId())
                    .setStage("appxCheckFinish")
                    .setStatus(1d)
                    .create();

            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);

        }
        return checkAppxMinVersion;
    }

    @Override
    public void onUpdateSuccess() {
        // The finish point is sent before delegating, so it is recorded ahead of any base success
        // handling.
        if (prepareContext != null){
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(prepareContext.getAppId())
                    .setStage("appxCheckFinish")
                    .setStatus(1d)
                    .create();

            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);

        }
        super.onUpdateSuccess();
    }

    @Override
    public void onUpdateFail() {
        // The failure is recorded with the fixed code "7" and message before the base failure
        // handling runs.
        if (prepareContext != null){
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(prepareContext.getAppId())
                    .setStage("appxCheckFinish")
                    .setStatus(0d)
                    .setErrorCode("7")
                    .setErrorMsg("appx check failed")
                    .create();

            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);

        }
        super.onUpdateFail();
    }
}
