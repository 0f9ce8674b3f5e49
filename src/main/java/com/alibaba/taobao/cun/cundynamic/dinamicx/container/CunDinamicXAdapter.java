/*
 * RecyclerView adapter that renders a JSON array of items, each naming a DinamicX template,
 * through a shared DinamicXEngine. setData copies the items and assigns each position a view type,
 * with one type per distinct template identifier. Types map to template items fetched from the
 * engine, which onCreateViewHolder uses to build a DXRootView, and onBindViewHolder renders the
 * item's JSON into it. Positions whose template the engine can't return get type -1 and become
 * blank, unrendered views. setData must run before the RecyclerView asks for types, since
 * getItemViewType reads only the map it fills.
 */
package com.alibaba.taobao.cun.cundynamic.dinamicx.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.HashMap;

public class CunDinamicXAdapter extends RecyclerView.Adapter<CunDinamicXAdapter.TViewHolder> {
    /**
     * Starts at 0 and is incremented before use, so the first real type is 1 and -1 stays free as
     * the blank type; it is never reset, so a template keeps its type across setData calls.
     */
    private int                 viewTypeCounter  = 0;
    private HashMap<Integer, Integer> position2Type    = new HashMap<>();
    private HashMap<String, Integer>  template2Type    = new HashMap<>(128);
    private HashMap<Integer, DXTemplateItem> type2DinamicTemplate = new HashMap<>(128);

    private long        prefetchDataAllTime = 0L;
    private Context     mContext;
    private DinamicXEngine engine;
    private JSONArray        data;
    private boolean     isPrefetch;

    public CunDinamicXAdapter(Context context,
                               DinamicXEngine engine){
        this.mContext = context;
        this.data = new JSONArray();
        this.engine = engine;
    }

    public void setData (JSONArray data) {
        if (data == null) {
            return;
        }
        this.data.clear();
        this.data.addAll(data);
        long lastTime = System.nanoTime();
        // Receives the caller's array rather than the copy; both hold the same items at this
        // point.
        buildViewTypes(data);
        Log.i("lx", "buildViewTypes time=" + (System.nanoTime() - lastTime));
        Log.i("lx", "prefetchDataAllTime=" + prefetchDataAllTime);
    }

    private void buildViewTypes(JSONArray data) {
        // Prefetch time is summed per call, so it is reset before each build.
        prefetchDataAllTime = 0L;
        for (int i = 0; i < data.size(); i++) {
            DXTemplateItem item = new DXTemplateItem();
            JSONObject jsonObject = data.getJSONObject(i);
            if (isPrefetch) {
                long lastTime = System.nanoTime();
                engine.prefetchTemplate(mContext, jsonObject, item, i);
                prefetchDataAllTime += System.nanoTime() - lastTime;
            }
            // Each item must carry a "template" object with "version", "name" and "url"; a
            // non-numeric version makes Long.parseLong throw and stops the build.
            JSONObject template = (JSONObject) jsonObject.get("template");
            item.version = Long.parseLong(template.getString("version"));
            item.name = template.getString("name");
            item.templateUrl = template.getString("url");
            String identifier = item.getIdentifier();
            // Cache hit: positions whose template was already seen reuse its type without another
            // fetch.
            if(template2Type.containsKey(identifier)){
                position2Type.put(i , template2Type.get(identifier));
            }else{
                DXTemplateItem dinamicTemplate = engine.fetchTemplate(item);
                if (dinamicTemplate == null) {
                    // A template the engine can't return yet maps to -1, the blank type.
                    position2Type.put(i, -1);
                    continue;
                }

                // The type is keyed by the fetched item's identifier, so requests that resolve to
                // the same fetched template share one type. Example: positions 0 and 1 use
                // template A and position 2 uses B; the result is 0→1, 1→1, 2→2, and the counter
                // ends at 2.
                String templateName = dinamicTemplate.getIdentifier();
                if(this.template2Type.containsKey(templateName)){
                    this.position2Type.put(i, this.template2Type.get(templateName));
                } else{
                    this.viewTypeCounter = this.viewTypeCounter + 1;
                    this.template2Type.put(templateName, this.viewTypeCounter);
                    this.type2DinamicTemplate.put(this.viewTypeCounter, dinamicTemplate);
                    this.position2Type.put(i, this.viewTypeCounter);
                }
            }
        }
    }

    /**
     * Dropping the identifier makes the next setData fetch the template again and give it a new
     * type; the old type's entry in type2DinamicTemplate is left in place.
     */
    public void removeTemplate2Type(String name) {
        this.template2Type.remove(name);
    }

    @Override
    public int getItemViewType(int position) {
        // The value is unboxed, so a position with no entry throws; every position must have been
        // covered by setData.
        return position2Type.get(position);
    }

    @Override
    public TViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            // The null template marks this holder as blank, so onBindViewHolder skips it.
            return new TViewHolder(new View(mContext), null);
        }

        DXTemplateItem dinamicTemplate = this.type2DinamicTemplate.get(viewType);

        if (dinamicTemplate == null) {
            return new TViewHolder(new View(this.mContext), dinamicTemplate);
        }
        DXResult<DXRootView> dxResult = engine.createView(mContext, dinamicTemplate);
        return new TViewHolder(dxResult.result, dinamicTemplate);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(TViewHolder holder, int position) {
        // Only holders built from a template hold a DXRootView, so blank holders must not reach
        // the cast below.
        if (holder.dxTemplateItem == null) {
            return;
        }
        long startTime = System.currentTimeMillis();
        engine.renderTemplate((DXRootView)holder.itemView, data.getJSONObject(position));
        Log.i("DinamicX_perform_Pipeline", "该模板整体耗时=" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setPrefetch(boolean isPrefetch) {
        this.isPrefetch = isPrefetch;
    }

    public static class TViewHolder extends RecyclerView.ViewHolder {

        public DXTemplateItem dxTemplateItem;
        public TViewHolder(View itemView, DXTemplateItem dxTemplateItem) {
            super(itemView);
            this.dxTemplateItem = dxTemplateItem;
        }
    }
}
