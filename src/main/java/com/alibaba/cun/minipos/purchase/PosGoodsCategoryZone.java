/*
 * Drives the category list beside the goods: it copies CartManager's categories into a ListView,
 * remembers which category id is selected, and highlights that row. A tap on a different row moves
 * the highlight and posts a SelectGoodsCategoryEvent with the new id over EventBus. Selecting all
 * only resets the highlight and posts nothing.
 */
package com.alibaba.cun.minipos.purchase;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.event.SelectGoodsCategoryEvent;
import com.alibaba.cun.minipos.manager.CartManager;
import com.alibaba.cun.pos.common.data.GoodsCategory;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PosGoodsCategoryZone implements AdapterView.OnItemClickListener {
    /**
     * Holds a frontEndCategoryId, or -1 once all categories are selected; getView compares each
     * row against it.
     */
    private String selected = "";
    private ListView content;
    private List<GoodsCategory> data = new ArrayList<>();
    private CategoryAdapter adapter;

    public PosGoodsCategoryZone(View view) {
        content = (ListView) view;
        adapter = new CategoryAdapter();
        content.setOnItemClickListener(this);
        content.setAdapter(adapter);
        init();
    }

    private void init() {
        ArrayList<GoodsCategory> categories = CartManager.getInstance().getCategories();
        if(categories!=null){
            data.addAll(categories);
        }
        // The first category starts selected, though no event is posted for it here.
        if(data.isEmpty()){
            selected = "";
        }else{
            selected = data.get(0).frontEndCategoryId;
        }
        adapter.notifyDataSetChanged();
    }

    public void setVisibility(boolean show) {
        content.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void selectCategoryAll() {
        content.smoothScrollToPosition(0);
        // -1 is the same value the goods adapter reads as no category filter; the list scrolls to
        // the top even when it is already selected.
        if ("-1".equals(selected)) {
            return;
        }
        selected = "-1";
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String newSelected = data.get(position).frontEndCategoryId;
        // Tapping the already selected row posts nothing.
        if (selected.equals(newSelected)) {
            return;
        }
        selected = newSelected;
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new SelectGoodsCategoryEvent(selected));
    }

    class CategoryAdapter extends BaseAdapter {

        private CategoryAdapter() {
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows are told apart only by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused, and the row's first child must be the TextView that
                // shows the name.
                convertView = View.inflate(content.getContext(), R.layout.mini_pos_category_item, null);
            }
            ViewGroup container = (ViewGroup) convertView;
            TextView view = (TextView) container.getChildAt(0);
            view.setText(StringUtil.defaultIfBlank(data.get(position).frontEndCategoryName));
            // From API level 24 a selected or normal drawable is used; older levels get a plain
            // gray or white background color instead.
            if (Build.VERSION.SDK_INT >= 24) {
                view.setBackgroundResource(selected.equals(data.get(position).frontEndCategoryId) ? R.drawable.mini_pos_category_item_selected : R.drawable.mini_pos_category_item_normal);
            }else{
                Resources resources = view.getResources();
                view.setBackgroundColor(resources.getColor(selected.equals(data.get(position).frontEndCategoryId) ? R.color.separator_gray : R.color.white));
            }
            return convertView;
        }
    }
}
