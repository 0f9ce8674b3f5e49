/*
 * Renders a row of product category tabs from a MarketProductTabs model and keeps the TabLayout's
 * tabs, titles and selection in step with the model's header list across rebinds. Selecting a tab
 * makes onTabSelected post a ProductChangeMessage on the default EventBus, carrying the index and
 * that tab's header entry. The arrow button opens a shared popup listing all headers, with
 * flagView passed in. Both selection and arrow taps read tabWrapper, so they act only after
 * bindData has stored a wrapper with data. setIndicator is a separate reflection helper for tab
 * spacing that this class does not call itself.
 */
package com.alibaba.cun.assistant.module.market.dynamic.holder;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.cun.assistant.module.market.R;
import com.alibaba.cun.assistant.module.market.message.ProductChangeMessage;
import com.alibaba.cun.assistant.module.market.model.bean.MarketProductTabs;
import com.alibaba.cun.assistant.module.market.util.MarketTabPopupWindow;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

/**
 * 商品tab栏ViewHolder
 */
public class MarketScrollableTabViewHolder extends BaseViewHolder<MarketProductTabs> implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    Handler handler = new Handler();

    /**
     * Wrapper from the latest bind, read by onTabSelected and onClick; null until the first bind.
     */
    ComponentDataWrapper<MarketProductTabs> tabWrapper;
    private TabLayout tabLayout;
    private ImageView arrowImg;
    private View flagView;
    /**
     * Index the model asks to select; bindData applies it when adding or reusing tabs.
     */
    private int selectedPosition;

    public MarketScrollableTabViewHolder(ViewGroup parent) {
        super(parent, R.layout.market_product_tab_view);
        tabLayout = (TabLayout) itemView.findViewById(R.id.market_product_tab_layout);
        arrowImg = (ImageView) itemView.findViewById(R.id.market_product_tab_more_btn);
        flagView = itemView.findViewById(R.id.market_product_tab_flag_view);
        arrowImg.setOnClickListener(this);
        // setOnTabSelectedListener replaces any listener set before it, leaving this holder as the
        // receiver of selection callbacks.
        tabLayout.setOnTabSelectedListener(this);
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // The header list is indexed by tab position with no size check, so it must hold at least
        // as many entries as there are tabs. This also fires while bindData adds a tab with
        // selected true or calls tab.select(), so a rebind can post a message too.
        if (tabWrapper != null && tabWrapper.getData() != null && tabWrapper.getData().marketProductHeaderList.get(tab.getPosition()) != null) {

            EventBus.getDefault().post(new ProductChangeMessage(tab.getPosition(), tabWrapper.getData().marketProductHeaderList.get(tab.getPosition())));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void bindData(int position, ComponentDataWrapper<MarketProductTabs> tabs, IComponentFeature feature) {

        this.tabWrapper = tabs;
        // The wrapper is stored even when it has no data, and later taps then find getData null
        // and do nothing.
        if (this.tabWrapper.getData() == null) {
            return;
        }
        this.selectedPosition = tabs.getData().selectedPosition;

        // A non-blank value must be a color string Color.parseColor accepts, such as "#FF5000", or
        // parseColor throws. That value tints the indicator, the selected text and the arrow,
        // while unselected text stays #5E5E5E.
        if (StringUtil.isNotBlank(tabs.getData().tabTextColor)) {
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabs.getData().tabTextColor));
            tabLayout.setTabTextColors(Color.parseColor("#5E5E5E"), Color.parseColor(tabs.getData().tabTextColor));
            arrowImg.setColorFilter(Color.parseColor(tabs.getData().tabTextColor));
        }

        // Four or fewer tabs use fixed mode and hide the arrow. Five or more switch to scrollable
        // mode. Tabs are removed when the mode changes or the list got shorter, so the loop
        // rebuilds them all. Otherwise existing tabs are reused.
        if (this.tabWrapper.getData().getSize() <= 4) {
            if (tabLayout.getTabMode() == TabLayout.MODE_SCROLLABLE) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.removeAllTabs();
            }
            if (this.tabWrapper.getData().getSize() <= 4) {
                arrowImg.setVisibility(View.GONE);
            } else {
                arrowImg.setVisibility(View.VISIBLE);
            }
        } else {
            if (tabLayout.getTabMode() == TabLayout.MODE_FIXED) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                tabLayout.removeAllTabs();
                arrowImg.setVisibility(View.VISIBLE);
            }
        }

        // Going from 6 tabs to 5 stays scrollable but drops all 6 here, so the loop adds 5 new
        // ones. Going from 5 to 7 keeps the first 5 and adds 2.
        if (tabLayout.getTabCount() > this.tabWrapper.getData().getSize()) {
            tabLayout.removeAllTabs();
        }

        for (int i = 0; i < this.tabWrapper.getData().getSize(); i++) {
            // Every earlier index already holds a tab, so new tabs are appended in index order.
            // Only the one at selectedPosition is added selected.
            if (tabLayout.getTabAt(i) == null) {
                TabLayout.Tab tab;
                tab = tabLayout.newTab().setText(this.tabWrapper.getData().marketProductHeaderList.get(i).getData().title);
                if (i == this.selectedPosition) {
                    tabLayout.addTab(tab, true);

                } else {
                    tabLayout.addTab(tab, false);
                }
            } else {
                // Reused tabs only get their title refreshed. Selection moves only when the
                // current selection differs from selectedPosition, so a tab already chosen is not
                // selected again.
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setText(this.tabWrapper.getData().marketProductHeaderList.get(i).getData().title);
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                if (selectedTabPosition != selectedPosition && i == selectedPosition) {
                    tab.select();
                }
            }
        }
    }

    @Override
    public void unbindData() {

    }

    /**
     * 通过反射修改tab之间的空隙
     * 如果是leftDip、rightDip为0就会很贴近。
     *
     * @param tabs     TabLayout
     * @param leftDip  左侧距离dip
     * @param rightDip 右侧距离dip
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // If the private mTabStrip field is missing or unreadable, the method returns without
        // changes. Any other exception is swallowed by the outer catch.
        try {
            Class<?> tabLayout = tabs.getClass();
            Field tabStrip1 = null;
            try {
                tabStrip1 = tabLayout.getDeclaredField("mTabStrip");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            if (tabStrip1 == null) {
                return;
            }
            tabStrip1.setAccessible(true);
            LinearLayout tabStrip = null;
            try {
                tabStrip = (LinearLayout) tabStrip1.get(tabs);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (tabStrip == null) {
                return;
            }
            // Dip values are converted to pixels with the system display metrics and truncated, so
            // 10 dip at density 2.0 gives 20 px.
            int left = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                // Each tab view gets zero padding and zero width with weight 1, so the tabs share
                // the strip width equally apart from the given side margins.
                tabView.setPadding(0, 0, 0, 0);

                // 设置分隔线的宽度，所以只要设置leftMargin和rightMargin即可
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        } catch (Exception e) {
        }

    }


    @Override
    public void onClick(View v) {
        if (v == arrowImg) {
            // No popup opens until a bind has supplied a non-null header list.
            if (tabWrapper == null || tabWrapper.getData() == null
                || tabWrapper.getData().marketProductHeaderList == null) {
                return;
            }
            MarketTabPopupWindow.getInstance().show(v.getContext(), tabWrapper.getData().marketProductHeaderList, flagView);
        }
    }
}
