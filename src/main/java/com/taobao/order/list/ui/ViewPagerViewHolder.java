/*
 * Wraps the activity's ViewPager of order tabs and passes tab selection to a ViewPagerItemView
 * that owns the per-tab list pages. makeViewInternal must run before bindDataInternal.
 * bindDataInternal picks either every tab or just the first, builds the item view and pager
 * adapter, and hooks the page-change listener. showItemView and setBatchViewHolder do nothing
 * until that binding exists. Selecting a page loads its data, shows only that page and records it
 * as the previous position passed to the next change callback.
 */
package com.taobao.order.list.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.order.common.AbsActivity;
import com.taobao.order.common.IActivityHelper;
import com.taobao.order.list.adapter.ViewPagerAdapter;
import com.taobao.order.list.listener.OnViewPageChangeListener;
import com.taobao.order.template.BasicInfo;
import com.taobao.order.template.TemplateManager;
import com.taobao.trade.order.core.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerViewHolder extends AbsHolder<Boolean>{
    private ViewPager mViewpager;
    private ViewPagerAdapter mViewPageAdapter;
    private List<BasicInfo> mTabData;
    private List<BasicInfo> mAllTab;
    private IActivityHelper mActivityHelper;
    private ViewPagerItemView mViewPagerItemView;
    /**
     * Previous selected page; -1 until the first selection. It is handed to the change listener
     * alongside the new position.
     */
    private int mPrePosition = -1;
    private OnViewPageChangeListener mOnViewPageChangeListener;
    private AbsActivity mAbsAct;

    /**
     * Kept so that page changes triggered by swiping reuse the last search keyword.
     */
    private String mSearchKey = null;

    public ViewPagerViewHolder(AbsActivity act, IActivityHelper activityHelper, List<BasicInfo> viewTemplate) {
        super(act);
        this.mActivityHelper = activityHelper;
        this.mAbsAct = act;
        this.mAllTab = viewTemplate;
        // With no template list given, the "tabs" template is copied into a new list.
        if(this.mAllTab == null){
            mAllTab = new ArrayList<>(TemplateManager.getTemplateManager().getViewTemplate("tabs"));
        }
    }

    /**
     * 显示具体的list view
     *
     * @param tabPosition 第几个tab
     * @param searchKey   搜索的关键字，若是没搜索，则搜索的值为null
     */
    public void showItemView(int tabPosition, String searchKey) {
        // Ignored before binding or for out-of-range positions. For example, with 4 tabs only 0 to
        // 3 are accepted.
        if(mViewPageAdapter == null || tabPosition < 0 || tabPosition >= mViewPageAdapter.getCount())return;
        mSearchKey = searchKey;
        // The pager sends no selection callback when the page is already current, so the load is
        // started here directly. Otherwise setCurrentItem fires onPageSelected, which loads the
        // page.
        if (mViewpager.getCurrentItem() == tabPosition) {
            if (mViewPagerItemView != null && mTabData != null && tabPosition > -1 && tabPosition < mTabData.size()) {
                mViewPagerItemView.showItemView(tabPosition, mTabData.get(tabPosition), searchKey);
            }
            mPrePosition = tabPosition;
        } else {
            mViewpager.setCurrentItem(tabPosition);
        }
        // Shows a hidden pager, for example one that was hidden before this request.
        if (mViewpager.getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public void onLimitRetry(){
        if (mViewPagerItemView != null && mViewpager != null) {
            mViewPagerItemView.onLimitRetry();
        }
    }


    public void setVisibility(int visibility) {
        if (mViewpager != null) {
            mViewpager.setVisibility(visibility);
        }
    }

    public void setOnViewPageChangeListener(OnViewPageChangeListener onViewPageChangeListener) {
        this.mOnViewPageChangeListener = onViewPageChangeListener;
    }

    public void setBatchViewHolder(BatchViewHolder holder) {
        // Has effect only after bindDataInternal, because the item view is created there.
        if (mViewPagerItemView != null) {
            mViewPagerItemView.setBatchViewHolder(holder);
        }
    }

    @Override
    public View makeViewInternal(ViewGroup container) {
        // The pager is found in the activity layout rather than inflated into the container.
        mViewpager = (ViewPager)mAbsAct.findViewById(R.id.viewpager);
        return mViewpager;
    }

    @Override
    protected boolean bindDataInternal(Boolean isOnlyShowAll) {
        //初始化数据
        if (!isOnlyShowAll) {
            // The full tab list is used as is. The other branch keeps only the first tab, so
            // mAllTab must not be empty.
            mTabData = mAllTab;
        } else {
            List<BasicInfo> list = new ArrayList<>();
            list.add(mAllTab.get(0));
            mTabData = list;
        }
        // One child page is built per chosen tab, so the pager page count equals mTabData.size().
        mViewPagerItemView = new ViewPagerItemView(mAbsAct, mTabData.size(), mActivityHelper);
        List<View> lists = mViewPagerItemView.getChildViews();
        //初始化适配器
        mViewPageAdapter = new ViewPagerAdapter(lists);
        //初始化监听事件
        mViewpager.setOnPageChangeListener(mOnPageChangeListener);
        //给viewPager设置Adapter
        mViewpager.setAdapter(mViewPageAdapter);
        return true;
    }

    @Override
    public void onDestroy() {

    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The listener receives the previous position first; it is -1 on the first selection.
            if (mOnViewPageChangeListener != null) {
                mOnViewPageChangeListener.onChangeSelectStatus(mPrePosition, position);
            }
            // 显示具体的数据
            if (mViewPagerItemView != null && mTabData != null) {
                if (position > -1 && position < mTabData.size()) {
                    mViewPagerItemView.showItemView(position, mTabData.get(position), mSearchKey);
                }
            }
            //处理是否显示
            List<View> views = mViewPagerItemView.getChildViews();
            // Only the selected page stays visible; the others become INVISIBLE and keep their
            // layout space.
            for (int i = 0; i < views.size(); i++) {
                if (i == position) {
                    views.get(i).setVisibility(View.VISIBLE);
                } else {
                    views.get(i).setVisibility(View.INVISIBLE);
                }
            }
            mPrePosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    public BasicInfo getCurrentTab() {
        if(mViewPagerItemView != null){
            return mViewPagerItemView.getCurrentTab();
        }
        return null;
    }
}
