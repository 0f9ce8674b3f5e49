/*
 * Handles an open-page event from DinamicX templates. A String first argument is routed as a URL
 * through BundlePlatform. A JSONObject second argument that carries an "args" object is reported
 * to TraceService as a widget-usage record, named by its "arg1" string.
 */
package com.alibaba.taobao.cun.cundynamic.dinamicx.handler;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.util.Logger;

import java.util.Map;

public class DXCtOpenPageEventHandler extends DXAbsEventHandler {
    /**
     * Key under which CunDinamicXView registers this handler with its engine.
     */
    static  public final long DX_EVENT_CTOPENPAGE  = -822405931820526096L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // Routing sits outside the try block, so it runs first and does not depend on the tracking
        // step succeeding.
        if (args != null && args[0] != null && args[0] instanceof String) {
            //调用打开URL
            BundlePlatform.route(context.getContext(), (String) args[0], null);
        }
        try {
            if (args != null && args[1] != null && args[1] instanceof JSONObject) {
                JSONObject object = (JSONObject) args[1];
                String arg1 = object.getString("arg1");
                JSONObject jsonObject = object.getJSONObject("args");
                if (jsonObject != null) {
                    //轨迹埋点相关
                    Map map = JSONObject.parseObject(jsonObject.toJSONString(), Map.class);
                    BundlePlatform.getService(TraceService.class).widgetUsed(arg1, map);
                }
            }
        } catch (Exception e) {
            // Any tracking failure, such as an args array with only one element, is printed and
            // logged, then ignored; the route already taken stands.
            e.printStackTrace();
            Logger.d("DXCtOpenPageEventHandler", e.getMessage());
        }

    }
}
