/*
 * Entry point for the order list and detail features: it looks up tab and event templates from
 * TemplateManager, builds OrderEventOperation objects, and hands them to OrderService. List
 * searches and detail queries become MTOP requests via sendRequestMtop, using API names and
 * versions from OrderSdk. Event triggers go through startOrderOperate instead. A static filter
 * condition set through setCondition is merged into every list search until free() clears it. Any
 * of these calls can first override some request parameters from OrderSdk's default
 * SharedPreferences.
 */
package com.taobao.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.service.OrderEventOperation;
import com.taobao.order.service.OrderOperateCallback;
import com.taobao.order.service.OrderService;
import com.taobao.order.template.BasicInfo;
import com.taobao.order.template.TemplateManager;
import com.taobao.order.template.event.EventType;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.order.utils.WarnCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表组件入口类
 */
public class OrderEngine {

    /**
     * Global filter, a JSON object string, shared by every caller; mergeCondition layers it over
     * each search's own condition, and its keys win on conflict.
     */
    private static String condition; //筛选条件

    /**
     * The holder class is only loaded on the first getInstance call, so the engine is created
     * lazily and once, with class-loading guaranteeing a single instance.
     */
    static class SingletonHolder {
        private static OrderEngine instance = new OrderEngine();
    }

    /**
     * Touching the template manager here makes sure it exists as soon as the engine does.
     */
    private OrderEngine() {
        TemplateManager.getTemplateManager();
    }

    public static OrderEngine getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Resets shared state but not the singleton itself, so a later getInstance returns the same
     * object without re-running the constructor.
     */
    public static void free() {
        condition = null;

        TemplateManager.free();
        EventType.free();
        OrderService.free();
    }

    /**
     * 设置筛选条件
     *
     * @param condition 筛选条件
     */
    public static void setCondition(String condition) {
        OrderEngine.condition = condition;
    }

    /**
     * 获取tabs列表
     *
     * @return 返回tabs列表
     */
    public List<BasicInfo> getTabInfos() {
        // Tabs are stored as the view template under the key "tabs".
        TemplateManager tm = TemplateManager.getTemplateManager();
        return tm.getViewTemplate("tabs");
    }

    /**
     * 查找某一tab下具体的事件
     *
     * @param code      BasicInfo中的code
     * @param eventCode BasicInfo中的eventId
     * @return 对应的BasicInfo
     */
    public BasicInfo findValidBasicInfo(final String code, final String eventCode) {
        // Same lookup as getBasicInfoByEventCode; null when either code is empty or nothing
        // matches.
        return getBasicInfoByEventCode(code, eventCode);
    }

    public boolean validBasicEvent(final String eventId) {
        // True when the template manager knows the event id, whatever tab it belongs to.
        return TemplateManager.getTemplateManager().getEventByEventId(eventId) != null;
    }

    /**
     * 通过Code和eventId 查找响应的BasicInfo
     */
    public BasicInfo getBasicInfoByEventCode(final String tabCode,
                                             final String eventCode) {
        BasicInfo info = null;
        // An empty or null tab or event code short-circuits to null without touching the template
        // manager.
        if (TextUtils.isEmpty(tabCode) || TextUtils.isEmpty(eventCode)) {
            return info;
        }
        Map<String, BasicInfo> map = TemplateManager.getTemplateManager().getViewTemplateMap(tabCode);
        // A null map means the tab code is unknown, which also yields null.
        return map != null ? map.get(eventCode) : null;
    }

    /**
     * 查询订单列表（异步）
     *
     * @param activity 当前activity
     * @param info     当前基本信息
     * @param page     当前页码
     * @param callback 订单事件操作回调
     */
    public BasicInfo queryOrderList(final Context activity, final BasicInfo info,
                                    final String page, final OrderOperateCallback callback) {
        // With an empty condition, mergeCondition returns the global condition unchanged, so only
        // that filter can apply.
        searchOrder(activity, info, page, "", callback);
        return info;
    }

