/*
 * Fills the home screen's grid of partner plugins from a per-user cache, and can refresh that
 * cache over the network first. getContent inflates the zone once and connects a PluginAdapter to
 * the grid. loadData always draws the cached list first; when asked, it then fetches from the
 * network and draws again. Every network reply, success or failure, posts a HomeRefreshMessage on
 * the default EventBus.
 */
package com.alibaba.cun.assistant.module.home.plugin;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.config.Constant.ServiceRequestFlag;
import com.alibaba.cun.assistant.module.home.message.HomeRefreshMessage;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.config.Constant;
import com.alibaba.cun.assistant.work.model.CunPartnerPluginModel;
import com.alibaba.cun.assistant.work.model.bean.CunPartnerPlugin;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PluginController {
    private PluginAdapter adapter;
    private View content;
    private GridView pluginTable;
    private View emptyView;
    private View titleView;
    private boolean needHideTitle;

    private static final String PLUGIN_GROUP = "cunpartner-applications";
    private static final String MORE_ENTRANCE_URL = "https://gw.alicdn.com/tfs/TB1AKj2e29TBuNjy0FcXXbeiFXa-96-96.png";

    /**
     * Inflates the layout on the first call and returns the same view after that. The adapter and
     * the view fields exist only once this has run.
     */
    public View getContent(Context context) {
        if (content == null) {
            content = View.inflate(context, R.layout.home_plugin_zone, null);
            initView(context);
        }
        return content;
    }

    private void initView(Context context) {
        pluginTable = (GridView) content.findViewById(R.id.home_plugin_table);
        emptyView = content.findViewById(R.id.home_plugin_error_tv);
        titleView = content.findViewById(R.id.home_plugin_title);
        // needHideTitle is read only here, so calling setNeedHideTitle after the first getContent
        // does not change the title.
        titleView.setVisibility(needHideTitle ?  View.GONE: View.VISIBLE);
        adapter = new PluginAdapter(context);
        pluginTable.setAdapter(adapter);
    }

    /**
     * The cached list is drawn at once, so the grid has content while the request runs. With
     * jump2Net false the method stops after that.
     */
    public void loadData(boolean jump2Net) {
    loadCacheData();
        if (jump2Net){
            CunPartnerPluginModel.getAllPluginFromNet(new CunPartnerPluginModel.LoadAllPluginFromNetCallback() {
                @Override
                public void onSuccess() {
                    HomeTraceUtil.traceSuccess("ApplicationPlugin");
                    // After a successful fetch the cache is read again and the grid is redrawn
                    // from it.
                    loadCacheData();
                    sendLoadDataCompleteMessage();
                }

                @Override
                public void onFailure(String retCode) {
                    // On failure the cache is read again only when the grid is still empty; a
                    // filled grid is left as it is.
                    if (adapter != null && adapter.getCount() == 0) {
                        loadCacheData();
                    }
                    sendLoadDataCompleteMessage();
                    HomeTraceUtil.traceFail("ApplicationPlugin", retCode, "500", retCode);
                }
            });
        }
    }

    /**
     * All three keys get the user id appended, so each account has its own plugin list, new-badge
     * switch and badged ids. When no list is cached, an empty grid shows the error view and a
     * filled one keeps its content. Nothing happens before getContent has created the adapter.
     */
    public void loadCacheData(){
        List<CunPartnerPlugin> pluginList = SpCacheUtil.getInstance()
                .getArrayObject(Constant.appendUserIdKey("PLUGIN_HOME_SAVE_KEY"),
                        CunPartnerPlugin.class);
        Boolean showNewFlag = SpCacheUtil.getInstance().getSharedPreferences()
                .getBoolean(Constant.appendUserIdKey("NEED_NEW_FLAG_ENABLE_SAVE_KEY"), false);
        List<String> needNewFlagApplicationIds = SpCacheUtil.getInstance()
                .getArrayObject(Constant.appendUserIdKey("NEED_NEW_FLAG_APPLICATION_ID_SAVE_KEY"),String.class);
        // A missing id list counts as no badged plugins, so the adapter never receives null.
        if (needNewFlagApplicationIds == null) {
            needNewFlagApplicationIds = new ArrayList<String>();
        }
        if (pluginList == null) {
            if (adapter != null && adapter.getCount() == 0) {
                showEmptyView();
            } else if (adapter != null) {
                showContentView();
            }
        } else {
            if (adapter != null && content != null) {
                content.setVisibility(View.VISIBLE);
                // Adds a fixed last entry that routes to home/myPlugin. Its badge follows the
                // cached switch, which is false when unset. For example, three cached plugins give
                // four cells, and the fourth is this entry.
                CunPartnerPlugin cunPartnerPlugin = new CunPartnerPlugin();
                cunPartnerPlugin.setIconUri(MORE_ENTRANCE_URL);
                cunPartnerPlugin.setName("更多");
                cunPartnerPlugin.setUri("home/myPlugin");
                cunPartnerPlugin.setNewEnable(showNewFlag);
                pluginList.add(cunPartnerPlugin);
                adapter.update(pluginList, needNewFlagApplicationIds);
                if (adapter != null && adapter.getCount() == 0) {
                    showEmptyView();
                } else {
                    showContentView();
                }
            }
        }
    }

    /**
     * Needs initView to have run first, since it sets the grid and error views.
     */
    public void showEmptyView() {
        pluginTable.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showContentView() {
        pluginTable.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void sendLoadDataCompleteMessage(){
        EventBus.getDefault().post(new HomeRefreshMessage(ServiceRequestFlag.PLUGIN_REQUEST));
    }

    public void setNeedHideTitle(boolean needHideTitle) {
        this.needHideTitle = needHideTitle;
    }
}
