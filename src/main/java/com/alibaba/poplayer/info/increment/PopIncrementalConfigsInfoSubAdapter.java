/*
 * Non-main-process side of the incremental config store. Every setter and getter forwards to
 * PopAidlInfoManager, and no file is used here. readAndSetup does nothing, and getFilePath returns
 * an empty string for every domain.
 */
package com.alibaba.poplayer.info.increment;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

public class PopIncrementalConfigsInfoSubAdapter implements IPopIncrementalConfigsInfo{


    /**
     * Get singleton
     */
    public static PopIncrementalConfigsInfoSubAdapter instance() {
        return SingletonHolder.instance;
    }

    @Override
    public void readAndSetup() {
        // do nothing
    }

    @Override
    public void putIncrementalConfigs(List<BaseConfigItem> json){
        // The list is handed to PopAidlInfoManager unchanged. Filtering of null or empty JSON
        // happens only in the main-process writer.
        PopAidlInfoManager.instance().putIncrementalConfigs(json);
    }

    @Override
    public void setIncrementMaxEffectTimeSec(long maxEffectTimeSec){
        PopAidlInfoManager.instance().setIncrementMaxEffectTime(maxEffectTimeSec);
    }

    @Override
    public long getIncrementMaxEffectTime() {
        return PopAidlInfoManager.instance().getIncrementMaxEffectTime();
    }

    @Override
    public void updateIncrementEnable(boolean isEnable){
        PopAidlInfoManager.instance().updateIncrementEnable(isEnable);
    }

    @Override
    public boolean isIncrementEnable() {
        return PopAidlInfoManager.instance().isIncrementEnable();
    }

    @Override
    public String getFilePath(int domain){
        // No path exists in this process, whatever domain is passed.
        return "";
    }


    static class SingletonHolder {
        private static PopIncrementalConfigsInfoSubAdapter instance = new PopIncrementalConfigsInfoSubAdapter();

        private SingletonHolder() {
        }
    }

}
