/*
 * Holds the order template configuration in static maps and answers lookups by view key or event
 * id. isValidTemplate parses the five TEMPLATE_KEY sections of a JSON object into mTemplatesMap
 * and clears everything if any section is missing. updateTemplateMap then rebuilds the four
 * code-keyed BasicInfo maps from it. getEventByEventId reads the "event" section, and the tab list
 * is built locally by TemplateTools when the singleton is constructed. Because the maps are
 * static, free clears them in place and drops the singleton, and the next getTemplateManager
 * rebuilds the tabs.
 */
package com.taobao.order.template;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.template.event.BaseEvent;
import com.taobao.order.template.event.EventTemplate;
import com.taobao.order.utils.OrderProfiler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TemplateManager {

    private static final String TAG = "TemplateManager";
    /**
     * Code reads this by position: 0 outterurl, 1 event, 2 suborderop, 3 orderop, 4 batchop.
     * Reordering it changes which map each getter and updateTemplateMap use.
     */
    public static final String[] TEMPLATE_KEY = {"outterurl", "event", "suborderop",
            "orderop", "batchop"};
    private static final String EVENT = "event";
    private static TemplateManager mTemplateManager;

    /**
     * Static, so contents outlive a recreated singleton unless free clears them.
     */
    private static Map<String, Templates> mTemplatesMap = new HashMap<>();
    private static Map<String, BasicInfo> mOrderOp = new HashMap<>();
    private static Map<String, BasicInfo> mOuterUrl = new HashMap<>();
    private static Map<String, BasicInfo> mSubOrderOp = new HashMap<>();
    private static Map<String, BasicInfo> mBatchOp = new HashMap<>();

    private static Map<String, BasicInfo> mTabs = new HashMap<>();

    private static ArrayList<BasicInfo> mTabLists = new ArrayList<>();


    public synchronized static TemplateManager getTemplateManager() {
        if (mTemplateManager == null) {
            mTemplateManager = new TemplateManager();
        }
        return mTemplateManager;
    }

    private TemplateManager() {
        initTabs();
    }

    private void initTabs() {
        // free empties mTabLists, so a manager created afterwards rebuilds both tab structures.
        if (mTabLists == null || mTabLists.isEmpty()) {
            mTabLists = TemplateTools.getTabsList();
            mTabs = TemplateTools.getTabsMap(mTabLists);
        }
    }

    private boolean isEmptyTemplates() {
        return mTemplatesMap == null || mTemplatesMap.isEmpty();
    }

    public ArrayList<BasicInfo> getViewTemplate(String viewKey) {
        if (TextUtils.isEmpty(viewKey)) {
            return null;
        }
        // "tabs" always answers from the built-in list; other keys work only after a parse, and
        // "event" returns null because it is not a BasicTemplate.
        if ("tabs".equals(viewKey)) {
            return mTabLists;
        }
        if (mTemplatesMap.get(viewKey) instanceof BasicTemplate) {
            return ((BasicTemplate) mTemplatesMap.get(viewKey)).templates;
        }
        return null;
    }

    /**
     * Builds a code-to-BasicInfo map for one section, skipping entries with no code; a repeated
     * code keeps the last entry. Returns null when the section is absent.
     */
    private Map<String, BasicInfo> getNewTemplateMap(String viewKey) {
        if (isEmptyTemplates() || TextUtils.isEmpty(viewKey) || !mTemplatesMap.containsKey(viewKey)) {
            return null;
        }
        Map<String, BasicInfo> basicInfoMap = new ConcurrentHashMap<>();
        if (mTemplatesMap.get(viewKey) instanceof BasicTemplate) {
            for (BasicInfo info : ((BasicTemplate)mTemplatesMap.get(viewKey)).templates) {
                if (info != null && !TextUtils.isEmpty(info.code)) {
                    basicInfoMap.put(info.code, info);
                }
            }
        }
        return basicInfoMap;
    }

    /**
     * Serves the maps built by updateTemplateMap rather than parsing again; "event" and unknown
     * keys return null.
     */
    public Map<String, BasicInfo> getViewTemplateMap(String viewKey) {
        if (TextUtils.isEmpty(viewKey)) {
            return null;
        }
        if ("tabs".equals(viewKey)) {
            return mTabs;
        }
        if (TEMPLATE_KEY[0].equals(viewKey)) { //outterurl
            return mOuterUrl;
        } else if (TEMPLATE_KEY[2].equals(viewKey)) { //suborderop
            return mSubOrderOp;
        } else if (TEMPLATE_KEY[3].equals(viewKey)) { //orderop
            return mOrderOp;
        } else if (TEMPLATE_KEY[4].equals(viewKey)) { //batchop
            return mBatchOp;
        } else {
            return null;
        }
    }

    public BaseEvent getEventByEventId(String eventId) {  //根据eventId key查询相应的eventList节点
        if (TextUtils.isEmpty(eventId)) {
            return null;
        }
        // Returns null until a JSON object with an "event" section has passed isValidTemplate.
        if (isEmptyTemplates() || !mTemplatesMap.containsKey(EVENT)) {
            OrderProfiler.e(TAG, "getEventByEventId no event map");
            return null;
        }
        if (mTemplatesMap.get(EVENT) instanceof EventTemplate) {
            return (((EventTemplate)mTemplatesMap.get(EVENT)).getEvent(eventId));
        }
        OrderProfiler.e(TAG, "getEventByEventId no eventId:" + eventId);
        return null;
    }

    public boolean isValidTemplate(JSONObject json) { //根据jsonObject校验并解析该json是否是有效模板
        if (json == null) {
            OrderProfiler.e(TAG, " template String is null");
            return false;
        }
        // On failure, all template and code maps are emptied but the tab list is kept, so events
        // and operations stay unavailable until a valid object is loaded.
        if(isValidContent(json) == false){ //FIXME 这里其实把每条事件都解析成了fastJson对象，可重点优化该处逻辑
            OrderProfiler.e(TAG, "template lack content");
            mTemplatesMap.clear();
            mOuterUrl.clear();
            mSubOrderOp.clear();
            mOrderOp.clear();
            mBatchOp.clear();
            return false;
        } else {
            return true;
        }
    }

    /**
     * True only once each of the four code maps holds at least one entry and the event section is
     * loaded, which needs isValidTemplate and then updateTemplateMap.
     */
    public boolean isValidInstance() {  //各模板均已加载
        return  (mOuterUrl.size() > 0)
                && (mSubOrderOp.size() > 0)
                && (mOrderOp.size() > 0)
                && (mBatchOp.size() > 0)
                && (mTemplatesMap.size() > 0)
                && mTemplatesMap.containsKey(EVENT)
                && mTemplatesMap.get(EVENT) != null;
    }

    private boolean isValidContent(JSONObject json) {
        // The new map replaces mTemplatesMap before completeness is checked; on an incomplete
        // result, isValidTemplate then clears it.
        Map<String, Templates> templateMap = new ConcurrentHashMap<>();
        try {
            for (int i = 0; i < TEMPLATE_KEY.length; i++) {
                if (json.containsKey(TEMPLATE_KEY[i])) {
                    Templates object;
                    if (TEMPLATE_KEY[i].equals(EVENT)) { //事件模板
                        // The event section is parsed by EventTemplate; the other sections are
                        // bound to BasicTemplate by fastjson. A null result is left out and later
                        // counts as missing.
                        object = EventTemplate.parseTemplate(json.getJSONObject(TEMPLATE_KEY[i]));
                    } else { //定义basicTemplate
                        object = json.getObject(TEMPLATE_KEY[i], BasicTemplate.class);
                    }
                    if (object != null) {
                        templateMap.put(TEMPLATE_KEY[i], object);
                    }
                }
            }
            mTemplatesMap = templateMap;
            for (int i = 0; i < TEMPLATE_KEY.length; i++) {
                if (!mTemplatesMap.containsKey(TEMPLATE_KEY[i])) {
                    OrderProfiler.e(TAG, " template lack " + TEMPLATE_KEY[i]);
                    return false;   //缺少任何一个模板都视为无效
                }
            }
            return true;
        } catch (Exception e) {
            OrderProfiler.e(TAG, "updateTemplateMapByJson parse json exception");
        }
        return false;
    }

    /**
     * Call only after a successful isValidTemplate. Each map is replaced by a new one, or by null
     * if its section is absent.
     */
    public void updateTemplateMap() {
        mOuterUrl = getNewTemplateMap(TEMPLATE_KEY[0]);
        mSubOrderOp = getNewTemplateMap(TEMPLATE_KEY[2]);
        mOrderOp = getNewTemplateMap(TEMPLATE_KEY[3]);
        mBatchOp = getNewTemplateMap(TEMPLATE_KEY[4]);
    }

    /**
     * Does not touch OrderService; callers holding the old map objects see them emptied.
     */
    public static void free() {
        if (mTemplatesMap != null) {
            mTemplatesMap.clear();
        }
        if (mOuterUrl != null) {
            mOuterUrl.clear();
        }
        if (mSubOrderOp != null) {
            mSubOrderOp.clear();
        }
        if (mOrderOp != null) {
            mOrderOp.clear();
        }
        if (mBatchOp != null) {
            mBatchOp.clear();
        }
        if (mTabs != null) {
            mTabs.clear();
        }
        if (mTabLists != null) {
            mTabLists.clear();
        }
        mTemplateManager = null;
    }
}