    /**
     * 搜索订单列表（异步）
     *
     * @param activity  当前activity
     * @param info      当前基本信息
     * @param page      当前页码
     * @param condition 条件json字符串
     * @param callback  订单事件操作回调
     */
    public BasicInfo searchOrder(final Context activity, final BasicInfo info, final String page,
                                 final String condition, final OrderOperateCallback callback) {
        final String anchor = null;
        // The page string fills the operation's anchor slot, the condition slot and component are
        // null, and the index is -1; the search condition travels only in the request parameters.
        OrderEventOperation eo = generateOrderOperate(info, page, anchor,
                null, -1, OrderEventOperation.EVENT_OPERATE_TAG_LIST, callback);
        HashMap<String, String> params = new HashMap<>();
        // info is dereferenced here, so it must not be null.
        params.put("tabCode", info.code);
        params.put("page", page);

        //获取全局设置的条件参数
        String s = mergeCondition(condition, OrderEngine.condition);
        // The key is left out entirely when neither the caller's nor the global condition yields
        // anything.
        if (!TextUtils.isEmpty(s)) {
            params.put("condition", s);
        }
        //demo测试使用
        SharedPreferences preferences = OrderSdk.getSharedPreferences();
        // Preferences are null before OrderSdk.init or after OrderSdk.free, which skips every
        // override below.
        if (preferences != null) {
            String userId = preferences.getString("mockUserId", null);
            if (!TextUtils.isEmpty(userId)) {
                params.put("testUserId", userId);
            }

            String itemTitle = preferences.getString("mockItemTitle", null);
            if (!TextUtils.isEmpty(itemTitle)) {
                // A non-empty mockItemTitle replaces the whole condition, discarding the merged
                // one.
                JSONObject conditionJson = new JSONObject();
                conditionJson.put("itemTitle", itemTitle);
                params.put("condition", conditionJson.toJSONString());
            }

            String orderId = preferences.getString("mockOrderId", null);
            if (!TextUtils.isEmpty(orderId)) {
                // Runs after the title check, so when both mock values are set the orderId-only
                // condition is what gets sent.
                JSONObject conditionJson = new JSONObject();
                conditionJson.put("orderId", orderId);
                params.put("condition", conditionJson.toJSONString());
            }
        }

        // Network timing is started only for the first page, so later pages are not measured.
        if ("1".equals(page)) {
            OrderProfiler.commitBegin(WarnCode.MODULE, WarnCode.FROM_LIST, WarnCode.NET_TIME);
        }
        OrderService.getInstance().sendRequestMtop(eo, OrderSdk.getListApiName(), OrderSdk.getListApiV(), params);
        return info;
    }

    /**
     * 查询详情（异步）
     *
     * @param activity     Context对象
     * @param mainOrderId  当前主定单id
     * @param archive      查询是否归档
     * @param component    对应的storage中component对象
     * @param operateCallback  订单事件操作回调
     */
    public BasicInfo queryOrderDetail(final Context activity, final String mainOrderId,
                                      final boolean archive, final StorageComponent component,
                                      final OrderOperateCallback operateCallback) {

        BasicInfo o = new BasicInfo();
        o.eventId = "queryOrderDetail";

        StorageComponent useComponent = null;
        final String nextEventId = null;
        if (component != null) {
            useComponent = component;
            // The caller's component is modified in place, so it keeps this order id and archive
            // flag afterwards.
            useComponent.setMainOrderId(mainOrderId);
            useComponent.setArchive(String.valueOf(archive));
        } else {
            useComponent = new StorageComponent();
            useComponent.setMainOrderId(mainOrderId);
            useComponent.setArchive(String.valueOf(archive));
        }

        // The null nextEventId is stored as the operation's extra.
        final OrderEventOperation eo = generateOrderOperate(o, useComponent, -1,
                OrderEventOperation.EVENT_OPERATE_TAG_DETAIL, nextEventId, operateCallback);
		HashMap<String, String> params = new HashMap<>();
        params.put("bizOrderId", mainOrderId);
        // archive is sent as the text "true" or "false".
        params.put("archive", String.valueOf(archive));

        //demo测试使用
        SharedPreferences preferences = OrderSdk.getSharedPreferences();
        if (preferences != null) {
            String userId = preferences.getString("mockUserId", "");
            if (!TextUtils.isEmpty(userId)) {
                params.put("testUserId", userId);
            }
        }
        // Unlike the list, every detail request starts a timing measurement.
        OrderProfiler.commitBegin(WarnCode.MODULE, WarnCode.FROM_DETAIL, WarnCode.NET_TIME);
        OrderService.getInstance().sendRequestMtop(eo, OrderSdk.getDetailApiName(), OrderSdk.getDetailApiV(), params);
        // Returns the BasicInfo held by the operation, unlike triggerEvent, which returns the
        // caller's object.
        return o;
    }

    public BasicInfo queryOrderDetail(final Context activity, final String mainOrderId,
                                      final boolean archive, final OrderOperateCallback operateCallback) {
        return queryOrderDetail(activity, mainOrderId, archive, null, operateCallback);
    }

    /**
     * 触发已知基本信息的事件
     *
     * @param activity    当前activity
     * @param info        当前基本信息
     * @param component   操作参数(可为空)
     * @param callBack    操作完成后 回调接口(可为空)
     * @return 当前基本信息
     */
    public BasicInfo triggerEvent(final Context activity, final BasicInfo info,
                                  final StorageComponent component, final OrderOperateCallback callBack) {
        final String anchor = null;
        return triggerEvent(activity, info, anchor, component, -1, callBack);
    }

    public BasicInfo triggerEvent(final Context activity, final BasicInfo info,
                                  final StorageComponent component, final int index, final OrderOperateCallback callBack) {
        final String anchor = null;
        return triggerEvent(activity, info, anchor, component, index, callBack);
    }

