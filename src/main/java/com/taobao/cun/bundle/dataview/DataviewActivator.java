/*
 * Registers the dataview service with the bundle platform when the bundle starts and unregisters
 * it when the bundle stops. Before registering, it reads the "app-eng-name" entry of the start
 * context and writes the matching remote API name and version into the static fields of
 * Constants.Mtop. DataviewServiceImpl reads those fields on each request. In debug mode, an empty
 * context or an unrecognised name throws IllegalStateException. Otherwise the problem is ignored
 * and the fields keep whatever values they already held.
 */
package com.taobao.cun.bundle.dataview;

import android.support.annotation.Keep;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.dataview.utils.Constants;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;

import java.util.Map;

/**
 * dataview bundle的发布器
 */
@Keep
@BundleActivator
public final class DataviewActivator extends IniBundleActivator {

    @Override
    public void selfStart(Map<String, Object> context) {
        super.selfStart(context);
        // Runs before registerGlobalService, so the API fields are set before the service instance
        // is handed to the platform.
        setActivatorParams(context);
        BundlePlatform.registerGlobalService(DataviewService.class, new DataviewServiceImpl());
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
    }

    @Override
    public void selfStop() {
        super.selfStop();
        BundlePlatform.unregisterGlobalService(DataviewService.class);
    }

    /**
     * 设置发布器参数
     */
    private static void setActivatorParams(Map<String, Object> context){
        // A null map and an empty map are both treated as missing parameters.
        if (context != null && context.size() > 0) {
            // A missing key passes null, which falls through to the unrecognised-name branch of
            // initMtop. A non-String value under this key throws ClassCastException.
            initMtop((String) context.get("app-eng-name"));
        } else {
            if (CunAppContext.isDebugMode()) {
                throw new IllegalStateException("the parameters in dataview bundle shouldn't be empty");
            }
        }
    }

    /**
     * 初始化mtop api相关参数
     */
    private static void initMtop(String accountType){
        // Matching ignores case, so "cuntaocrm" selects the same name and version as "CuntaoCRM".
        if ("CuntaoCRM".equalsIgnoreCase(accountType)) {
            Constants.Mtop.API_NAME_GET_DATABOARD = "mtop.cuntao.wireless.crmdataservice.homepagedatas.get";
            Constants.Mtop.API_VERSION_GET_DATABOARD = "2.0";
        } else if ("CuntaoPartner".equalsIgnoreCase(accountType)) {
            Constants.Mtop.API_NAME_GET_DATABOARD = "mtop.cun.wireless.cuntaopartner.homedata.get";
            Constants.Mtop.API_VERSION_GET_DATABOARD = "1.0";
        } else {
            if (CunAppContext.isDebugMode()) {
                throw new IllegalStateException("the app-account-type parameter in dataview bundle is illegal or empty, app-eng-name=" + accountType);
            }
        }
    }

    @Override
    public String getConfigFilename() {
        return "biz_dataview.ini";
    }

}
