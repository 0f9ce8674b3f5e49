/*
 * Shows a notice panel inside a dynamic native component. onCreateView inflates the panel and
 * attaches an empty list adapter. onBindData sets an optional tip title from the component data
 * and fetches notices only while the adapter is still empty. The service callbacks then switch
 * between the list and an empty-state text. The holder passes itself as the callback, so results
 * land on the fields set in onCreateView; onCreateView must therefore run before onBindData or any
 * callback.
 */
package com.alibaba.cun.assistant.module.home.dynamicNative;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.adapter.StoreHomeMessageAdapter;
import com.alibaba.fastjson.JSONArray;
import com.taobao.cun.bundle.ann.AnnService;
import com.taobao.cun.bundle.ann.callback.AnnServiceResultCallback;
import com.taobao.cun.bundle.ann.model.GetAnnListResultModel;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;
import com.taobao.cun.ui.dynamic.view.IDynamicNativeViewHolder;
import com.taobao.cun.util.StringUtil;

public class StoreMessageDynamicNativeViewHolder implements
                                                AnnServiceResultCallback<GetAnnListResultModel>,
                                                IDynamicNativeViewHolder {

    private RecyclerView     recyclerView;
    private StoreHomeMessageAdapter adapter;
    private TextView         tipTv;
    private TextView         emptyTv;

    @Override
    public View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_dynamic_native_message_panel,
            null);

        recyclerView = view.findViewById(R.id.store_message_view_holder_recycler_view);
        tipTv = view.findViewById(R.id.store_message_view_holder_tip_tv);
        emptyTv = view.findViewById(R.id.store_message_empty_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new StoreHomeMessageAdapter();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onBindData(View view, Context context,NewDynamicComponentData data) {
        // The tip is shown only when items is a non-empty JSON array whose first element has a
        // content object with a non-blank title. Any exception in this chain is printed and leaves
        // the tip's visibility as it was.
        try {
        if (data.items instanceof JSONArray && ((JSONArray) data.items).size() > 0
            && ((JSONArray) data.items).getJSONObject(0).getJSONObject("content") != null
            && StringUtil.isNotBlank(((JSONArray) data.items).getJSONObject(0).getJSONObject("content").getString("title"))){
            tipTv.setText(((JSONArray) data.items).getJSONObject(0).getJSONObject("content").getString("title"));
            tipTv.setVisibility(View.VISIBLE);
        } else {
            tipTv.setVisibility(View.GONE);
        }
        }catch (Exception e){
            e.printStackTrace();
        }
        // A non-empty adapter means notices were already loaded, so a rebind does not fetch again.
        if (adapter.getItemCount() == 0) {
            loadNoticeList();
        }
    }

    public void loadNoticeList() {
        AnnService annService = BundlePlatform.getService(AnnService.class);
        // This holder is the callback, so the result arrives in onAnnServiceSuccess or
        // onAnnServiceFailure.
        annService.getAnnList(false, 1, 5, "COMMON", null, this);
    }

    @Override
    public void onAnnServiceSuccess(@NonNull GetAnnListResultModel getAnnListResultModel) {
        if (getAnnListResultModel.getTotalSize() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTv.setVisibility(View.GONE);
            adapter.setAnnModels(getAnnListResultModel.getAnnModels());
        } else if (adapter.getItemCount() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnnServiceFailure(String s) {
        // A failure switches to the empty text only when nothing was loaded before; notices
        // already shown stay on screen.
        if (adapter.getItemCount() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
