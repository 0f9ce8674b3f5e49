/*
 * Loads the tool-zone plugin cells for a group from the local plugin cache and converts each
 * cached plugin into a CunPluginCell with id, name, icon and route. The cache key is scoped to the
 * current user through Constant.appendUserIdKey. When the cache yields nothing or the load fails,
 * the callback gets the one-cell default list instead. As a result, every callback path hands the
 * caller a non-empty list.
 */
package com.alibaba.cun.assistant.module.home.model;

import android.widget.Toast;

import com.alibaba.cun.assistant.work.config.Constant;
import com.alibaba.cun.assistant.work.model.CunPartnerPluginModel;
import com.alibaba.cun.assistant.work.model.bean.CunPartnerPlugin;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.plugin.PluginModel;
import com.taobao.cun.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ToolsZoneModel {

    public interface ToolsZoneLoadCallback {
        /**
         * The flag is true in every call this class makes, including the fallback paths.
         */
        void onLoad(List<CunPluginCell> cells, boolean ret);

    }

    public static void getToolsZoneFromCache(final ToolsZoneLoadCallback toolsZoneLoadCallback, String groupId) {
        CunPartnerPluginModel.getPluginListCacheByGroup(Constant.appendUserIdKey("PLUGIN_ALL_SAVE_KEY"), groupId, new CunPartnerPluginModel.LoadPluginFromCacheCallBack() {
            @Override
            public void onSuccess(List<CunPartnerPlugin> pluginList) {
                List<CunPluginCell> cells = new ArrayList<>();
                // A null or empty cache falls back to the default list rather than an empty one.
                if (pluginList == null || pluginList.size() == 0) {
                    toolsZoneLoadCallback.onLoad(getDefaultToolsZone(), true);
                    return;
                }
                for (PluginModel pluginModel : pluginList) {
                    Logger.i("ToolsZoneModel", "pluginId: " + pluginModel.getId());
                    cells.add(new CunPluginCell(pluginModel.getId(), pluginModel.getName(), pluginModel.getIconUri(), pluginModel.getUri()));
                }
                toolsZoneLoadCallback.onLoad(cells, true);
            }

            @Override
            public void onFailure(String errorMsg) {
                toolsZoneLoadCallback.onLoad(getDefaultToolsZone(), true);
                // The failure toast appears only in debug mode; in other builds the caller just
                // gets the default list.
                if (CunAppContext.isDebugMode()) {
                    Toast.makeText(BundlePlatform.getContext(), "拉取面板插件失败： " + errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a new list holding a single scan-code cell on each call, so callers can modify it
     * without affecting later calls.
     */
    public static List<CunPluginCell> getDefaultToolsZone() {
        List<CunPluginCell> pluginCellList = new ArrayList<>();
        pluginCellList.add(new CunPluginCell("cunpartnerhomeToolScanCode",
            "扫一扫",
            "https://gw.alicdn.com/tfs/TB1a3fikBfH8KJjy1XbXXbLdXXa-108-108.png",
            "cunpartner://service/scancode?type=767&hasTab=false"));
        return pluginCellList;
    }

}
