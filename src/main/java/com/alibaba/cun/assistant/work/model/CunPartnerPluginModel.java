/*
 * Loads the workbench plugin list from the network, caches it per user in SpCacheUtil, and turns
 * the cached application group into display tips. getAllPluginFromNet fetches every plugin and
 * then the home order. On a pool thread it records newly seen application ids, marks home plugins
 * with their order, and saves the full list. getApplicationPluginTips later reads that cache back
 * through getPluginListCacheByGroup, and updatePluginOrderToNet sends an edited home order to the
 * server. The cache keys are shared between these steps, so the order of writes in
 * getAllPluginFromNet decides what the new-plugin check compares against. Cache reads and
 * getAllPluginFromNet post their callbacks to the main looper, while updatePluginOrderToNet calls
 * back straight from the API callback.
 */
package com.alibaba.cun.assistant.work.model;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.alibaba.cun.assistant.work.config.Constant;
import com.alibaba.cun.assistant.work.model.bean.CunPartnerPlugin;
import com.alibaba.cun.assistant.work.model.bean.HomePluginOrderResponse;
import com.alibaba.cun.assistant.work.model.bean.PluginEmptyTip;
import com.alibaba.cun.assistant.work.model.bean.PluginListResponse;
import com.alibaba.cun.assistant.work.model.bean.PluginTip;
import com.alibaba.cun.assistant.work.model.bean.PluginTitleTip;
import com.alibaba.cun.assistant.work.tools.BaseTraceUtil;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.dragview.bean.Tip;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作台插件 model
 */

public class CunPartnerPluginModel {

    /**
     * Receives the cached plugins of one group; getPluginListCacheByGroup posts both methods to
     * the main looper, and onFailure means the cache was missing or empty.
     */
    public interface LoadPluginFromCacheCallBack {
        void onSuccess(List<CunPartnerPlugin> pluginList);

        void onFailure(String message);
    }

    /**
     * onSuccess gets the full display list (section titles, plugin tips and possibly one trailing
     * padding tip) plus the home subset sorted by added order.
     */
    public interface PluginTipsCallback {
        void onSuccess(List<Tip> pluginTip, List<Tip> pluginTipsHome);

        void onFailure(String message);
    }

    /**
     * onSuccess fires once the list is cached, even when the order request failed; a response
     * without a plugin list fires neither method.
     */
    public interface LoadAllPluginFromNetCallback {
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * Receives plugin ids in home order; an empty list also stands for a response without data.
     */
    public interface PluginOrderCallback {
        void onSuccess(List<String> pluginIdOrder);

        void onFailure(String message);
    }

