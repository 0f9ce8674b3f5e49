/*
 * A RelativeLayout that owns one DinamicXEngine and shows a single DinamicX section inside an
 * inflated container. loadDinamicView reads the section's "template" object and resolves a
 * DXTemplateItem, either from an in-view cache or by download and fetch. It reuses the current
 * DXRootView when the view's tag matches the template identifier, otherwise creates a new one,
 * then renders the section data into it. When the engine reports template updates, successful ones
 * evict their cache entries and the last section is loaded again.
 */
package com.alibaba.taobao.cun.cundynamic.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taobao.cun.cundynamic.R;
import com.alibaba.taobao.cun.cundynamic.dinamicx.handler.DXCtOpenPageEventHandler;
import com.alibaba.taobao.cun.cundynamic.dinamicx.handler.DXCtToastEventHandler;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.monitor.DXAppMonitor;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CunDinamicXView extends RelativeLayout implements IDXNotificationListener {
    /**
     * When true, loadDinamicView also asks the engine to prefetch and adds the elapsed nanoseconds
     * to prefetchDataAllTime.
     */
    private boolean isPrefetch = false;//是否预加载模板
    private long prefetchDataAllTime = 0;
    /**
     * Last section passed to loadDinamicView, loaded again when a template update notification
     * arrives.
     */
    private JSONObject dinamicSectionData;
    private DinamicXEngine dinamicXEngine;
    /**
     * Resolved templates keyed by getIdentifier(), so a repeated template skips download and
     * fetch; entries are removed only on a successful update notification.
     */
    private Map<String, DXTemplateItem> dxTemplateItemCache = new HashMap<>();

    private DTemplateManager.CacheStrategy cacheStrategy;
    private String module;
    /**
     * Container inside the inflated layout; loadDinamicView keeps at most one DXRootView in it,
     * tagged with its template identifier.
     */
    private RelativeLayout parentView;

    public CunDinamicXView(Context context) {
        super(context);
        initView();
    }

    public CunDinamicXView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CunDinamicXView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CunDinamicXView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root's width and height come from the addView call
        // below.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_cun_dinamic, null);
        parentView = (RelativeLayout) inflate.findViewById(R.id.view_cun_dinamic_parent);
        initDinamicXEngine();
        addView(inflate, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    /**
     * 初始化UI引擎
     */
    private void initDinamicXEngine() {
        module = "cun";
        // Module name "cun" puts the engine config and the template manager's cache strategy in
        // the same namespace.
        DXEngineConfig config = new DXEngineConfig.Builder(module)
                .withDowngradeType(1)
                .build();
        //创建引擎
        dinamicXEngine = new DinamicXEngine(config);
        //引擎注册监听动态化更新通知
        dinamicXEngine.registerNotificationListener(this);
        //注册Event事件
        //打开Activity
        dinamicXEngine.registerEventHandler(DXCtOpenPageEventHandler.DX_EVENT_CTOPENPAGE, new DXCtOpenPageEventHandler());
        //Toast提示Event
        dinamicXEngine.registerEventHandler(DXCtToastEventHandler.DX_EVENT_CTTOAST, new DXCtToastEventHandler());


        /**
         *  设置模板缓存策略，使用默认策略
         */
        cacheStrategy = DTemplateManager.CacheStrategy.STRATEGY_DEFAULT;
        // The cache strategy is set on the module-wide template manager, not on this engine
        // instance.
        DTemplateManager.templateManagerWithModule(module).setCacheStrategy(cacheStrategy);
        /**
         * 每次，初始化完Engine的设置一下，日志等级
         *
         */
        DXAppMonitor.setMonitorLevel(1);
    }


    /**
     * A null section is ignored and leaves the previous section and view in place.
     */
    public void loadDinamicView(JSONObject dinamicSectionData) {
        if (dinamicSectionData == null) {
            return;
        }

        this.dinamicSectionData = dinamicSectionData;

        // The item starts blank and is filled from the section's template below before any lookup;
        // only the optional prefetch sees it empty.
        DXTemplateItem dxTemplateItem = new DXTemplateItem();

        if (isPrefetch) {//是否预取模板
            long t = System.nanoTime();
            dinamicXEngine.prefetchTemplate(getContext(), dinamicSectionData, dxTemplateItem, 0);
            prefetchDataAllTime += System.nanoTime() - t;
        }

        JSONObject template = (JSONObject) dinamicSectionData.get("template");
        if (template != null) {
            try {
                // A blank or missing version defaults to 1; a non-numeric one throws, is caught at
                // the end, and nothing is rendered for this call.
                dxTemplateItem.version = StringUtil.isNotBlank(template.getString("version")) ? Long.parseLong(template.getString("version")) : 1;
                dxTemplateItem.name = template.getString("name");
                dxTemplateItem.templateUrl = template.getString("url");


                String identifier = dxTemplateItem.getIdentifier();
                // On a cache hit the stored item is used as is, with no new download.
                if (dxTemplateItemCache.containsKey(identifier)) {
                    DXTemplateItem dxTemplateItem1 = dxTemplateItemCache.get(identifier);
                    Log.d("loadDinamicView", "命中 dxTemplateItemCache");
                    dxTemplateItem = dxTemplateItem1;
                } else {
                    List<DXTemplateItem> list = new ArrayList<>();
                    list.add(dxTemplateItem);
                    // Downloads this one template, then asks the engine for its local copy; a null
                    // result leaves the current view unchanged.
                    dinamicXEngine.downLoadTemplates(list);
                    Log.d("loadDinamicView", "下载 downLoadTemplates");
                    dxTemplateItem = dinamicXEngine.fetchTemplate(dxTemplateItem);
                    Log.d("loadDinamicView", "fetchTemplate");
                }


                if (dxTemplateItem != null) {

                    DXRootView dxRootView = null;
                    String identifier1 = dxTemplateItem.getIdentifier();
                    // The resolved item is cached under its own identifier, which is also the tag
                    // used for view reuse.
                    dxTemplateItemCache.put(identifier1, dxTemplateItem);
                    // The shown view is reused only if it is a DXRootView tagged with this
                    // identifier; a different template gets a new view.
                    if (parentView.getChildCount() > 0 && parentView.getChildAt(0) instanceof DXRootView && identifier1.equals(parentView.getChildAt(0).getTag())) {
                        Log.d("loadDinamicView", "命中 dxRootView缓存");
                        dxRootView = (DXRootView) parentView.getChildAt(0);
                    } else {
                        Log.d("loadDinamicView", "dinamicXEngine createView");
                        DXResult<DXRootView> dxResult = dinamicXEngine.createView(getContext(), dxTemplateItem);
                        if (dxResult.result != null) {
                            dxRootView = dxResult.result;
                            dxRootView.setTag(identifier1);
                            // Old children are removed only after a view was created, so a failed
                            // createView leaves the previous view on screen without re-rendering
                            // it.
                            parentView.removeAllViews();
                            parentView.addView(dxRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                            Log.d("loadDinamicView", "parentView addView");
                        } else if (dxResult.getError() != null) {
                            Log.e("loadDinamicView", "dxResult: " + dxResult.getError().toString());
                        }

                    }


                    if (dxRootView != null) {
                        // Rendering runs for both reused and new root views, so the same template
                        // with new data only re-binds.
                        DXResult<DXRootView> dxRenderResult = dinamicXEngine.renderTemplate(dxRootView, dinamicSectionData);
                        Log.d("loadDinamicView", "dinamicXEngine renderTemplate");
                        if (dxRenderResult.getError() != null) {
                            Log.e("loadDinamicView", "renderDxResult: " + dxRenderResult.getError().toString());
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing, download, creation or rendering is only logged.
                Log.e("loadDinamicView", e.getMessage());
            }
        }
    }

    /**
     * 当模板升级时，此方法被回调，通过List<DXTemplateUpdateRequest> 可以获取到升级的模板列表
     *
     * @param notificationResult
     */
    @Override
    public void onNotificationListener(DXNotificationResult notificationResult) {
        Log.d("dinamicX", "onNotificationListener");
        // Either list being non-empty triggers a full reload of the last section.
        if (notificationResult.templateUpdateRequestList.size() > 0 || notificationResult.finishedTemplateItems.size() > 0) {
            for (DXTemplateUpdateRequest request : notificationResult.templateUpdateRequestList) {
                Log.d("CunDinamicXPresenter", "onNotificationListener: " + (notificationResult.finishedTemplateItems != null && notificationResult.finishedTemplateItems.size() > 0 ? notificationResult.finishedTemplateItems.get(0).name : "no finishedTemplateItem"));
                // A successful update (reason 1000) evicts the item so the reload downloads it
                // again; for other reasons the reload uses the cached item.
                if (request.reason == 1000) {//更新成功时
                    dxTemplateItemCache.remove(request.item.getIdentifier());
                }
            }
            // If no section was loaded yet this is null, and loadDinamicView returns at once.
            loadDinamicView(dinamicSectionData);
        }
    }
}