    /**
     * 触发已知基本信息的事件(根据反馈的结果，触发下一个事件)
     *
     * @param activity    当前activity
     * @param info        当前基本信息
     * @param anchor      锚点(可为空)
     * @param component   操作参数(可为空)
     * @param callBack    操作完成后 回调接口(可为空)
     * @return 当前基本信息
     */
    public BasicInfo triggerEvent(final Context activity, final BasicInfo info, final String anchor,
                                  final StorageComponent component, final OrderOperateCallback callBack) {

        // The event is described by a fresh copy of code, eventId and nextEventId, so the
        // operation does not hold the caller's BasicInfo.
        BasicInfo o = new BasicInfo();
        o.code = info.code;
        o.eventId = info.eventId;
        o.nextEventId = info.nextEventId;
        // Here the anchor travels in the extra slot under the "mtop" tag, and the index is -1.
        final OrderEventOperation eo = generateOrderOperate(o, component, -1,
                "mtop", anchor, callBack);

        performEventOperation(eo);
        return info;
    }


    /**
     * Same as the overload above except that the caller chooses the index.
     */
    public BasicInfo triggerEvent(final Context activity, final BasicInfo info, final String anchor,
                                  final StorageComponent component, final int index, final OrderOperateCallback callBack) {

        BasicInfo o = new BasicInfo();
        o.code = info.code;
        o.eventId = info.eventId;
        o.nextEventId = info.nextEventId;
        final OrderEventOperation eo = generateOrderOperate(o, component, index,
                "mtop", anchor, callBack);

        performEventOperation(eo);
        return info;
    }

    /**
     * 触发当前未知基本信息事件
     *
     * @param activity    当前基本信息
     * @param eventId     当前事件ID
     * @param anchor      锚点(可为空)
     * @param component   操作参数(可为空)
     * @param callBack    操作完成后 回调接口
     * @return BasicInfo 事件基本信息
     */
    public BasicInfo triggerEvent(final Context activity, final String eventId, final String anchor,
                                  final StorageComponent component, final OrderOperateCallback callBack) {
        BasicInfo info = new BasicInfo();
        info.eventId = eventId;
        // Without a tab code, the event is identified by its id alone.
        info.code = null;

        // Delegates with index -1, the same index the index-less overloads use.
        return triggerEvent(activity, info, anchor, component, -1, callBack);
    }


    public BasicInfo triggerEvent(final Context activity, final String eventId, final String anchor,
                                  final StorageComponent component, final int index, final OrderOperateCallback callBack) {
        BasicInfo info = new BasicInfo();
        info.eventId = eventId;
        info.code = null;

        return triggerEvent(activity, info, anchor, component, index, callBack);
    }

    public void cancelQuery(final BasicInfo queryInfo) {
        // Passes the BasicInfo straight to OrderService to cancel the matching operation.
        OrderService.getInstance().cancelOrderOperate(queryInfo);
    }


    /**
     * 合并请求参数
     *
     * @param condition     特殊条件(用户输入)
     * @param sharedPrefs   特殊条件(全局设置)
     */
    private String mergeCondition(final String condition, final String sharedPrefs) {
        // Parse failures in either string fall to the catch, which returns the global string as it
        // is.
        try {
            JSONObject conditionObj = JSONObject.parseObject(condition);
            JSONObject safeJson = JSONObject.parseObject(sharedPrefs);
            // No usable caller condition leaves the global one, possibly null.
            if (conditionObj == null) {
                return sharedPrefs;
            } else {
                if (safeJson == null) {
                    return condition;
                } else {
                    // Global keys overwrite the caller's: caller {"a":1,"b":2} with global {"b":3}
                    // gives {"a":1,"b":3}.
                    for (String key : safeJson.keySet()) {
                        conditionObj.put(key, safeJson.get(key));
                    }
                    return conditionObj.toString();
                }
            }
        } catch (Exception e) {
            return sharedPrefs;
        }
    }


    /**
     * 生成事件操作对象
     */
    private OrderEventOperation generateOrderOperate(final BasicInfo info, final StorageComponent component,
                                                     final int page, final String tag, final String extra, final OrderOperateCallback operateCallback) {
        // Used by event triggers and detail queries; it fills the extra slot and leaves anchor and
        // condition unset.
        OrderEventOperation eventOperation = new OrderEventOperation();
        eventOperation.setTag(tag);
        eventOperation.setInfo(info);
        eventOperation.setComponent(component);
        eventOperation.setIndex(page);
        eventOperation.setOperateCallback(operateCallback);
        eventOperation.setExtra(extra);
        return eventOperation;
    }


    /**
     * Used by list searches; it fills anchor and condition instead of extra.
     */
    private OrderEventOperation generateOrderOperate(final BasicInfo info, final String anchor,final String condition, final StorageComponent component,
                                                     final int page, final String tag, final OrderOperateCallback operateCallback) {
        OrderEventOperation eventOperation = new OrderEventOperation();
        eventOperation.setTag(tag);
        eventOperation.setInfo(info);
        eventOperation.setComponent(component);
        eventOperation.setIndex(page);
        eventOperation.setOperateCallback(operateCallback);
        eventOperation.setAnchor(anchor);
        eventOperation.setCondition(condition);
        return eventOperation;
    }


    /**
     * 订单事件操作
     */
    private void performEventOperation(OrderEventOperation eventOperation) {
        // Runs the operation through OrderService without building request parameters here.
        OrderService.getInstance().startOrderOperate(eventOperation);
    }
}
