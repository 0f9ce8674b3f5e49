/*
 * Renders product tabs from a ProductTabList and keeps the TabLayout's tabs, titles and selection
 * in step with the model across rebinds, with no arrow button. On selection it posts a
 * ProductChangeMessage carrying only the tab index on the default EventBus. The post goes through
 * a Handler with zero delay, so it runs after the TabLayout callback returns rather than inside
 * it. setIndicator is a reflection helper for tab spacing that this class does not call.
 */
package com.alibaba.cun.assistant.module.market.dynamic.holder;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.cun.assistant.module.market.R;
import com.alibaba.cun.assistant.module.market.message.ProductChangeMessage;
import com.alibaba.cun.assistant.module.market.model.bean.ProductTabList;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

/**
 * 商品tab栏ViewHolder
 */
public class ScrollableTabViewHolder extends BaseViewHolder<ProductTabList> implements TabLayout.OnTabSelectedListener {

    Handler handler = new Handler();

    /**
     * Wrapper from the latest bind; bindData reads its data for sizes and titles.
     */
    ComponentDataWrapper<ProductTabList> tabWrapper;
    private TabLayout tabLayout;
    private int selectedPosition;

    public ScrollableTabViewHolder(ViewGroup parent) {
        super(parent, R.layout.market_product_tab_view);
        tabLayout = (TabLayout) itemView.findViewById(R.id.market_product_tab_layout);
        tabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The runnable reads tab.getPosition() when it runs, not when the tab was selected.
        // Selections made by bindData also reach here, so rebinding can post a message.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ProductChangeMessage(tab.getPosition()));
            }
        }, 0);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void bindData(int position, ComponentDataWrapper<ProductTabList> tabs, IComponentFeature feature) {
        this.tabWrapper = tabs;
        // The model's backgroundColor tints both the indicator and the selected text, and
        // unselected text is #595959. Null data, a null color or an unparseable string throws
        // inside this block and is caught, leaving the previous colors.
        try {
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabs.getData().backgroundColor));
            tabLayout.setTabTextColors(Color.parseColor("#595959"), Color.parseColor(tabs.getData().backgroundColor));
        } catch (Exception e) {
        }

        // Checked after the color block, whose catch already covered null data.
        if (this.tabWrapper.getData() == null) {
            return;
        }
        this.selectedPosition = tabs.getData().selectedPosition;

        // Four or fewer tabs are fixed and more tabs scroll. All tabs are removed on a mode
        // change or when the list got shorter, so the loop rebuilds them all. Otherwise existing
        // tabs are reused.
        if (this.tabWrapper.getData().getSize() <= 4) {
            if (tabLayout.getTabMode() == TabLayout.MODE_SCROLLABLE) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.removeAllTabs();
            }
        } else {
            if (tabLayout.getTabMode() == TabLayout.MODE_FIXED) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                tabLayout.removeAllTabs();
            }
        }

        // Going from 3 tabs to 2 stays fixed but removes all 3 here, so the loop adds 2 fresh
        // tabs.
        if (tabLayout.getTabCount() > this.tabWrapper.getData().getSize()) {
            tabLayout.removeAllTabs();
        }

        for (int i = 0; i < this.tabWrapper.getData().getSize(); i++) {
            // Every earlier index already holds a tab, so new tabs are appended in order. Only the
            // one at selectedPosition is added selected.
            if (tabLayout.getTabAt(i) == null) {
                TabLayout.Tab tab;
                tab = tabLayout.newTab().setText(this.tabWrapper.getData().productTabs.get(i).title);
                if (i == this.selectedPosition) {
                    tabLayout.addTab(tab, true);

                } else {
                    tabLayout.addTab(tab, false);
                }
            } else {
                // Reused tabs get their title refreshed, and are selected only when the current
                // selection differs from selectedPosition.
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setText(this.tabWrapper.getData().productTabs.get(i).title);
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
        // If mTabStrip is missing or unreadable, the method returns unchanged. Any other exception
        // is swallowed by the outer catch.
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
            // Dip values become pixels through the system display metrics, truncated: 8 dip at
            // density 1.5 gives 12 px.
            int left = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                // Zero padding, zero width and weight 1 make the tabs split the strip equally
                // apart from the side margins.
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

}
