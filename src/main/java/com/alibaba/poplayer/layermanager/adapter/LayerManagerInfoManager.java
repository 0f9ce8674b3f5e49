/*
 * Serves layer-manager config queries. In the main process it answers from LayerManager's config
 * manager directly; elsewhere instance hands out LayerManagerSubAdapter instead.
 */
package com.alibaba.poplayer.layermanager.adapter;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.alibaba.poplayer.layermanager.config.BizConfig;

/**
 * 是否当前正在更新配置信息
 */
public class LayerManagerInfoManager implements ILayerManagerInfo {
    //静态内部类的单例模式
    static class SingletonHolder {
        /**
         * Created on first access of the holder, which happens only through instance in the main
         * process.
         */
        private static ILayerManagerInfo instance = new LayerManagerInfoManager();
        private SingletonHolder() {
        }
    }

    public static ILayerManagerInfo instance() {
        if (!PopLayer.getReference().isMainProcess()) {
            return LayerManagerSubAdapter.instance();
        } else {
            return LayerManagerInfoManager.SingletonHolder.instance;
        }
    }

    @Override
    public boolean isLMConfigUpdating() {
        return LayerManager.instance().getConfigMgr().isUpdating();
    }

    @Override
    public BizConfig getLMBizConfig(String bizName) {
        return LayerManager.instance().getConfigMgr().getBizConfig(bizName);
    }


}
