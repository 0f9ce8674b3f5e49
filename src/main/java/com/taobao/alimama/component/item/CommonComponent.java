/*
 * Builds one ad component from a JSON description. init registers a renderer class for each
 * sub-view type and must run before renderComponent. renderComponent creates a renderer for each
 * registered entry of the "desc" array and places it relative to the smallest x and y it finds.
 * Each renderer reports back through onRenderComplete, sometimes later, after an image download,
 * and the finished views are stored in subViews under their desc index. Once as many views have
 * arrived as were counted, notifyAssembleDone wraps them in a FrameLayout and hands it to the
 * OnAssembleListener with this component's viewIndex.
 */
package com.taobao.alimama.component.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.component.ComponentUtils;
import com.taobao.alimama.component.render.AbsComponentRender;
import com.taobao.alimama.component.render.BackgroundViewRender;
import com.taobao.alimama.component.render.BaseImageTagRender;
import com.taobao.alimama.component.render.RichTextRender;
import com.taobao.alimama.component.render.TextButtonRender;
import com.taobao.alimama.component.render.TimerRender;
import com.taobao.alimama.component.render.TimerV2Render;
import com.taobao.alimama.component.render.TimerV3Render;
import com.taobao.alimama.component.view.timer.CountDownTimerView;
import com.taobao.alimama.cpm.AlimamaCpmAdConfig;
import com.taobao.alimama.utils.UserTrackLogs;
import com.taobao.muniontaobaosdk.util.TaoLog;

import java.util.HashMap;
import java.util.Map;

public class CommonComponent implements AbsComponentRender.OnRenderListener {
    protected String namespace;
    protected Context mContext;
    private SparseArray<View> subViews;

    /**
     * Both axes start at Integer.MAX_VALUE so the first Math.min takes the first entry's
     * coordinate; if no entry is seen they stay there, and notifyAssembleDone turns them into 0.
     */
    private int xAxis = Integer.MAX_VALUE;
    private int yAxis = Integer.MAX_VALUE;
    /**
     * Number of sub views expected, counted before any render starts; notifyAssembleDone waits
     * until subViews holds this many.
     */
    int subViewCount = 0;
    AlimamaCpmAdConfig adConfig;
    /**
     * Maps the "type" string of a desc entry to the renderer class that is instantiated for it by
     * reflection; init fills it.
     */
    private Map<String, Class<? extends AbsComponentRender>> renderClassMap;
    private OnAssembleListener listener;
    private int viewIndex;
    String pid;

