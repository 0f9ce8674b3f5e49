/*
 * Builds and coordinates the views of an order list page: a top bar and loading frame, a tab bar
 * outside search mode, a batch view and a view pager, all fed the same tab list. onCreate must run
 * first. It takes the tab data from the injected tab manager, or falls back to the "tabs" view
 * template, and then creates the holders. The tab bar and the pager keep each other in sync
 * through two listeners, and onRequestData shows the current or default tab with the latest search
 * key.
 */
package com.taobao.order.list;

import android.os.Handler;
import android.text.TextUtils;

import com.taobao.order.OrderEngine;
import com.taobao.order.common.AbsActivity;
import com.taobao.order.common.AbsFrameHolder;
import com.taobao.order.common.IActivityHelper;
import com.taobao.order.common.ITabManager;
import com.taobao.order.common.helper.FrameHolderIndexImp;
import com.taobao.order.common.helper.FrameViewType;
import com.taobao.order.common.helper.OrderUtils;
import com.taobao.order.list.listener.OnChangeSelectStatusListener;
import com.taobao.order.list.listener.OnViewPageChangeListener;
import com.taobao.order.list.ui.BatchViewHolder;
import com.taobao.order.list.ui.TabBarViewHolder;
import com.taobao.order.list.ui.ViewPagerViewHolder;
import com.taobao.order.list.utils.OrderTools;
import com.taobao.order.list.utils.TabType;
import com.taobao.order.template.BasicInfo;
import com.taobao.order.template.TemplateManager;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.trade.order.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表页面的ViewManager 持有状态模板和列表模板的ViewHolder，并提供三者的状态逻辑，接口逻辑
 * Activity.onResume==>OrderListManager.onRequestData
 */
public class OrderListManager {
    private TabBarViewHolder mTabBarHd;
    private ViewPagerViewHolder mViewPagerHd;
    private BatchViewHolder mBatchHd;
    private AbsActivity mAct;
    private List<BasicInfo> mTabData;
    private BasicInfo mDefaultTab;
    private String mSearchKey = null;
    private boolean isSearch;
    private IActivityHelper mActHelper;
    private ArrayList<AbsFrameHolder> mHolderLists = new ArrayList<AbsFrameHolder>();

    /**
     * Tab bar to pager: shows the chosen position, using the last key stored by onRequestData.
     */
    private OnChangeSelectStatusListener mChangeStatusListener = new OnChangeSelectStatusListener() {

	@Override
	public void onChangeSelectStatus(int prePosition, int toPositon) {
	    if (mViewPagerHd != null) {
		mViewPagerHd.showItemView(toPositon, mSearchKey);
	    }
	}
    };

    /**
     * Pager to tab bar: curItem indexes mTabData, so the pager pages must follow the tab list
     * order.
     */
    private OnViewPageChangeListener mViewPagerListener = new OnViewPageChangeListener() {

	@Override
	public void onChangeSelectStatus(int preItem, int curItem) {
	    if (mTabBarHd != null) {
		mTabBarHd.setSelectTab(mTabData.get(curItem));
	    }
	}
    };

    @ExternalInject
    public Lazy<ITabManager> mTabManager;

    public OrderListManager() {
	InjectEngine.inject(this);
    }

    public void onCreate(String defaultTabCode, AbsActivity act, IActivityHelper hd,
	    boolean searchMode) {
	isSearch = searchMode;
	mAct = act;
	mActHelper = hd;
	if (mTabManager != null) {
	    ITabManager tabManager = mTabManager.get();
	    if (tabManager != null) {
		mTabData = OrderUtils.filterTabData(tabManager.getTabData());
	    }
	}

	if (mTabData == null) {
	    // Copies the template tabs into a new ArrayList when the tab manager gave nothing.
	    mTabData = new ArrayList<>(TemplateManager.getTemplateManager().getViewTemplate("tabs"));
	}

	// Without an activity or any tab data no holders are made, and onRequestData then returns
	// early because the pager is null.
	if (act == null || mTabData == null) {
	    return;
	}
	initFrameHolder();
	initPageViewHolder(defaultTabCode);
    }

    /**
     * 创建FrameHolder，如TopBar、加载条等
     */
    private void initFrameHolder() {
	AbsFrameHolder frameHolder = null;
	FrameHolderIndexImp index = FrameHolderIndexImp.INSTANCE;

	// 1. topBar
	frameHolder = index.create(FrameViewType.LIST_TOP_BAR_VIEW.getDesc(), mAct);
	if (frameHolder != null) {
	    frameHolder.setParentContainer(R.id.order_top_bar).makeView();
	}
	// mHolderLists keeps one slot for each frame type in order, top bar then loading, holding null
	// if creation failed.
	mHolderLists.add(frameHolder);

	// 2. loading条
	frameHolder = index.create(FrameViewType.LOADING_VIEW.getDesc(), mAct);
	if (frameHolder != null) {
	    frameHolder.setParentContainer(R.id.mask_layout).makeView();
	}
	mHolderLists.add(frameHolder);
    }

    private void initPageViewHolder(String defaultTabCode) {
	if (TextUtils.isEmpty(defaultTabCode)) {
	    defaultTabCode = TabType.ALL.getValue();
	}
	mDefaultTab = OrderTools.getBasicInfoByString(mTabData, defaultTabCode);

	// TabBar
	if (!isSearch) {
	    // The tab bar is built on a later turn of the current thread's message queue. Until then
	    // mTabBarHd is null, and the pager listener skips syncing the tab bar.
	    new Handler().post(new Runnable() {

		@Override
		public void run() {
		    mTabBarHd = new TabBarViewHolder(mAct);
		    mTabBarHd.makeView(null);
		    mTabBarHd.setOnChangeSelectTypeListener(mChangeStatusListener);
		    mTabBarHd.setSelectTab(mDefaultTab);
		    mTabBarHd.bindData(mTabData);
		}
	    });
	}

	mBatchHd = new BatchViewHolder(mAct);
	mBatchHd.makeView(null);

	// PageView
	mViewPagerHd = new ViewPagerViewHolder(mAct, mActHelper, mTabData);
	mViewPagerHd.makeView(null);
	mViewPagerHd.setOnViewPageChangeListener(mViewPagerListener);
	mViewPagerHd.bindData(isSearch);
	mViewPagerHd.setBatchViewHolder(mBatchHd);
    }

    public void onRequestData(boolean isRetry, String key) {
	if (mViewPagerHd == null) {
	    return;
	}
	// The key is stored before branching, so later tab switches reuse it, even after a retry.
	this.mSearchKey = key;
	if (isRetry) {
	    mViewPagerHd.onLimitRetry();
	} else {
	    // Falls back to the default tab while the pager has no current tab.
	    BasicInfo basic = mViewPagerHd.getCurrentTab() == null ? mDefaultTab : mViewPagerHd
		    .getCurrentTab();
	    // Search mode always shows page 0. Otherwise, if the current tab is third in mTabData, the
	    // position is 2.
	    int position = isSearch ? 0 : OrderTools.getPositionByBasicInfo(mTabData, basic);
	    mViewPagerHd.showItemView(position, key);
	}
    }

    public BasicInfo getCurrentTab() {
	if (mViewPagerHd != null) {
	    return mViewPagerHd.getCurrentTab();
	}
	return null;
    }

    public void onDestroy() {
	if (mViewPagerHd != null) {
	    mViewPagerHd.onDestroy();
	}

	OrderUtils.onDestroyHolder(mHolderLists);
	// Also frees the order engine, after releasing the pager and the frame holders.
	OrderEngine.free();
    }
}
