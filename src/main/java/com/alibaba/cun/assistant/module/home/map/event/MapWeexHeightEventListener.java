/*
 * Handles the web-view event that reports a new height for the map's section, parsing the
 * sectionHeight string and passing the float to changeHeight on the map setting singleton.
 * Payloads with another event name, a null param or a blank height are ignored, and a non-numeric
 * height is caught and printed.
 */
package com.alibaba.cun.assistant.module.home.map.event;

import android.content.Context;

import com.alibaba.cun.assistant.module.home.map.manager.CunMapSettingManager;
import com.alibaba.cun.assistant.module.home.map.model.bean.WeexMapParams;
import com.alibaba.cun.assistant.work.base.BaseWVEventListener;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.util.StringUtil;

public class MapWeexHeightEventListener extends BaseWVEventListener {

    public Context context;

    public static final String MAP_WEEX_VIEW_HEIGHT_CHANGE_EVENT = "CUNGISWeexInstanceHeightChangeNotifaication";

    public MapWeexHeightEventListener(Context context) {
        this.context = context;
    }

    @Override
    public void onEventParams(JSONObject jsonObject) {
        parseParams(jsonObject, context);
    }

    public void parseParams(JSONObject jsonObject, Context context) {
        // Uses the same JSON round-trip as the data listener, but only sectionHeight is read from
        // param.
        WeexMapParams weexMapParams = JSONObject.parseObject(jsonObject.toJSONString(), WeexMapParams.class);
        if (StringUtil.isNotBlank(weexMapParams.event) && weexMapParams.param != null) {
            switch (weexMapParams.event) {
                case MAP_WEEX_VIEW_HEIGHT_CHANGE_EVENT:
                    if (StringUtil.isNotBlank(weexMapParams.param.sectionHeight)) {
                        try {
                            // "320.5" becomes 320.5f, while "auto" throws NumberFormatException
                            // and is only logged.
                            CunMapSettingManager.getInstance().changeHeight(Float.parseFloat(weexMapParams.param.sectionHeight));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

    }

    @Override
    public String getEventName() {
        return MAP_WEEX_VIEW_HEIGHT_CHANGE_EVENT;
    }
}