    /**
     * Reads the "desc" array of dataObj; with no entries it assembles at once, and it logs the
     * data as invalid unless componentType is "ad_gif".
     */
    public void renderComponent(Context context, JSONObject dataObj, String componentType) {
        mContext = context;

        TaoLog.Logd("cpm_component", "cpm start to parse components sub view data");
        JSONArray dataArr = dataObj.getJSONArray("desc");
        if (dataArr == null || dataArr.size() == 0) {
            if (!"ad_gif".equals(componentType)) {
                UserTrackLogs.trackAdLog("cpm_component_data_invalid", "pid=" + pid + ",type=" + componentType);
            }
            // With nothing expected, subViewCount and subViews.size() are both 0, so this produces
            // an empty FrameLayout at margin 0.
            notifyAssembleDone();
            return;
        }
        JSONObject[] subDataArr = dataArr.toArray(new JSONObject[0]);
        // The first pass counts renderable entries and finds the top-left corner over every
        // non-null entry, including unregistered types. Counting before any render starts keeps a
        // render that completes synchronously from triggering assembly early.
        for (JSONObject subDataObj : subDataArr) {
            if (subDataObj != null) {
                if (renderClassMap.get(subDataObj.getString("type")) != null) {
                    subViewCount ++;
                }
                xAxis = Math.min(xAxis, subDataObj.getIntValue("x"));
                yAxis = Math.min(yAxis, subDataObj.getIntValue("y"));
            }
        }
        TaoLog.Logd("cpm_component", "component axis is x = " + xAxis + " y = " + yAxis);

        // The second pass builds each renderer, and i, its desc index, later becomes its key in
        // subViews. Example: entries at (10, 20) and (40, 5) give xAxis 10 and yAxis 5, so their
        // offsets are (0, 15) and (30, 0).
        for (int i = 0; i < subDataArr.length; i ++) {
            JSONObject subDataObj = subDataArr[i];
            if (subDataObj != null) {
                String type = subDataObj.getString("type");
                Class<? extends AbsComponentRender> renderClass = renderClassMap.get(type);
                if (renderClass != null) {
                    try {
                        // newInstance needs an accessible no-argument constructor; if it throws,
                        // the exception is only printed and no view arrives for this index.
                        AbsComponentRender render = renderClass.newInstance();
                        // sub view position relative to the component's top-left corner
                        int flatX = subDataObj.getIntValue("x") - xAxis;
                        int flatY = subDataObj.getIntValue("y") - yAxis;
                        render.initParam(i, context, namespace, adConfig, pid, componentType);
                        TaoLog.Logd("cpmComponent", "component sub view axis is x = " + flatX + " y = " + flatY);
                        TaoLog.Logd("cpmComponent", "cpm component render sub view start");
                        render.initLayoutParam(flatX, flatY, subDataObj.getIntValue("w"), subDataObj.getIntValue("h"));
                        render.renderView(context, subDataObj, this);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Must be called before renderComponent, because it creates renderClassMap and subViews; the
     * types registered here decide which desc entries count as sub views.
     */
    public void init(int viewIndex, String namespace, AlimamaCpmAdConfig adConfig, OnAssembleListener listener, String pid) {
        this.viewIndex = viewIndex;
        this.namespace = namespace;
        this.adConfig = adConfig;
        this.listener = listener;
        this.pid = pid;
        renderClassMap = new HashMap<>();
        subViews = new SparseArray<>();

        registerRender("image", BaseImageTagRender.class);
        registerRender("timer", TimerRender.class);
        registerRender("timer_v2", TimerV2Render.class);
        registerRender("timer_v3", TimerV3Render.class);
        registerRender("richtext", RichTextRender.class);
        registerRender("button", TextButtonRender.class);
        registerRender("view", BackgroundViewRender.class);
    }

    private void registerRender(String componentType, Class<? extends AbsComponentRender> cls) {
        if (TextUtils.isEmpty(componentType) || cls == null) return;
        renderClassMap.put(componentType, cls);
    }

    private void notifyAssembleDone() {
        // assemble only once every expected sub view has been rendered
        if (subViewCount != subViews.size()) {
            return;
        }

        TaoLog.Logd("cpm_component", "assemble_start");
        FrameLayout componentLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // If no desc entry lowered the axes, they fall back to 0. Otherwise the component's
        // margins are the smallest x and y, converted by ComponentUtils.transformAxis against
        // bitmapTargetWidth.
        xAxis = xAxis == Integer.MAX_VALUE ? 0 : xAxis;
        yAxis = yAxis == Integer.MAX_VALUE ? 0 : yAxis;
        params.leftMargin = ComponentUtils.transformAxis(xAxis, adConfig.bitmapTargetWidth);
        params.topMargin = ComponentUtils.transformAxis(yAxis, adConfig.bitmapTargetWidth);
        componentLayout.setLayoutParams(params);
        // Subclasses can override getViewId; the default -1 leaves the layout without an id.
        int viewId = getViewId();
        if (viewId != -1) {
            componentLayout.setId(viewId);
        }

        // valueAt walks subViews in ascending key order, so children are added by desc index, and
        // later ones draw above earlier ones in the FrameLayout.
        for (int i = 0; i < subViewCount; i ++) {
            View subView = subViews.valueAt(i);
            // Timer views are given a reference to the layout that contains them.
            if (subView instanceof CountDownTimerView) ((CountDownTimerView) subView).setParentView(componentLayout);
            componentLayout.addView(subView);
        }
        if (listener != null) {
            listener.onAssembleDone(viewIndex, componentLayout);
            TaoLog.Logd("cpm_component", "assemble_done");
        }
    }

    @Override
    public void onRenderComplete(int viewIndex, View view, int childViewId) {
        if (view != null) {
            if (childViewId != -1) {
                view.setId(childViewId);
            }
            subViews.put(viewIndex, view);
            notifyAssembleDone();
        }
    }

    protected int getViewId() {
        return -1;
    }

    /**
     * Receives the assembled FrameLayout together with the viewIndex passed to init.
     */
    public interface OnAssembleListener {
        void onAssembleDone(int viewIndex, View view);
    }
}
