/*
 * Bundle start hook that copies settings from the startup protocol map into ConfigManager and the
 * trace constants, then registers OutsideRouteServiceImpl as the global OutsideRouteService.
 * selfStop unregisters that service. The check-login type is reduced to auto, manual or none. The
 * processor is built by reflection from a class name. Ignored routes arrive as one
 * semicolon-separated string.
 */
package com.taobao.cun.bundle.foundation.outsideroute;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.outsideroute.processor.IOutsideRouteProcessor;
import com.taobao.cun.bundle.foundation.outsideroute.util.Constants;

import java.util.Map;

/**
 * <p/> 源码框架启动后初始化工作
 */
@Keep
public final class OutsideRouteActivator extends IniBundleActivator {

    private static final String CHECK_LOGIN_TYPE = "check_login_type";

    private static final String OUTSIDE_ROUTE_PROCESSOR = "outside_route_processor";

    private static final String MIDDLE_PAGE_ROUTER = "middle_page_router";

    private static final String TRACE_PAGE_NAME = "trace_page_name";

    private static final String PAGE_OUTSIDEROUTE = "page_outsideroute";

    private static final String SPM_OUTSIDEROUTE = "spm_outsideroute";

    private static final String IGNORE_ROUTE_SET = "ignore_route_set";

    private final ConfigManager configManager = ConfigManager.getInstance();

    @Override
    public void selfStart(Map<String, Object> protocol) {
        super.selfStart(protocol);
        // Settings are written before the service is registered, so anyone who obtains the service
        // finds ConfigManager already filled.
        setActivatorParams(protocol);
        BundlePlatform.registerGlobalService(OutsideRouteService.class, new OutsideRouteServiceImpl());
    }

    @Override
    public void selfStop() {
        super.selfStop();
        BundlePlatform.unregisterGlobalService(OutsideRouteService.class);
    }

    private void setActivatorParams(Map<String, Object> protocol) {
        // Each value is cast to String. A protocol entry of another type throws ClassCastException
        // here and stops the start before the service is registered.
        initCheckLoginFlag((String) protocol.get(CHECK_LOGIN_TYPE));
        initOutsideRouteProcessor((String) protocol.get(OUTSIDE_ROUTE_PROCESSOR));
        configManager.setMiddleUrl((String) protocol.get(MIDDLE_PAGE_ROUTER));
        configManager.setTracePageName((String) protocol.get(TRACE_PAGE_NAME));
        // These static fields feed pageName() and spm() of the route activity. A key missing from
        // the protocol leaves its field null.
        Constants.Trace.Page_OutsideRoute = (String) protocol.get(PAGE_OUTSIDEROUTE);
        Constants.Trace.SPM_OutsideRoute = (String) protocol.get(SPM_OUTSIDEROUTE);
        String ignoreRouteSet = (String) protocol.get(IGNORE_ROUTE_SET);
        if (!TextUtils.isEmpty(ignoreRouteSet)) {
            // "a.com/x;b.com/y" adds two routes. split drops trailing empty pieces, and
            // addIgnoreUri skips inner empty ones, such as the one in "a;;b".
            for (String ignoreRoute : ignoreRouteSet.split(";")) {
                configManager.addIgnoreUri(ignoreRoute);
            }
        }
    }

    /**
     * Anything other than exactly "auto" or "manual", including null or a different letter case,
     * becomes "none". In that mode the activity routes without any login check.
     */
    private void initCheckLoginFlag(@Nullable String checkLoginType) {
        if ("auto".equals(checkLoginType)) {
            configManager.setCheckLogin("auto");
        } else if ("manual".equals(checkLoginType)) {
            configManager.setCheckLogin("manual");
        } else {
            configManager.setCheckLogin("none");
        }
    }

    /**
     * An empty name returns before touching the stored processor. Otherwise the class is loaded
     * and built through its no-arg constructor. If loading or construction throws, or the object
     * is not an IOutsideRouteProcessor, null is stored and replaces any earlier processor.
     */
    private void initOutsideRouteProcessor(@Nullable String processorClazz) {
        if (TextUtils.isEmpty(processorClazz)) {
            return;
        }
        IOutsideRouteProcessor processor = null;
        try {
            Class clazz = Class.forName(processorClazz);
            Object instance = clazz.newInstance();
            if (instance instanceof IOutsideRouteProcessor) {
                processor = (IOutsideRouteProcessor) instance;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        configManager.setProcessor(processor);
    }

}
