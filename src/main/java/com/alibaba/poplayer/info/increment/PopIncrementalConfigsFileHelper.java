/*
 * Stores the main process's incremental page configs in a file and keeps their enable flag and max
 * effect time in shared preferences. readAndSetup reads the file on a background AsyncTask and
 * passes the set of JSON strings to PopLayer.initCacheConfigIncrementalAsync on the main thread.
 * putIncrementalConfigs collects the non-empty, de-duplicated JSON strings of the given items and
 * writes them as one JSON array. Turning increments off also clears the increment configs held by
 * the page trigger's config manager. Outside the main process, instance() returns the forwarding
 * adapter instead of this class.
 */
package com.alibaba.poplayer.info.increment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.PoplayerInfoSharePreference;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.page.PageTriggerService;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.Utils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PopIncrementalConfigsFileHelper implements IPopIncrementalConfigsInfo{
    private static final String FILE_NAME = "pop_incremental_configs";



    /**
     * Get singleton
     */
    public static IPopIncrementalConfigsInfo instance() {
        // In a non-main process every call goes through PopIncrementalConfigsInfoSubAdapter, so
        // this class's file and preference code runs only in the main process.
        if (!PopLayer.getReference().isMainProcess()) {
            return PopIncrementalConfigsInfoSubAdapter.instance();
        }
        return SingletonHolder.instance;
    }

    @Override
    public void readAndSetup() {
        try {
            // Domain 2 is the only domain that getFilePath maps to a file. The result reaches
            // onPostExecute, which runs on the main thread.
            new ReadJsonFileTask(2).execute();
        } catch (Throwable e) {
            PopLayerLog.dealException("PopIncrementalConfigsFileHelper.readAndSetup.error.", e);
        }
    }
    // 上一次异步写文件任务
    private WriteJsonFileTask mWriteTask;

    @Override
    public void putIncrementalConfigs(List<BaseConfigItem> json){
        try {
            // 假如上一次任务没有执行完毕，把上一次的任务cancel掉
            if(mWriteTask != null && AsyncTask.Status.FINISHED != mWriteTask.getStatus()){
                mWriteTask.cancel(true);
            }

            mWriteTask = new WriteJsonFileTask(2, json);
            mWriteTask.execute();
        } catch (Throwable e) {
            PopLayerLog.dealException("PopIncrementalConfigsFileHelper.putPersistentTimeTravelSec.error.", e);
        }
    }

    @Override
    public void setIncrementMaxEffectTimeSec(long maxEffectTimeSec){
        PoplayerInfoSharePreference.setIncrementMaxEffectTime(maxEffectTimeSec);
    }

    @Override
    public long getIncrementMaxEffectTime() {
        return PoplayerInfoSharePreference.getIncrementMaxEffectTime();
    }

    @Override
    public void updateIncrementEnable(boolean isEnable){
        PoplayerInfoSharePreference.updateIsIncrementEnable(isEnable);
        // Enabling loads nothing here. Only disabling touches the in-memory configs.
        if(!isEnable) {
            PageTriggerService.instance().getConfigMgr().clearIncrementConfigs();
        }
    }

    @Override
    public boolean isIncrementEnable(){
        return PoplayerInfoSharePreference.isIncrementEnable();
    }


    @SuppressLint("StaticFieldLeak")
    class WriteJsonFileTask extends AsyncTask<String, Void, Void> {


        private int domain;
        private List<BaseConfigItem> configItems;

        WriteJsonFileTask(int domain, List<BaseConfigItem> json) {
            this.domain = domain;
            this.configItems = json;
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // A null list leaves the existing file as it is. An empty list writes an empty
                // set.
                if(configItems == null){
                    return null;
                }
                // The HashSet drops duplicates and order. For example, items with json "a", "a",
                // null and "" produce the set {"a"}, which is written as ["a"].
                Set<String> jsonSet = new HashSet<>();
                for (BaseConfigItem configItem: configItems) {
                    if(configItem == null || TextUtils.isEmpty(configItem.json)){
                        continue;
                    }
                    jsonSet.add(configItem.json);

                }

                Utils.saveStringToFile(getFilePath(domain), JSON.toJSONString(jsonSet));
            } catch (Throwable e) {
                PopLayerLog.dealException("WriteJsonFileTask.saveStringToFile.error.", e);
            }

            return null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ReadJsonFileTask extends AsyncTask<String, Void, Set<String>> {
        private int domain;

        ReadJsonFileTask(int domain) {
            this.domain = domain;
        }

        @Override
        protected Set<String> doInBackground(String... params) {

            try {
                String json = Utils.getStringFromFile(getFilePath(domain));
                if(TextUtils.isEmpty(json)){
                    return null;
                }
                // The anonymous TypeReference subclass keeps the generic type, so fastjson builds
                // a HashSet<String> instead of a plain JSON array.
                return JSON.parseObject(json,new TypeReference<HashSet<String>>(){}.getType());
            } catch (Throwable e) {
                PopLayerLog.dealException("ReadJsonFileTask.doInBackground.error.",e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Set<String> json) {
            super.onPostExecute(json);
            // json is null when the file is empty or when reading or parsing failed, and it is
            // passed on unchanged.
            PopLayer.getReference().initCacheConfigIncrementalAsync(domain, json);
        }
    }



    @Override
    public String getFilePath(int domain) {
        // Domain 2 gives <filesDir>/pop/pop_incremental_configs_page. Any other domain, for
        // example 1, returns an empty string.
        String filePath = "";
        if(domain == 2) {
            filePath = PopLayer.getReference().getApp().getFilesDir().getAbsolutePath()
                    + File.separator + "pop" + File.separator + FILE_NAME + "_page";
        }
        return filePath;
    }

    /**
     * The JVM creates the instance once, the first time instance() reaches this holder in the main
     * process.
     */
    static class SingletonHolder {
        private static IPopIncrementalConfigsInfo instance = new PopIncrementalConfigsFileHelper();

        private SingletonHolder() {
        }
    }
}
