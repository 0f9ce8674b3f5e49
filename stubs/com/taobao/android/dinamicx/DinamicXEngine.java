// Stand-in for the DinamicX renderer SDK (see README, stand-ins). The renderer is not rebuilt: no
// template server can be had, so no template is ever downloaded; fetchTemplate finds none,
// createView gives an empty root view and renderTemplate keeps the data on it. Event handlers
// and listeners are kept per engine.
package com.taobao.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DinamicXEngine {
    private final DXEngineContext engineContext;
    private final Map<Long, DXAbsEventHandler> eventHandlers = new HashMap<Long, DXAbsEventHandler>();
    private final List<IDXNotificationListener> listeners = new ArrayList<IDXNotificationListener>();

    public DinamicXEngine(DXEngineConfig config) {
        engineContext = new DXEngineContext(config);
        engineContext.setEngine(this);
    }

    public void registerEventHandler(long id, DXAbsEventHandler handler) {
        eventHandlers.put(id, handler);
    }

    public DXAbsEventHandler getEventHandler(long id) {
        return eventHandlers.get(id);
    }

    public void registerNotificationListener(IDXNotificationListener listener) {
        listeners.add(listener);
    }

    public void prefetchTemplate(Context context, JSONObject data, DXTemplateItem item, int position) {
    }

    /** Templates come from the template server, which is not here: none is downloaded. */
    public void downLoadTemplates(List<DXTemplateItem> items) {
    }

    /** The downloaded template for the item, or null: none is held. */
    public DXTemplateItem fetchTemplate(DXTemplateItem item) {
        return null;
    }

    public DXResult<DXRootView> createView(Context context, DXTemplateItem item) {
        DXRootView view = new DXRootView(context);
        view.templateItem = item;
        return new DXResult<DXRootView>(view);
    }

    public DXResult<DXRootView> renderTemplate(DXRootView view, JSONObject data) {
        view.data = data;
        return new DXResult<DXRootView>(view);
    }

    public void forwardView(DXRootView view, Object object) {
    }

    public void reset() {
    }
}