    /**
     * onSuccess fires only when the server's data.result is the string true; every other outcome
     * calls onFailure with a user-facing message.
     */
    public interface UpdateOrderCallback {
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * Builds display tips from the cached application group. It adds a title tip whenever the ext
     * section changes, one PluginTip per plugin that has a uri, and a home subset. Both callbacks
     * run on the main thread because the cache read posts there, and a null callback returns
     * before any work.
     */
    public static void getApplicationPluginTips(final PluginTipsCallback pluginTipsCallback) {
        if (pluginTipsCallback == null) {
            return;
        }

        CunPartnerPluginModel.getPluginListCacheByGroup(Constant.appendUserIdKey("PLUGIN_ALL_SAVE_KEY"), "cunpartner-applications", new LoadPluginFromCacheCallBack() {
            @Override
            public void onSuccess(List<CunPartnerPlugin> pluginList) {
                List<Tip> pluginTips = new ArrayList<>();
                List<Tip> pluginSectionTips = new ArrayList<>();
                List<Tip> pluginTipsHome = new ArrayList<>();

                // Ids saved by saveNewPluginFlag; a plugin listed here is shown as new even when
                // its own newEnable flag is false.
                List<String> pluginNewEnableList = SpCacheUtil.getInstance().getArrayObject(Constant.appendUserIdKey("NEED_NEW_FLAG_APPLICATION_ID_SAVE_KEY"), String.class);

                // A title is added only when the section differs from the previous one, so
                // sections should arrive grouped: the sequence A, A, B, A yields titles A, B, A.
                String lastSection = "";
                for (int i = 0; i < pluginList.size(); i++) {
                    CunPartnerPlugin plugin = pluginList.get(i);
                    if (plugin == null) {
                        continue;
                    }

                    // Plugins without a uri are dropped, but the index i passed to PluginTip still
                    // counts them.
                    if (StringUtil.isEmpty(plugin.getUri())) {
                        continue;
                    }

                    // 提取section
                    if (StringUtil.isNotBlank(plugin.getExt())) {
                        // A malformed ext only costs its section title; the plugin tip below is
                        // still added.
                        try {
                            JSONObject object = new JSONObject(plugin.getExt());
                            if (object.has("section")) {
                                String sectionStr = object.getString("section");
                                if (StringUtil.isNotBlank(sectionStr) && !sectionStr.equals(lastSection)) {
                                    PluginTitleTip sectionTip = new PluginTitleTip(sectionStr);
                                    pluginTips.add(sectionTip);
                                    pluginSectionTips.add(sectionTip);
                                    lastSection = sectionStr;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    PluginTip pluginTip = new PluginTip(plugin.getName(), i, plugin.getIconUri(), plugin.getUri(), plugin.getId(), plugin
                            .isHomePlugin(), plugin.isNewEnable());

                    if (pluginNewEnableList != null && pluginNewEnableList.contains(plugin.getId())) {
                        pluginTip.setNew(true);
                    }

                    pluginTips.add(pluginTip);

                    // Tips whose isHasAdd is true also go to the home list, with the plugin's
                    // cached home order as their sort key.
                    if (pluginTip.isHasAdd()) {
                        pluginTip.setAddedOrder(plugin.getHomePluginOrder());
                        pluginTipsHome.add(pluginTip);
                    }
                }

                // 填充空白区域
                int fillMorePluginHeight = (UIHelper.getScreenHeight(BundlePlatform.getContext()) - UIHelper.dip2px(BundlePlatform.getContext(),
                        420.0F));
                // The padding base is screen height minus 420 dp, split into fifths, and fewer
                // plugins after the last title get more padding. Example: a 1920 px screen with
                // 420 dp at 1260 px gives 660, so 3 trailing plugins add 660 / 5 * 4 = 528 px, 10
                // add 264 px, and 13 or more get a fixed 32 dp.
                try {
                    if (pluginTips.isEmpty() || pluginSectionTips.isEmpty()) {
                        // 没有插件 or 没有更多插件
                    } else {
                        int fill = pluginTips.indexOf(pluginSectionTips.get(pluginSectionTips.size() - 1));
                        if (fill != -1) {
                            // Counts the tips after the last section title, which are the plugins
                            // of the final section.
                            int morePluginSize = pluginTips.size() - 1 - fill;
                            if (morePluginSize <= 4) {
                                PluginEmptyTip pluginEmptyTip = new PluginEmptyTip(fillMorePluginHeight / 5 * 4);
                                pluginTips.add(pluginEmptyTip);
                            } else if (morePluginSize <= 8) {
                                PluginEmptyTip pluginEmptyTip = new PluginEmptyTip(fillMorePluginHeight / 5 * 3);
                                pluginTips.add(pluginEmptyTip);
                            } else if (morePluginSize <= 12) {
                                PluginEmptyTip pluginEmptyTip = new PluginEmptyTip(fillMorePluginHeight / 5 * 2);
                                pluginTips.add(pluginEmptyTip);
                            } else {
                                PluginEmptyTip pluginEmptyTip = new PluginEmptyTip(UIHelper.dip2px(BundlePlatform.getContext(), 32.0F));
                                pluginTips.add(pluginEmptyTip);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while sizing the padding falls back to the fixed 32 dp tip.
                    PluginEmptyTip pluginEmptyTip = new PluginEmptyTip(UIHelper.dip2px(BundlePlatform.getContext(), 32.0F));
                    pluginTips.add(pluginEmptyTip);
                }

                // 排序工作台
                Collections.sort(pluginTipsHome, new Comparator<Tip>() {
                    @Override
                    public int compare(Tip o1, Tip o2) {
                        // Sorts ascending by added order; Collections.sort is stable, so pairs
                        // that compare as 0 (nulls or non-PluginTip entries) keep their list
                        // order.
                        if (o1 == null || o2 == null) {
                            return 0;
                        }

                        if (o1 instanceof PluginTip && o2 instanceof PluginTip) {
                            return ((PluginTip) o1).getAddedOrder() - ((PluginTip) o2).getAddedOrder();
                        }

                        return 0;
                    }
                });

                pluginTipsCallback.onSuccess(pluginTips, pluginTipsHome);
            }

            @Override
            public void onFailure(String message) {
                pluginTipsCallback.onFailure(message);
            }
        });
    }

    /**
     * Sends request id 0 with no arguments and parses the body as PluginListResponse, then chains
     * the order request and the cache writes through callbacks.
     */
    public static void getAllPluginFromNet(final LoadAllPluginFromNetCallback callback) {
        BundlePlatform.getService(ApiService.class).sendRequest(0,
                "mtop.taobao.youpin.partner.getallplugins",
                "2.0",
                new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int i, @NonNull Object o, Object... objects) {
                        super.onSuccess(i, o, objects);
                        BaseTraceUtil.traceSuccess("CUN_PLUGIN", "CunGetMyAllPlugin");
                        final PluginListResponse pluginListResponse = (PluginListResponse) o;
                        // A response without data or list returns here, so the caller gets neither
                        // onSuccess nor onFailure.
                        if (pluginListResponse.getData() == null) {
                            return;
                        }
                        if (pluginListResponse.getData().list == null) {
                            return;
                        }
                        CunPartnerPluginModel.getHomePluginOrder(new PluginOrderCallback() {
                            @Override
                            public void onSuccess(final List<String> pluginIdList) {
                                // 子线程 cache
                                ThreadPool.getInstance().getPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 异步缓存新插件标示
                                        CunPartnerPluginModel.saveNewPluginFlag(pluginListResponse.getData().list);
                                        // Sets the home flag and order on the plugin objects of
                                        // this same list, so the savePluginListCache call that
                                        // follows stores them.
                                        CunPartnerPluginModel.updateHomePluginOrderToCache(pluginIdList, pluginListResponse.getData().list);
                                        CunPartnerPluginModel.savePluginListCache(pluginListResponse.getData().list, Constant
                                                .appendUserIdKey("PLUGIN_ALL_SAVE_KEY"));

                                        // The callback goes back to the main looper only after all
                                        // three cache writes finish.
                                        Handler mainThread = new Handler(Looper.getMainLooper());
                                        mainThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.onSuccess();
                                                }
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String message) {
                                // Without an order, the list is cached as received: no new-plugin
                                // flags or home order are written, yet the caller still gets
                                // onSuccess.
                                CunPartnerPluginModel.savePluginListCache(pluginListResponse.getData().list, Constant.appendUserIdKey(
                                        "PLUGIN_ALL_SAVE_KEY"));

                                Handler mainThread = new Handler(Looper.getMainLooper());
                                mainThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, ResponseMessage responseMessage) {
                        super.onFailure(i, responseMessage);

                        // A network failure posts onFailure to the main looper with a fixed retry
                        // message.
                        Handler mainThread = new Handler(Looper.getMainLooper());
                        mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure("拉取所有插件失败，请检查网络后重试");
                                }
                            }
                        });

                        BaseTraceUtil.traceFail("CUN_PLUGIN", "CunGetMyAllPlugin", responseMessage.genMessage(), responseMessage
                                .getRetCode(), responseMessage.getRetMsg());
                    }
                },
                null,
                PluginListResponse.class);
    }

    /**
     * Flags application-group plugins whose ids were absent from the previously cached id list;
     * for example, cached a, b and received a, b, c flag only c. With no previous cache (first
     * load) nothing is flagged. When nothing is new, the earlier flag list and enable flag stay as
     * they were.
     */
    private static void saveNewPluginFlag(List<CunPartnerPlugin> plugins) {
        List<String> cacheList = null;
        ArrayList<String> newEnableIdList = new ArrayList<>();

        cacheList = SpCacheUtil.getInstance().getArrayObject(Constant.appendUserIdKey("PLUGIN_APPLICATION_ID_SAVE_KEY"), String.class);

        // 首次无缓存时不标记新插件
        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }

        for (CunPartnerPlugin cunPartnerPlugin : plugins) {
            if ("cunpartner-applications".equals(cunPartnerPlugin.getGroup())) {
                if (!cacheList.contains(cunPartnerPlugin.getId())) {
                    newEnableIdList.add(cunPartnerPlugin.getId());
                }
            }
        }

        if (!newEnableIdList.isEmpty()) {
            SpCacheUtil.getInstance().saveObject(Constant.appendUserIdKey("NEED_NEW_FLAG_APPLICATION_ID_SAVE_KEY"), newEnableIdList);
            // commit blocks until the write finishes; getAllPluginFromNet runs this on a pool
            // thread.
            SpCacheUtil.getInstance().getSharedPreferences().edit().putBoolean(Constant.appendUserIdKey(
                    "NEED_NEW_FLAG_ENABLE_SAVE_KEY"), true).commit();
        }
    }

    /**
     * Stores the whole list under key, reusing it when it is already an ArrayList and copying it
     * otherwise. plugins must not be null, since the ArrayList copy constructor throws on null.
     */
    private static void savePluginListCache(List<CunPartnerPlugin> plugins, String key) {
        ArrayList<CunPartnerPlugin> finalHomePluginList = null;
        if (plugins instanceof ArrayList) {
            finalHomePluginList = (ArrayList<CunPartnerPlugin>) plugins;
        } else {
            finalHomePluginList = new ArrayList<>(plugins);
        }
        SpCacheUtil.getInstance().saveObject(key, finalHomePluginList);
    }

    /**
     * For each id in pluginIdOrder, marks the matching application-group plugin as home with its
     * index as order, so the order x, y gives x order 0 and y order 1. Plugins missing from the
     * order keep the home flag they arrived with. It changes the passed plugin objects, then saves
     * the group's id list and the home list. It returns false without writing when either argument
     * is null.
     */
    private static boolean updateHomePluginOrderToCache(List<String> pluginIdOrder, List<CunPartnerPlugin> plugins) {
        if (pluginIdOrder == null || plugins == null) {
            return false;
        }

        ArrayList<CunPartnerPlugin> finalHomePluginList = new ArrayList<>();
        ArrayList<String> pluginAllIdList = new ArrayList<>();

        // The group id list is filled inside this outer loop, so an empty pluginIdOrder saves an
        // empty id list, and the next saveNewPluginFlag then flags nothing. A duplicate id in the
        // order adds the same plugin twice, and both entries hold the later index.
        for (int i = 0; i < pluginIdOrder.size(); i++) {
            for (CunPartnerPlugin pluginTemp : plugins) {
                if ("cunpartner-applications".equals(pluginTemp.getGroup())) {
                    // 插件在首页工作台顺序
                    if (StringUtil.isNotBlank(pluginIdOrder.get(i)) && pluginIdOrder.get(i).equals(pluginTemp.getId())) {
                        pluginTemp.setHomePlugin(true);
                        pluginTemp.setHomePluginOrder(i);
                        finalHomePluginList.add(pluginTemp);
                    }

                    // 所有村小二应用分组插件顺序
                    if (!pluginAllIdList.contains(pluginTemp.getId())) {
                        pluginAllIdList.add(pluginTemp.getId());
                    }
                }
            }
        }

        // 缓存应用分组中的插件id列表
        SpCacheUtil.getInstance().saveObject(Constant.appendUserIdKey("PLUGIN_APPLICATION_ID_SAVE_KEY"), pluginAllIdList);
        // 缓存工作台需要展示的插件
        SpCacheUtil.getInstance().saveObject(Constant.appendUserIdKey("PLUGIN_HOME_SAVE_KEY"), finalHomePluginList);

        return true;
    }

    /**
     * Reads the cached list on a pool thread, keeps plugins whose group equals group, and posts
     * the result to the main looper; group must not be null. A missing or empty cache gives
     * onFailure, while a cache without plugins of that group gives onSuccess with an empty list.
     */
    public static void getPluginListCacheByGroup(final String finalSaveKey, final String group, final LoadPluginFromCacheCallBack
            cacheCallBack) {
        if (cacheCallBack == null) {
            return;
        }

        ThreadPool.getInstance().getPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<CunPartnerPlugin> pluginListCache = SpCacheUtil.getInstance().getArrayObject(finalSaveKey, CunPartnerPlugin.class);

                if (pluginListCache == null || pluginListCache.isEmpty()) {
                    Handler mainThread = new Handler(Looper.getMainLooper());
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            cacheCallBack.onFailure("未获取到插件缓存");
                        }
                    });
                } else {
                    final List<CunPartnerPlugin> pluginListGroup = new ArrayList<>();
                    for (CunPartnerPlugin plugin : pluginListCache) {
                        if (group.equals(plugin.getGroup())) {
                            pluginListGroup.add(plugin);
                        }
                    }

                    // 回到主线程回调
                    Handler mainThread = new Handler(Looper.getMainLooper());
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            cacheCallBack.onSuccess(pluginListGroup);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the server's home order and calls back directly, without posting to the main looper.
     * A null response or data yields an empty order rather than a failure.
     */
    private static void getHomePluginOrder(final PluginOrderCallback orderCallback) {
        if (orderCallback == null) {
            return;
        }

        BundlePlatform.getService(ApiService.class).sendRequest(0,
                "mtop.taobao.youpin.partner.getpluginorder",
                "2.0",
                new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int i, @NonNull Object o, Object... objects) {
                        super.onSuccess(i, o, objects);
                        BaseTraceUtil.traceSuccess("CUN_PLUGIN", "CunGetMyApplicationOrder");

                        HomePluginOrderResponse response = (HomePluginOrderResponse) o;
                        if (response == null || response.getData() == null) {
                            orderCallback.onSuccess(new ArrayList<String>());
                            return;
                        }

                        if (response.getData().pluginOrder == null) {
                            response.getData().pluginOrder = new ArrayList<>();
                        }

                        // maxCount is stored under a key not passed through appendUserIdKey,
                        // unlike the other keys here; a non-numeric value is ignored.
                        if (StringUtil.isNotBlank(response.getData().maxCount)) {
                            try {
                                SpCacheUtil.getInstance().getSharedPreferences().edit().putInt("PLUGIN_HOME_MAX_COUNT_SAVE_KEY",
                                        Integer.parseInt(response.getData().maxCount)).commit();
                            } catch (Exception e) {
                            }
                        }

                        orderCallback.onSuccess(response.getData().pluginOrder);
                    }

                    @Override
                    public void onFailure(int i, ResponseMessage responseMessage) {
                        super.onFailure(i, responseMessage);

                        BaseTraceUtil.traceFail("CUN_PLUGIN",
                                "CunGetMyApplicationOrder",
                                responseMessage.genMessage(),
                                responseMessage.getRetCode(),
                                responseMessage.getRetMsg());

                        orderCallback.onFailure("网络错误，请检查网络后重试");
                    }
                },
                null,
                HomePluginOrderResponse.class);
    }

