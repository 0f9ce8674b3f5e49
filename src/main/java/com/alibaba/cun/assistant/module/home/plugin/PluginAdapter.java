/*
 * List adapter for the home plugin entries. update copies the plugins and the new-flag IDs, and
 * getView binds each row through a holder kept as the view's tag. A row shows its new flag when
 * its plugin is flagged new or its ID is in newPluginIds. A click routes to the plugin's URI. The
 * myPlugin entry clears a boolean preference, while other plugins leave the ID list, which is then
 * saved in the background.
 */
package com.alibaba.cun.assistant.module.home.plugin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.config.Constant;
import com.alibaba.cun.assistant.work.model.bean.CunPartnerPlugin;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.StringUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginAdapter extends BaseAdapter {
    private ArrayList<CunPartnerPlugin> items = new ArrayList<>();
    /**
     * Shared by every holder. Clicks remove IDs from this list, and the same object is what gets
     * saved.
     */
    private ArrayList<String> newPluginIds = new ArrayList<>();
    private Context context;

    public PluginAdapter(Context context) {
        this.context = context;
    }

    /**
     * newPluginIds must be non-null because addAll is called on it unconditionally. A null
     * applicationLabels gives an empty list.
     */
    public void update(List<CunPartnerPlugin> applicationLabels,List<String> newPluginIds) {
        items.clear();

        if (applicationLabels != null) {
            items.addAll(applicationLabels);
        }
        this.newPluginIds.clear();
        this.newPluginIds.addAll(newPluginIds);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PluginItemHolder item;
        View view;

        // Recycled views carry the holder stored by getContent, so the cast requires every row
        // view to come from getContent.
        if (convertView == null) {
            item = new PluginItemHolder();
            view = item.getContent(context);
        } else {
            item = (PluginItemHolder) convertView.getTag();
            view = convertView;
        }

        // Binding on every call matters because the click listener acts on the holder's current
        // cunPartnerPlugin.
        item.update(position, items.get(position),newPluginIds);

        return view;
    }

    class PluginItemHolder {

        Context context;
        TUrlImageView icon;
        TextView label;
        CunPartnerPlugin cunPartnerPlugin;
        View newFlag;

        View getContent(final Context context) {
            this.context = context;
            View content = View.inflate(context, R.layout.home_plugin_item, null);
            content.setTag(this);

            icon = (TUrlImageView) content.findViewById(R.id.home_plugin_item_icon);
            // Every icon is tinted with the same fixed colour.
            icon.setColorFilter(Color.parseColor("#1774FF"));
            label = (TextView) content.findViewById(R.id.home_plugin_item_label);
            newFlag = content.findViewById(R.id.home_drag_plugin_new_flag);
            // The plugin is read at click time, so the listener acts on whatever plugin the holder
            // was last bound to.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterAnimHelper.route(context, cunPartnerPlugin.getUri(),null);
                    // The myPlugin entry tracks its new flag through a boolean preference rather
                    // than the ID list.
                    if("home/myPlugin".equals(cunPartnerPlugin.getUri())) {
                        HomeTraceUtil.widgetUsed("MyMoreApplicationEntrance",null);
                        if(cunPartnerPlugin.isNewEnable()){
                            newFlag.setVisibility(View.GONE);
                            cunPartnerPlugin.setNewEnable(false);
                            SpCacheUtil.getInstance().getSharedPreferences().edit().putBoolean(
                                Constant.appendUserIdKey("NEED_NEW_FLAG_ENABLE_SAVE_KEY"),false).commit();
                        }
                    }else {
                        if(cunPartnerPlugin.isNewEnable()) {
                            cunPartnerPlugin.setNewEnable(false);
                            newFlag.setVisibility(View.GONE);
                            // Dropping the ID keeps later rebinds from marking the plugin new
                            // again.
                            updateNewFlagList(cunPartnerPlugin.getId());
                        }
                        HashMap<String, String> param = new HashMap<>();
                        param.put("pluginId", cunPartnerPlugin.getId());
                        HomeTraceUtil.widgetUsed("MyApplicationClick", param);
                    }

                }
            });
            return content;
        }

        /**
         * A plugin counts as new if it is already flagged or its ID is listed, and the result is
         * written back to the model for later clicks. For example, a listed ID with flag false
         * becomes true and the badge shows. Any exception while binding is only printed, leaving
         * the row partly bound.
         */
        void update(int position, CunPartnerPlugin cunPartnerPlugin,List<String> newPluginId) {
            this.cunPartnerPlugin = cunPartnerPlugin;
            try {
                if(cunPartnerPlugin.isNewEnable()||(newPluginId !=null&&newPluginId.contains(cunPartnerPlugin.getId()))){
                    newFlag.setVisibility(View.VISIBLE);
                    this.cunPartnerPlugin.setNewEnable(true);
                }else {
                    newFlag.setVisibility(View.GONE);
                    this.cunPartnerPlugin.setNewEnable(false);
                }

                icon.setImageUrl(cunPartnerPlugin.getIconUri());

                label.setText(cunPartnerPlugin.getName());
                if(cunPartnerPlugin.isNewEnable()){
                    newFlag.setVisibility(View.VISIBLE);
                }else {
                    newFlag.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Ignores blank IDs and IDs not in the list. Otherwise it removes one occurrence and saves
         * the whole list on a background thread under the key MyPluginActivity loads.
         */
        public void updateNewFlagList(final String id){
            if(!StringUtil.isNotBlank(id)||newPluginIds==null||!newPluginIds.contains(id)){
                return;
            }
            newPluginIds.remove(id);
            ThreadPool.runonBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    SpCacheUtil.getInstance().saveObject(Constant.appendUserIdKey("NEED_NEW_FLAG_APPLICATION_ID_SAVE_KEY"),newPluginIds);

                }
            });
        }
    }
}
