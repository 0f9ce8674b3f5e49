/*
 * Lists cached partner plugins in a vertical RecyclerView inside a dynamic home item. The
 * constructor sets up the adapter and right away reads the plugin list for the
 * "cunpartner-applications" group from the cache. A successful read hands the list to
 * NewPluginAdapter, which inflates one row per plugin with its icon, name and description. Tapping
 * a row routes to that plugin's URI. bindData does nothing, so the list is loaded only once per
 * holder.
 */
package com.alibaba.cun.assistant.module.home.dynamic.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.work.config.Constant;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicMyPluginModel2;
import com.alibaba.cun.assistant.work.model.CunPartnerPluginModel;
import com.alibaba.cun.assistant.work.model.bean.CunPartnerPlugin;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的插件展示列表
 */
public class DynamicMyPluginViewHolder2 extends BaseViewHolder<DynamicMyPluginModel2> {

    private RecyclerView recyclerView ;
    private NewPluginAdapter adapter;

    public DynamicMyPluginViewHolder2(ViewGroup parent) {
        super(parent, R.layout.home_dynamic_view_holder2);
        recyclerView =   itemView.findViewById(R.id.home_dynamic_new_plugin_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new NewPluginAdapter();
        recyclerView.setAdapter(adapter);
        loadData(itemView,adapter);
    }

    /**
     * The row holder looks up its three views once at inflation, so binding only has to set their
     * content.
     */
    public static class NewPluginViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView content;
        public ImageView iconImg;
        public NewPluginViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_view_new_plugin_item, parent, false));
            iconImg = itemView.findViewById(R.id.home_view_new_plugin_img1);
            title = itemView.findViewById(R.id.home_view_new_plugin_title);
            content =  itemView.findViewById(R.id.home_view_new_plugin_introduce);
        }
    }

    public static class NewPluginAdapter extends RecyclerView.Adapter<NewPluginViewHolder> {

        /**
         * The list starts empty, so getItemCount returns 0 until the cache callback delivers
         * plugins.
         */
        private List<CunPartnerPlugin> cunPartnerPlugins = new ArrayList<>();

        /**
         * This replaces the list reference without copying it and redraws every row.
         */
        public void setCunPartnerPlugins(
            List<CunPartnerPlugin> cunPartnerPlugins) {
            this.cunPartnerPlugins = cunPartnerPlugins;
            this.notifyDataSetChanged();
        }

        @Override public NewPluginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NewPluginViewHolder(parent);
        }

        @Override public void onBindViewHolder(NewPluginViewHolder holder,
            final int position) {
            // Icon loading is handed to the platform photo service, which is fetched again on each
            // bind.
            PhotoMediaService photoMediaService = BundlePlatform.getService(PhotoMediaService.class);
            photoMediaService.loadPhoto(cunPartnerPlugins.get(position).getIconUri(), holder.iconImg);
            holder.title.setText(cunPartnerPlugins.get(position).getName());
            holder.content.setText(cunPartnerPlugins.get(position).getDescription());
            // The listener reads the list when the row is clicked, so it routes to the URI of
            // whichever plugin is at the bound position at that moment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    BundlePlatform.route(v.getContext(),cunPartnerPlugins.get(position).getUri(),null);
                }
            });
        }

        @Override public int getItemCount() {
            return cunPartnerPlugins.size();
        }
    }


    /**
     * Reads the plugins cached under the key built by appendUserIdKey for the given group. On
     * failure the adapter keeps its current list, so after a first failure the list stays empty.
     */
    public void loadData(final View parentView, final NewPluginAdapter adapter) {
        CunPartnerPluginModel.getPluginListCacheByGroup(
            Constant.appendUserIdKey("PLUGIN_ALL_SAVE_KEY"), "cunpartner-applications",
            new CunPartnerPluginModel.LoadPluginFromCacheCallBack() {
                @Override public void onSuccess(List<CunPartnerPlugin> cunPartnerPlugins) {
                    adapter.setCunPartnerPlugins(cunPartnerPlugins);
                }

                @Override public void onFailure(String errorMessage) {

                }
            });
    }


    /**
     * There is nothing to bind here, because the data was requested in the constructor and the
     * model is not used.
     */
    @Override
    public void bindData(int position, ComponentDataWrapper<DynamicMyPluginModel2> data, IComponentFeature adapter) {
    }

    @Override
    public void unbindData() {
    }
}
