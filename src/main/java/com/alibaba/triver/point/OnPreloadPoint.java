/*
 * Extension point notified at preload-related moments: app context creation, page open, app close,
 * app-info arrival, and process creation or death. It can also prepare an activity from a
 * parameter map. It returns nothing.
 */
package com.alibaba.triver.point;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Map;

/**
 * Desc: 处理preload的扩展点
 */
public interface OnPreloadPoint extends Extension {

    void createAppContext(App app);

    void openPagePointPreload(Page page);

    void closeAppPointPreload(App app);

    void appInfoPointPreload(String appId, long startToken, AppModel appModel);

    void processDiedPreload();

    void processCreatedPointPreload();

    void createActivityPreload(Map<String, Object> params);
}
