/*
 * Fetches every plugin of the user from the gateway in one request and keeps only those whose
 * group equals the requested one. It saves that filtered list under a per-user key built from the
 * group, then hands the list to the callback. The cache read builds the same key, so it returns
 * what the last successful fetch of that group stored for the current user.
 */
package com.taobao.cun.bundle.plugin;

import android.support.annotation.NonNull;

import com.alibaba.cun.assistant.work.config.Constant;
import com.alibaba.cun.assistant.work.model.bean.CunPartnerPlugin;
import com.alibaba.cun.assistant.work.model.bean.PluginListResponse;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's plugin groups: the gateway's list of all the user's plugins, of which a group is the
 * plugins that name it; the last fetched group is kept per user.
 */
public class PluginServiceImpl implements PluginService {

    @Override
    public void getMyPluginGroupListFromNet(final String group, final PluginGroupCallback callback) {
        // The last argument names PluginListResponse as the response class, which is why onSuccess
        // can cast data to it.
        BundlePlatform.getService(ApiService.class).sendRequest(0, "mtop.taobao.youpin.partner.getallplugins", "2.0",
                new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int id, @NonNull Object data, Object... objects) {
                        PluginListResponse.PluginResult result = ((PluginListResponse) data).getData();
                        ArrayList<PluginModel> plugins = new ArrayList<>();
                        // A missing result or list still leads to a save and to onSuccess with an
                        // empty list, replacing any earlier cached group.
                        if (result != null && result.list != null) {
                            for (CunPartnerPlugin plugin : result.list) {
                                // group must not be null, since equals is called on it for each
                                // plugin.
                                if (group.equals(plugin.getGroup())) {
                                    plugins.add(plugin);
                                }
                            }
                        }
                        // The save comes before the callback, so a cache read made inside
                        // onSuccess already sees the new list.
                        SpCacheUtil.getInstance().saveObject(Constant.appendUserIdKey("PLUGIN_GROUP_" + group), plugins);
                        callback.onSuccess(plugins);
                    }

                    @Override
                    public void onFailure(int id, ResponseMessage message) {
                        // A failure leaves the cached list as it was.
                        callback.onFailure(message);
                    }
                }, null, PluginListResponse.class);
    }

    @Override
    public List<PluginModel> getMyPluginGroupListFromCache(String group) {
        List<PluginModel> plugins = SpCacheUtil.getInstance().getArrayObject(Constant.appendUserIdKey("PLUGIN_GROUP_" + group), PluginModel.class);
        // A group never saved gives a new empty list, never null, so callers can iterate without a
        // check.
        return plugins == null ? new ArrayList<PluginModel>() : plugins;
    }
}
