/*
 * Feeds the goods grid from CartManager through two filters: a search key decides which goods are
 * loaded into allData, and a category id narrows that set into displayData, the list the
 * RecyclerView shows. Changing the search reloads from CartManager and then refilters, while
 * changing the category only refilters. Every refresh toggles the supplied empty view and redraws
 * the whole list.
 */
package com.alibaba.cun.minipos.purchase;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cun.minipos.manager.CartManager;
import com.alibaba.cun.minipos.manager.GoodsWrapper;
import com.taobao.cun.util.CollectionUtil;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PosGoodAdapter extends RecyclerView.Adapter<PosGoodViewHolder> {

    private List<GoodsWrapper> allData = new ArrayList<>();
    private List<GoodsWrapper> displayData = new ArrayList<>();

    private View emptyView;
    private String searchKey = "";
    /**
     * The value -1 means no category filter, so every good in allData is shown.
     */
    private String categoryId = "-1";
    private HashMap<String, ArrayList<GoodsWrapper>> cache = new HashMap<>();

    public PosGoodAdapter(View empty) {
        this.emptyView = empty;
        updateAll();
        updateDisplay();
    }

    @Override
    public PosGoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PosGoodViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(PosGoodViewHolder holder, int position) {
        holder.bindData(displayData.get(position));
    }

    @Override
    public int getItemCount() {
        return displayData.size();
    }

    public void reset() {
        // Skips the reload when search and category are already at their defaults; forceReset does
        // the same work without this check.
        if(StringUtil.isBlank(searchKey)&&"-1".equals(categoryId)){return;}
        searchKey = "";
        categoryId = "-1";
        updateAll();
        updateDisplay();
    }
    public void forceReset() {
        searchKey = "";
        categoryId = "-1";
        updateAll();
        updateDisplay();
    }

    public void setSearchKey(String s) {
        if (s != null) {
            // Lower-casing before the comparison makes keys that differ only in case count as
            // unchanged, e.g. "Milk" after "milk" returns without reloading.
            s = s.toLowerCase();
        }
        if (searchKey.equals(s)) {
            return;
        }
        searchKey = s;
        updateAll();
        updateDisplay();
    }

    public void setCategoryId(String id) {
        if (categoryId.equals(id)) {
            return;
        }
        // Only the display is refiltered, and allData still holds the current search results, so a
        // category picked during a search narrows those hits.
        categoryId = id;
        updateDisplay();
    }

    /**
     * Reload the goods, filtered by the search key if one is set, and drop the category cache.
     */
    private void updateAll() {
        if (StringUtil.isBlank(searchKey)) {
            this.allData = CartManager.getInstance().getAllGoods();
        } else {
            this.allData = CartManager.getInstance().searchGoods(searchKey);
        }
        // Any stored per-category list was built from the previous allData, so it is discarded
        // along with it.
        this.cache.clear();
    }

    private void updateDisplay() {
        displayData.clear();
        if (categoryId.equals("-1")) {
            displayData.addAll(allData);
        } else {
            // A stored list for this category is used as is; otherwise allData is filtered to
            // goods whose frontendCategoryId equals categoryId, and wrappers without goods are
            // skipped.
            ArrayList cache = this.cache.get(categoryId);
            if (cache != null) {
                displayData.addAll(cache);
            } else {
                displayData.addAll(CollectionUtil.filter(allData, new CollectionUtil.Filter<GoodsWrapper>() {
                    @Override
                    public boolean isPassed(GoodsWrapper obj) {
                        return obj.goods != null && categoryId.equals(obj.goods.frontendCategoryId);
                    }
                }));
            }
        }
        // The empty view is visible exactly when the filtered list has no rows.
        emptyView.setVisibility(displayData.isEmpty() ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }
}
