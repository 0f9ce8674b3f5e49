/*
 * Answers the same config queries as LayerManagerInfoManager by forwarding them to
 * PopAidlInfoManager; LayerManagerInfoManager.instance returns this adapter outside the main
 * process.
 */
package com.alibaba.poplayer.layermanager.adapter;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.layermanager.config.BizConfig;

public class LayerManagerSubAdapter implements ILayerManagerInfo {
    //静态内部类的单例模式
    static class SingletonHolder {
        private static ILayerManagerInfo instance = new LayerManagerSubAdapter();
        private SingletonHolder() {
        }
    }

    public static ILayerManagerInfo instance() {
        return LayerManagerSubAdapter.SingletonHolder.instance;
    }


    @Override
    public boolean isLMConfigUpdating() {
        // Both answers come from PopAidlInfoManager rather than from LayerManager.
        return PopAidlInfoManager.instance().isLMConfigUpdating();
    }

    @Override
    public BizConfig getLMBizConfig(String bizName) {
        return PopAidlInfoManager.instance().getLMBizConfig(bizName);
    }


}