    /**
     * Sends the home order as a JSON array string of PluginTip ids in the order of tips, skipping
     * entries that are not PluginTip; tips with ids a and b send ["a","b"].
     */
    public static void updatePluginOrderToNet(List<Tip> tips, final UpdateOrderCallback orderCallback) {
        List<String> pluginIdList = new ArrayList<>();
        for (Tip pluginTip : tips) {
            if (pluginTip instanceof PluginTip) {
                pluginIdList.add(((PluginTip) pluginTip).getPluginId());
            }
        }

        String plugins = com.alibaba.fastjson.JSONObject.toJSONString(pluginIdList);

        HashMap<String, Object> args = new HashMap<>();
        args.put("pluginOrder", plugins);

        BundlePlatform.getService(ApiService.class).sendRequest(0,
                "mtop.taobao.youpin.partner.updatepluginorder",
                "2.0",
                new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int i, @NonNull Object o, Object... objects) {
                        super.onSuccess(i, o, objects);

                        // The response class is null, so onSuccess is expected to receive raw
                        // bytes; anything else falls through to the unknown-error failure.
                        if (o instanceof byte[]) {
                            byte[] temp = (byte[]) o;
                            try {
                                String jsonStr = new String(temp);
                                // Decodes with the platform default charset. org.json's
                                // getJSONObject and getString throw when a key is missing, so a
                                // body without data.result ends in the catch and the unknown-error
                                // failure. {"data":{"result":"true"}} gives onSuccess, and result
                                // false gives the save-failed message.
                                JSONObject object = new JSONObject(jsonStr);
                                if (object.getJSONObject("data") != null && StringUtil.isNotBlank(object.getJSONObject("data").getString("result"))) {
                                    if ("true".equals(object.getJSONObject("data").getString("result"))) {
                                        BaseTraceUtil.traceSuccess("CUN_PLUGIN", "CunUpdateMyApplicationOrder");
                                        if (orderCallback != null) {
                                            orderCallback.onSuccess();
                                        }
                                    } else {
                                        BaseTraceUtil.traceFail("CUN_PLUGIN",
                                                "CunUpdateMyApplicationOrder",
                                                "update result=false",
                                                "200",
                                                "update result=false");
                                        if (orderCallback != null) {
                                            orderCallback.onFailure("保存失败，请重试");
                                        }
                                    }
                                    // A non-blank result has already been reported, so the generic
                                    // failure below is skipped.
                                    return;
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (orderCallback != null) {
                            orderCallback.onFailure("未知错误，请重试");
                        }
                    }

                    @Override
                    public void onFailure(int i, ResponseMessage responseMessage) {
                        super.onFailure(i, responseMessage);

                        BaseTraceUtil.traceFail("CUN_PLUGIN",
                                "CunUpdateMyApplicationOrder",
                                responseMessage.genMessage(),
                                responseMessage.getRetCode(),
                                responseMessage.getRetMsg());

                        if (orderCallback != null) {
                            orderCallback.onFailure("网络异常，请检查网络后重试");
                        }
                    }
                },
                args,
                null);

    }
}
