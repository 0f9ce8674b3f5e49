/*
 * Builds a fixed two-part PK component from two ClickAreaRender areas side by side, each 320 by
 * 200 at x offsets 0 and 320, and logs every click with its URL and side through UserTrackLogs and
 * KeySteps. It reuses the assembly in CommonComponent: subViewCount is set to 2, so the layout is
 * assembled once both areas have reported back to this component as their listener.
 */
package com.taobao.alimama.component.item;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.component.ComponentUtils;
import com.taobao.alimama.component.render.ClickAreaRender;
import com.taobao.alimama.utils.KeySteps;
import com.taobao.alimama.utils.UserTrackLogs;

public class ComponentPk extends CommonComponent {
    private String leftUrl = "";
    private String rightUrl = "";

    @Override
    public void renderComponent(Context context, JSONObject dataObj, String componentType) {
        mContext = context;
        subViewCount = 2;
        JSONArray descArr = dataObj.getJSONArray("desc");
        if (descArr != null) {
            // Each entry overwrites both URLs, so the last entry of desc wins; with a null desc
            // both stay empty strings.
            for (int i = 0; i < descArr.size(); i++) {
                JSONObject descObj = descArr.getJSONObject(i);
                leftUrl = descObj.getString("leftUrl");
                rightUrl = descObj.getString("rightUrl");
            }
        }
        ClickAreaRender leftRender = new ClickAreaRender();
        leftRender.initParam(0, mContext, namespace, adConfig, pid, componentType);
        leftRender.initLayoutParam(0, 0, 320, 200);
        // The click callbacks read leftUrl and rightUrl at the moment of the click, not when the
        // callbacks are created.
        leftRender.setOnClickSeedListener(new ClickAreaRender.OnClickSeedListener() {
            @Override
            public void seedForClick() {
                seedAction(leftUrl, "left");
            }
        });
        leftRender.generateView(0, leftUrl, this);

        ClickAreaRender rightRender = new ClickAreaRender();
        rightRender.initParam(1, mContext, namespace, adConfig, pid, componentType);
        rightRender.initLayoutParam(320, 0, 320, 200);
        rightRender.setOnClickSeedListener(new ClickAreaRender.OnClickSeedListener() {
            @Override
            public void seedForClick() {
                seedAction(rightUrl, "right");
            }
        });
        rightRender.generateView(1, rightUrl, this);
    }

    /**
     * Logs the click with its URL, its side and the value returned by
     * ComponentUtils.getEUrlHashByClickUrl for that URL.
     */
    private void seedAction(String url, String dimensionType) {
        String eurl = ComponentUtils.getEUrlHashByClickUrl(url);
        UserTrackLogs.trackAdLog("render_performance_monitor","pkComponentClick="+url);
        UserTrackLogs.trackAdLog("cpm_component_pk_click", "click_url=" + url + ",type=" + dimensionType
                + ",hash_eurl=" + eurl);
        KeySteps.mark("cpm_component_pk_click", "click_url=" + url + ",type=" + dimensionType
                + ",hash_eurl=" + eurl);
    }
}
