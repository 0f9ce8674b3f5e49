/*
 * Feeds the saved search-history chips into an auto-formatting layout, one TextView per stored
 * SuggestionItem. The list is loaded from the controller at construction and replaced on
 * refreshData. addItem grows it and clearData empties it in place. Each of these is followed by
 * notifyDataSetChanged so the layout redraws. Tapping a chip asks the controller to open the order
 * list filtered by that item's mirror id.
 */
package com.taobao.cun.bundle.order.search;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.order.kit.utils.Constants;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.search.ServiceOrderSearchController.SuggestionItem;
import com.taobao.cun.ui.autoformat.AutoFormatAdapter;

import java.util.List;

/**
 * 搜索历史使用的adapter
 *
 */
public class SearchHistoryAdapter extends AutoFormatAdapter {
    private Context context;
    private List<SuggestionItem> data;
    private ServiceOrderSearchController controller;

    /**
     * Spacing and size values are dp amounts converted to pixels with the screen density and
     * truncated. At density 2.0 the vertical margin becomes 10 px, the horizontal margin 20 px and
     * the item height 70 px.
     */
    private int verticalMargin;
    private int horizontalMargin;
    private int verticalPadding;
    private int horizontalPadding;
    private int itemHeight;
    private int textSize;

    public SearchHistoryAdapter(Context context, ServiceOrderSearchController controller) {
        this.context = context;
        this.controller = controller;

        verticalMargin = (int) (Constants.screen_density * 5);
        horizontalMargin = (int) (Constants.screen_density * 10);
        verticalPadding = (int) (Constants.screen_density * 6);
        horizontalPadding = (int) (Constants.screen_density * 10);
        itemHeight = (int) (Constants.screen_density * 35);
        textSize = (int) (Constants.screen_density * 14);

        // History is loaded here so that data is non-null before the layout first asks for
        // getItemCount.
        refreshData();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void refreshData() {
        data = controller.loadSearchHistory();
        notifyDataSetChanged();
    }

    /**
     * Duplicates are found through SuggestionItem.equals, which compares id and mirror id, so a
     * repeat is skipped without a redraw. The live list is returned so the caller can persist it.
     */
    public List<SuggestionItem> addItem(SuggestionItem item) {
        if(this.data.contains(item)) {
            return this.data;
        }
        this.data.add(item);
        notifyDataSetChanged();
        return this.data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public TextView createView(int pos) {
        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(R.color.content_black));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setBackgroundResource(R.drawable.work_base_search_history_gray_bg);
        tv.setGravity(Gravity.CENTER);
        final SuggestionItem item = data.get(pos);
        tv.setText(item.name);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name is passed as null, so the list page is opened by villager mirror id only.
                controller.goToListPage(null,item.mirrorId);
            }
        });
        return tv;
    }

    @Override
    public int getVerticalMargin() {
        return verticalMargin;
    }

    @Override
    public int getHorizontalMargin() {
        return horizontalMargin;
    }

    @Override
    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    @Override
    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    public int getTextSize() {
        return textSize;
    }
}
