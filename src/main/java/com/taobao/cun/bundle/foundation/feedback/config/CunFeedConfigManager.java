/*
 * Keeps the live feedback configuration and answers per-page questions about it. asyncUpdateConfig
 * starts an AsyncTask that reads the config center. Screenshot items and the white list are parsed
 * into a fresh CunFeedConfig and copied into the live one on the main thread, while pop-up items
 * are written straight into the live config as each gray-permission check grants them. Lookups
 * first try the exact page, and most then fall back to the ALL_PAGE entry. needPopShow and
 * needScreenshotShow combine the time window, stored counters and configured caps to decide
 * whether to show.
 */
package com.taobao.cun.bundle.foundation.feedback.config;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.AccountTBService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.feedback.util.CommonUtil;
import com.taobao.cun.bundle.foundation.feedback.util.StorageUtil;
import com.taobao.cun.bundle.foundation.gray.CheckDecisionPermissionCallback;
import com.taobao.cun.bundle.foundation.gray.CunGrayService;
import com.taobao.cun.bundle.foundation.storage.ISpStorage;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CunFeedConfigManager {

    private static final String TAG = "CunFeedConfigManager";

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile CunFeedConfigManager manager;

    private InnerTask task;
    private CunFeedConfig feedConfig;


    /**
     * Starts with empty collections so every lookup works, returning no item, before the first
     * update completes.
     */
    private CunFeedConfigManager(){
        feedConfig = new CunFeedConfig();
        feedConfig.popConfigItems = new HashMap<>();
        feedConfig.screenShotConfigItems = new HashMap<>();
        feedConfig.whiteLists = new ArrayList<>();
    }

    public static CunFeedConfigManager getInstance(){
        if(manager == null){
            synchronized (CunFeedConfigManager.class){
                if(manager == null){
                    manager = new CunFeedConfigManager();
                }
            }
        }
        return manager;
    }

    public void asyncUpdateConfig(){
        Logger.d(TAG,"asyncUpdateConfig");
        // An unfinished earlier task is cancelled so that its onPostExecute does not run and
        // cannot overwrite newer results.
        if(task != null && AsyncTask.Status.FINISHED != task.getStatus()){
            task.cancel(true);
        }
        task = new InnerTask();
        task.execute();
    }

    public CunFeedConfig getFeedConfig(){
        return feedConfig;
    }



    /**
     * Looks only at the exact page entry, without the ALL_PAGE fallback; an empty page or a
     * missing entry gives false.
     */
    public boolean showForceCloseButton(String page){
        if(TextUtils.isEmpty(page)){
            return false;
        }
        CunFeedPopConfigItem item =  feedConfig.popConfigItems.get(page);
        if(item == null){
            return false;
        }
        return item.isShowCloseButton();
    }

    /**
     * Also exact-page only: true when the entry exists and its triggerType is 0, which is the
     * item's default.
     */
    public boolean isNeedAutoTrigger(String page){
        CunFeedPopConfigItem item =  feedConfig.popConfigItems.get(page);
        return item != null && item.getTriggerType() == 0 ;
    }

    public String getPopBundleUrl(String page){
        CunFeedPopConfigItem item = getPopConfigItem(page);
        if(item == null){
            return null;
        }
        return item.getBundleUrl();
    }

    /**
     * 获取当前配置的版本（pageId），未配置时返回空串
     */
    public String getPopVersion(String page){
        CunFeedPopConfigItem item = getPopConfigItem(page);
        if(item == null || StringUtil.isBlank(item.pageId)){
            return "";
        }
        return item.pageId;
    }

    /**
     * Names the storage slot for pop-up counts: page "home" with pageId "v2" gives "home_v2", and
     * a blank pageId gives just "home". A new pageId therefore starts a fresh count in
     * needPopShow.
     */
    public String getPopSaveKey(String page){
        CunFeedPopConfigItem item = getPopConfigItem(page);
        if(item == null || StringUtil.isBlank(item.pageId)){
            return page;
        }
        return page + "_" + item.pageId;
    }


    public String getScreenBundleUrl(String page){
        CunFeedScreenConfigItem item = getScreenConfigItem(page);
        if(item == null){
            return null;
        }
        return item.getBundleUrl();
    }

    public String getPopSource(String page){
        CunFeedPopConfigItem item = getPopConfigItem(page);
        if(item == null){
            return null;
        }
        return item.getSource();
    }

    public String getScreenShotSource(String page){
        CunFeedScreenConfigItem item = getScreenConfigItem(page);
        if(item == null){
            return null;
        }
        return item.getSource();
    }

    public String getPopFlags(String page){
        CunFeedPopConfigItem item = getPopConfigItem(page);
        if(item == null){
            return null;
        }
        return item.getFlags();
    }

    public String getScreenFlags(String page){
        CunFeedScreenConfigItem item = getScreenConfigItem(page);
        if(item == null){
            return null;
        }
        return item.getFlags();
    }

    /**
     * Tries the exact page first, then the ALL_PAGE entry; returns null when neither exists.
     */
    private CunFeedPopConfigItem getPopConfigItem(String page){
        CunFeedPopConfigItem item = feedConfig.popConfigItems.get(page);
        if(item == null){
            item = feedConfig.popConfigItems.get(CunFeedConfig.ALL_PAGE);
        }
        return item;
    }

    private CunFeedScreenConfigItem getScreenConfigItem(String page){
        CunFeedScreenConfigItem item = feedConfig.screenShotConfigItems.get(page);
        if(item == null){
            item = feedConfig.screenShotConfigItems.get(CunFeedConfig.ALL_PAGE);
        }
        return item;
    }

    /**
     * Checks run in order, and the first failure returns false. An item must exist; now must pass
     * CommonUtil.isInScopeTime for the item's start and end stamps; the page's stored trigger
     * count must reach triggerTimes; and, unless times is 0 (no cap), the shown count must be
     * below times. Example: triggerTimes 3, times 2, stored trigger count 3 and shown count 1
     * gives true; a shown count of 2 gives false.
     */
    public boolean needPopShow(ISpStorage storage, String page){
        CunFeedPopConfigItem configItem = getPopConfigItem(page);
        if(configItem == null){
            Logger.d(TAG,"not config");
            return false;
        }
        boolean isInTimeScope = CommonUtil.isInScopeTime(System.currentTimeMillis(),configItem.getStartTimeStamp(),configItem.getEndTimeStamp());
        if(!isInTimeScope){
            Logger.d(TAG,"not timeInScope");
            return false;
        }
        // Trigger counts are stored under the plain page, so they carry over when pageId changes,
        // while shown counts below use getPopSaveKey.
        int triggerTimes = StorageUtil.getPopTriggerTimes(storage,page);
        if(triggerTimes < configItem.getTriggerTimes()){
            Logger.d(TAG,"not triggerTime,time = " + triggerTimes);
            return false;
        }
        int popTimes = StorageUtil.getPopTimes(storage,getPopSaveKey(page));
        if(configItem.getTimes() != 0 && popTimes >= configItem.getTimes()){
            Logger.d(TAG,"not times,times = "+popTimes);
            return false;
        }
        return true;
    }

    /**
     * Same as needPopShow without the trigger-count step; the shown count is read under the plain
     * page, and times 0 means no cap.
     */
    public boolean needScreenshotShow(ISpStorage storage, String page){
        CunFeedScreenConfigItem configItem = getScreenConfigItem(page);
        if(configItem == null){
            Logger.d(TAG,"not config");
            return false;
        }
        boolean isInTimeScope = CommonUtil.isInScopeTime(System.currentTimeMillis(),configItem.getStartTimeStamp(),configItem.getEndTimeStamp());
        if(!isInTimeScope){
            Logger.d(TAG,"not timeInScope");
            return false;
        }
        int screenTimes = StorageUtil.getScreenPopTimes(storage,page);
        if(configItem.getTimes() != 0 && screenTimes >= configItem.getTimes()){
            Logger.d(TAG,"not times,times = "+ screenTimes);
            return false;
        }
        return true;
    }

    /**
     * 更新配置线程
     */
    class InnerTask extends AsyncTask<Void,Void,CunFeedConfig>{

        private InnerTask() {}

        /**
         * Runs off the main thread. Screenshot items and the white list go into a new local
         * config, which onPostExecute copies. Pop-up items go to the live config directly, so they
         * change during the update rather than after it.
         */
        @Override
        protected CunFeedConfig doInBackground(Void... params) {

            CunFeedConfig feedConfig = new CunFeedConfig();
            ConfigCenterService configService = BundlePlatform.getService(ConfigCenterService.class);
            parseScreenShotConfig(configService,feedConfig);

            // 弹窗配置通过灰度回调直接写入当前生效的配置
            parsePopConfig(configService, CunFeedConfigManager.this.feedConfig);

            parseWhiteList(configService,feedConfig);

            return feedConfig;
        }

        /**
         * Runs on the main thread and replaces the contents of the live collections in place. The
         * result carries no pop-up items, which parsePopConfig handles separately.
         */
        @Override
        protected void onPostExecute(CunFeedConfig result) {
            feedConfig.screenShotConfigItems.clear();
            feedConfig.screenShotConfigItems.putAll(result.screenShotConfigItems);
            feedConfig.whiteLists.clear();
            feedConfig.whiteLists.addAll(result.whiteLists);
        }

        /**
         * Splits the comma-separated feedback_whitelist_config value into entries exactly as
         * written, without trimming; an empty or missing value leaves the list empty.
         */
        private void parseWhiteList(ConfigCenterService configService, CunFeedConfig feedConfig){
            feedConfig.whiteLists = new ArrayList<>();
            String whiteListConfig = configService.getConfig("feedback_whitelist_config",null);
            if(!TextUtils.isEmpty(whiteListConfig)){
                try {
                    String[] whiteItems = whiteListConfig.split(",");
                    if(whiteItems != null && whiteItems.length > 0){
                        for(String item : whiteItems){
                            feedConfig.whiteLists.add(item);
                        }
                    }
                } catch (Exception e){
                    Logger.log(e);
                }
            }
        }

        /**
         * The screenshot index config lists comma-separated keys. Each key is trimmed and read as
         * its own JSON item, which is stored by targetPage, with a later item replacing an earlier
         * one for the same page. An item that fails to parse is skipped, but any exception in the
         * loop stops the remaining items.
         */
        private void parseScreenShotConfig(ConfigCenterService configService, CunFeedConfig feedConfig){
            feedConfig.screenShotConfigItems = new HashMap<>();
            String itemConfig = configService.getConfig(CunFeedConfig.SCREEN_SHOT_CONFIG,null);
            if(!TextUtils.isEmpty(itemConfig)){
                try{
                    String[] items = itemConfig.split(",");
                    for(String item : items){
                        String config = configService.getConfig(item.trim(),null);
                        CunFeedScreenConfigItem itemObj = parseScreenItem(config);
                        if(itemObj != null){
                            feedConfig.screenShotConfigItems.put(itemObj.getTargetPage(),itemObj);
                        }
                    }

                }catch (Exception e){
                    Logger.log(e);
                }
            }
        }

        /**
         * Replaces the live pop-up map with an empty one at once, so no pop-up is configured until
         * permissions come back; when the user is not logged in, the map stays empty.
         */
        private void parsePopConfig(ConfigCenterService configService, CunFeedConfig feedConfig){
            feedConfig.popConfigItems = new HashMap<>();

            String configItem = configService.getConfig(CunFeedConfig.POP_UP_CONFIG,null);

            final boolean isLogin = BundlePlatform.getService(AccountTBService.class).isLogin();
            if(!isLogin){
                return;
            }

            if(!TextUtils.isEmpty(configItem)){
                try{
                    String[] items = configItem.split(",");
                    for(String item : items){
                        String config = configService.getConfig(item.trim(),null);
                        final CunFeedPopConfigItem itemObj = parsePopItem(config);
                        if(itemObj != null){
                            CunGrayService grayService = BundlePlatform.getService(CunGrayService.class);
                            // A blank decisionId is checked as 0; a non-numeric one throws
                            // NumberFormatException, which is caught below and ends the loop for
                            // the remaining items.
                            long decisionId = StringUtil.isNotBlank(itemObj.decisionId) ? Long.parseLong(itemObj.decisionId) : 0;

                            grayService.checkDecisionPermission(decisionId, "", "", "", new CheckDecisionPermissionCallback() {

                                @Override
                                public void onResult(boolean hasPermission) {
                                    // Only items the gray service grants are added, keyed by
                                    // targetPage; a later grant for the same page replaces the
                                    // earlier one.
                                    if(hasPermission){
                                        feedConfig.popConfigItems.put(itemObj.getTargetPage(),itemObj);
                                    }
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    Logger.log(e);
                }
            }
        }

        /**
         * Returns null for an empty config or for any exception during parsing or on the parsed
         * result, and keeps the raw JSON on success.
         */
        private CunFeedPopConfigItem parsePopItem(String config){
            if(TextUtils.isEmpty(config)){
                return null;
            }

            try {
                CunFeedPopConfigItem item = JSON.parseObject(config,CunFeedPopConfigItem.class);

                item.setOriginJsonString(config);

                return item;
            }catch (Exception e){
                Logger.log(e);
            }
            return null;
        }

        /**
         * Follows the same rules as parsePopItem, for screenshot items.
         */
        private CunFeedScreenConfigItem parseScreenItem(String config){
            if(TextUtils.isEmpty(config)){
                return null;
            }
            try {
                CunFeedScreenConfigItem item = JSON.parseObject(config,CunFeedScreenConfigItem.class);
                item.setOriginJsonString(config);
                return item;
            }catch (Exception e){
                Logger.log(e);
            }
            return null;
        }
    }
}
