/*
 * Exposes a sendMtop bridge call that hands every argument to a wrapped MtopBridgeExtention,
 * changing only secType. It also forwards the initialize and finalize lifecycle calls to that
 * delegate. Each CunMtopBridgeExtension creates its own delegate in the constructor, so the
 * lifecycle calls and the request calls all reach one shared object.
 */
package com.alibaba.cun.triver.container.bridge;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.mtop.MtopBridgeExtention;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

public class CunMtopBridgeExtension implements BridgeExtension {

    /**
     * Created once per instance and never replaced, so onInitialized, sendMtop and onFinalized all
     * act on the same MtopBridgeExtention.
     */
    private MtopBridgeExtention delegate;

    public CunMtopBridgeExtension() {
        this.delegate = new MtopBridgeExtention();
    }

    @Override
    public void onInitialized() {
        delegate.onInitialized();
    }

    @Override
    public void onFinalized() {
        delegate.onFinalized();
    }

    /**
     * Runs on the NETWORK executor named by ThreadType. Each BindingParam maps a request key to a
     * parameter and supplies a default when the key is absent; for example, timeout becomes 20000
     * and method becomes GET. The callback is passed through to the delegate rather than answered
     * here.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void sendMtop(
            @BindingParam(value = {"api"}) String api,
            @BindingParam(value = {"v"}) String apiVersion,
            @BindingParam(value = {"needLogin"}, booleanDefault = false) boolean needLogin,
            @BindingParam(value = {"sessionOption"}, stringDefault = "AutoLoginAndManualLogin") String sessionOption,
            @BindingParam(value = {"method"}, stringDefault = "GET") String method,
            @BindingParam(value = {"dataType"}, stringDefault = "originaljson") String returnType,
            @BindingParam(value = {"secType"}, intDefault = 0) int secType,
            @BindingParam(value = {"data"}) Object data,
            @BindingParam(value = {"ext_headers"}) String extHeaders,
            @BindingParam(value = {"ext_querys"}) Object extQuerys,
            @BindingParam(value = {"timeout"}, intDefault = 20000) int timeout,
            @BindingParam(value = {"ttid"}) String ttid,
            @BindingParam(value = {"pageUrl"}) String pageUrl,
            @BindingParam(value = {"x-ua"}) String xua,
            @BindingParam(value = {"mpHost"}) String mpServerName,
            @BindingParam(value = {"__appxDomain"}) String env,
            @BindingNode(App.class) App app,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback callback
                         ) {
        // secType is always forwarded as -1, whatever the caller sent
        delegate.sendMtop(api, apiVersion, needLogin, sessionOption, method, returnType, -1,
                data, extHeaders, extQuerys, timeout, ttid, pageUrl, xua,
                mpServerName, env, app, apiContext, callback);
    }


    /**
     * Returns null rather than a Permission object of its own.
     */
    @Override
    public Permission permit() {
        return null;
    }
}
