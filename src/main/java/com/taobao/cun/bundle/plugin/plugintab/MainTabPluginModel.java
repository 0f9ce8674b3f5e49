/*
 * Runs a network fetch of a tab plugin group through PluginService and reduces the outcome to a
 * success flag for the caller. A non-empty list counts as success and is traced; a null or empty
 * list and a request failure both report false, with failures traced when a response message is
 * present. The list itself is not passed on, so the callers shown read the group back from
 * PluginService's cache.
 */
package com.taobao.cun.bundle.plugin.plugintab;

import android.widget.Toast;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.plugin.PluginGroupCallback;
import com.taobao.cun.bundle.plugin.PluginModel;
import com.taobao.cun.bundle.plugin.PluginService;
import com.taobao.cun.util.Logger;

import java.util.List;

public class MainTabPluginModel {

    public interface MainTabLoadCallback {
        void onLoadTabComplete(boolean success);
    }

    public static void getMainTabPluginFromNet(String tabPluginGroup, final MainTabLoadCallback mainTabLoadCallback) {
        Logger.i("tabPlugin","getMainTabPluginFromNet");
        BundlePlatform.getService(PluginService.class).getMyPluginGroupListFromNet(tabPluginGroup, new PluginGroupCallback() {
            @Override
            public void onSuccess(List<PluginModel> pluginModels) {
                // An empty group is reported as false, the same as a request failure, and is not
                // traced.
                if (pluginModels == null || pluginModels.isEmpty()) {
                    if (mainTabLoadCallback != null) {
                        mainTabLoadCallback.onLoadTabComplete(false);
                    }
                } else {
                    if (mainTabLoadCallback != null) {
                        mainTabLoadCallback.onLoadTabComplete(true);
                    }
                    PluginTabTraceUtil.traceSuccess("DYNAMIC_TAB_PLUGIN", "TabPlugin");
                }
            }

            @Override
            public void onFailure(ResponseMessage message) {
                if (CunAppContext.isDebugMode()) {
                    Toast.makeText(BundlePlatform.getContext(), "拉取tab插件失败： " + message.genMessage(), Toast.LENGTH_SHORT).show();
                }
                if (mainTabLoadCallback != null) {
                    mainTabLoadCallback.onLoadTabComplete(false);
                }
                if (message != null) {
                    PluginTabTraceUtil.traceFail("DYNAMIC_TAB_PLUGIN", "TabPlugin", message.genMessage(), message.getRetCode(), message.getRetMsg());
                }
            }
        });
    }
}
