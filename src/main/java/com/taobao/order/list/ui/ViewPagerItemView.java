/*
 * Drives the order-list pages inside a view pager. It builds one list view per tab, and all of
 * them share a single order adapter; it then loads pages of orders for whichever tab is current.
 * Showing a tab clears the adapter and queues a page-one request as a PagerItemHandler message.
 * Pull-up and limit retry queue the page after the last stored PageComponent. startRequestData
 * cancels any unfinished query before starting a new one. The callback it builds fills the
 * adapter, falls back to recommendations when nothing arrives, and shows limit, error or toast
 * feedback on failure. mCurrentTabPosition indexes both the child view list and the
 * pull-to-refresh list.
 */
package com.taobao.order.list.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.order.kit.adapter.SplitJoinRuleImpl;
import com.taobao.android.order.kit.event.EventId;
import com.taobao.android.order.kit.event.EventParam;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.order.OrderEngine;
import com.taobao.order.cell.CellType;
import com.taobao.order.cell.MainOrderCell;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.common.AbsActivity;
import com.taobao.order.common.AbsDefaultEventCallback;
import com.taobao.order.common.AbsFrameHolder;
import com.taobao.order.common.AbsRecommendAdapter;
import com.taobao.order.common.IActivityHelper;
import com.taobao.order.common.IEventRegister;
import com.taobao.order.common.IRequestHolderClient;
import com.taobao.order.common.helper.FrameHolderIndexImp;
import com.taobao.order.common.helper.FrameViewType;
import com.taobao.order.common.helper.ResponseHelper;
import com.taobao.order.component.biz.PageComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.list.adapter.OrderListAdapter;
import com.taobao.order.list.handler.PagerItemHandler;
import com.taobao.order.list.utils.OrderListViewHelper;
import com.taobao.order.list.utils.OrderTools;
import com.taobao.order.template.BasicInfo;
import com.taobao.order.template.TemplateManager;
import com.taobao.order.utils.OrderConstants;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.order.utils.WarnCode;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.trade.order.core.R;
import com.taobao.trade.uikit.feature.features.PullToRefreshFeature;
import com.taobao.trade.uikit.feature.view.TListView;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 承接ViewPager与ListView之间的逻辑
 */
public class ViewPagerItemView implements View.OnClickListener {
    /**
     * Keyword added to every queued request as "search"; it is left out when null or empty.
     */
    private String mSearchKey;
    private AbsActivity mAbsAct;
    private IActivityHelper mActH;
    /**
     * One inflated page per tab; its index equals the tab position used by every lookup through
     * mCurrentTabPosition.
     */
    private List<View> mViewLists;
    /**
     * One pull-up feature per child page, kept in the same order as mViewLists so a tab position
     * selects both.
     */
    private List<PullToRefreshFeature> mPullToRefreshFeatures = new ArrayList<>();
    private int mCount;
    /**
     * A single adapter is bound to every child list, so switching tabs clears and refills the same
     * data rather than keeping per-tab data.
     */
    private AbsRecommendAdapter mListAdapter;
    /**
     * The query still in flight; it stays non-null until onMtopEnd so that a newer request can
     * cancel it.
     */
    private BasicInfo mRequestInfo;
    private int mCurrentTabPosition;//当前tab的位置，非pageView的位置
    /**
     * Tab template from the last showItemView; it is also bound to the batch bar and reused by the
     * error-view reload.
     */
    private BasicInfo mCurrentBasicInfo = null;
    private BatchViewHolder mBatchViewHolder;
    /**
     * Paging state of the last successful response; it is reset on each tab show, so pull-up
     * completes without loading until page one has arrived.
     */
    private PageComponent mCurrentPageComponent;
    /**
     * A value of -1 in this field or the next means no scroll position is saved.
     */
    private int mFirstItemPosition = -1;
    private int mFirstItemTop = -1;

    /**
     * Filled by InjectEngine.inject; it is resolved into mHolderClient only the first time
     * recommendations are needed.
     */
    @ExternalInject
    public Lazy<IRequestHolderClient> mHolderClientLazy;
    public IRequestHolderClient mHolderClient;

    /**
     * @param cnt the child size
     */
    public ViewPagerItemView(final AbsActivity act, int cnt, IActivityHelper helper) {
        // With a null activity the object stays empty: no views, no adapter, and getChildViews
        // returns null.
        if (act == null) {
            return;
        }

        // Injection runs first so mHolderClientLazy is set before any callback reads it.
        InjectEngine.inject(this);

        mAbsAct = act;
        mCount = cnt;
        mActH = helper;
        IEventRegister register = mAbsAct.getEventRegister();
        if (register != null) {
            register.registerSpecialEvent(new PagerItemHandler(ViewPagerItemView.this), 12);
            register.registerSpecialEvent(new PagerItemHandler(ViewPagerItemView.this), 15);
        }
        // The adapter must exist before initChildView, because every child list binds to it.
        mListAdapter = new OrderListAdapter(mActH.getNameSpace());
        mListAdapter.setSplitJoinRule(new SplitJoinRuleImpl());
        initChildView();
    }

    /**
     * removes the gallery cell, if any
     */
    public void eventGalleryCloseClick() {
        // Only the first gallery cell found is removed; null entries are skipped.
        if (mListAdapter != null && mListAdapter.getCount() > 0) {
            List<OrderCell> data = mListAdapter.getOrderData();
            OrderCell orderCell = null;
            for (OrderCell cell : data) {
                if (null != cell && cell.getCellType() == CellType.GALLERY) {
                    orderCell = cell;
                    break;
                }
            }
            if (orderCell != null) {
                mListAdapter.remove(orderCell);
            }
        }
    }

    public void eventCheckBoxClick(Message msg) {
        // The flag arrives as a string; Boolean.parseBoolean yields true only for "true" in any
        // case, so a missing key counts as unchecked.
        String checked = msg.getData().getString("isChecked");
        boolean isChagned = false;
        try {
            isChagned = Boolean.parseBoolean(checked);
        } catch (Exception e) {

        }
        // Checking one box shows the batch bar for the current tab. Unchecking hides it only once
        // every cell is unchecked.
        if (isChagned) {
            if (mBatchViewHolder != null) {
                mBatchViewHolder.bindData(mCurrentBasicInfo);
                mBatchViewHolder.setVisibility(View.VISIBLE);
            }
        } else {
            List<OrderCell> orderData = mListAdapter.getOrderData();
            if (mBatchViewHolder != null && orderData != null) {
                if (OrderTools.isUnCheckedAllCell(orderData)) {
                    mBatchViewHolder.setVisibility(View.GONE);
                }
            }
        }
    }

    public List<View> getChildViews() {
        return mViewLists;
    }

    private void initChildView() {
        mViewLists = new ArrayList<>();
        for (int i = 0; i < mCount; i++) {
            // Inflated without a parent; the pager adapter attaches it later.
            View childView = LayoutInflater.from(mAbsAct).inflate(R.layout.order_list_vew_pager_item, null, false);
            initItemView(childView);
            mViewLists.add(childView);
            // Each page gets its own error frame inside order_net_error_view, which
            // setIsShowExceptionLayout and setNetErrorView later toggle.
            AbsFrameHolder holder = FrameHolderIndexImp.INSTANCE.create(FrameViewType.ERROR_VIEW.getDesc(), mAbsAct);
            if (holder != null) {
                holder.setParentContainer((ViewGroup) childView.findViewById(R.id.order_net_error_view)).makeView();
            }
        }
    }

    /**
     * 初始化每个list item
     */
    private void initItemView(View itemView) {
        TListView listView = (TListView) itemView.findViewById(R.id.order_list_lv);
        PullToRefreshFeature pullToRefresh = getPullToRefresh();
        listView.addFeature(pullToRefresh);
        listView.setAdapter(mListAdapter);
        mPullToRefreshFeatures.add(pullToRefresh);
    }

    /**
     * 获取上拉加载更多Feature
     */
    private PullToRefreshFeature getPullToRefresh() {
        return OrderListViewHelper.getPullToRefresh(new OrderListViewHelper.OrderOnPullToRefreshListener() {
            @Override
            public void onPullUpToRefresh(PullToRefreshFeature feature) {
                // Loads the next page only when the last response reported more pages. For
                // example, with current page 2 it requests "3". Otherwise the spinner is stopped
                // at once so it does not hang.
                if (mCurrentPageComponent != null) {
                    if (mCurrentPageComponent.hasNextPage() && mCurrentBasicInfo != null) {
                        long nextPage = mCurrentPageComponent.getCurrentPage() + 1;
                        sendRequestMsg(String.valueOf(nextPage));
                    } else {
                        feature.onPullRefreshComplete();
                    }
                } else {
                    feature.onPullRefreshComplete();
                }

            }
        }, mAbsAct);
    }

    public void showItemView(int tabPostion, BasicInfo basicInfo, String searchKey) {
        // Re-showing the tab already shown keeps its scroll offset, so the reloaded first page can
        // return to the same spot after success.
        if (tabPostion == mCurrentTabPosition) {
            saveSelectionFromTop();
        }
        mCurrentTabPosition = tabPostion;
        // Paging state, tab info and list data are all reset before the page-one request, so
        // responses for the old tab's paging are not appended.
        mCurrentPageComponent = null;
        mCurrentBasicInfo = basicInfo;
        mSearchKey = searchKey;
        mListAdapter.clearData();
        if (mBatchViewHolder != null) {
            mBatchViewHolder.setVisibility(View.GONE);
        }
        String startPage = String.valueOf(1);

        sendRequestMsg(startPage);
    }

    public void onLimitRetry() {
        if (mBatchViewHolder != null) {
            mBatchViewHolder.setVisibility(View.GONE);
        }
        // Retries the page after the last loaded one; with no page loaded yet it starts at 1. For
        // example, a current page of 3 gives "4".
        long nextPage = 1;
        if (mCurrentPageComponent != null) {
            nextPage = mCurrentPageComponent.getCurrentPage() + 1;
        }
        sendRequestMsg(String.valueOf(nextPage));
    }


    /**
     * An empty page string sends nothing. Each message goes through a fresh PagerItemHandler with
     * arg1 set to REQUEST_DATA_ID.
     */
    private void sendRequestMsg(String page) {
        if (!TextUtils.isEmpty(page)) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("page", page);
            if (!TextUtils.isEmpty(mSearchKey)) {
                bundle.putString("search", mSearchKey);
            }
            msg.setData(bundle);
            msg.arg1 = PagerItemHandler.REQUEST_DATA_ID;
            PagerItemHandler handler = new PagerItemHandler(this);
            handler.sendMessage(msg);
        }
    }

    /**
     * @param basicInfo the request to start; a pending one is cancelled
     */
    public void startRequestData(BasicInfo basicInfo, String page, String marketName) {
        // Only one list query is kept in flight. A pending one is cancelled before it is replaced.
        if (mRequestInfo != null) {
            OrderEngine.getInstance().cancelQuery(mRequestInfo);
        }
        mRequestInfo = basicInfo;
        // The callback captures this request's page string, which decides between first-load and
        // pull-up behaviour.
        OrderListViewHelper.requestList(marketName, mAbsAct, mRequestInfo, page, getCallback(page));
    }

    /**
     * 列表请求结果回调
     *
     * @param page 请求的页码
     */
    private AbsDefaultEventCallback getCallback(final String page) {
        return new AbsDefaultEventCallback(mAbsAct, mActH) {

            @Override
            public void onMtopStart() {
                setIsShowExceptionLayout(false);
                // Page "1" shows the full loading view; later pages only mark the current tab's
                // pull-up as refreshing.
                if ("1".equals(page)) {
                    mActHelper.setLoadingViewVisible(true);
                } else if (getAvailable(mCurrentTabPosition)) {
                    mPullToRefreshFeatures.get(mCurrentTabPosition).setIsUpRefreshing();
                }
            }

            @Override
            public void onMtopSuccess(BasicInfo basicInfo, MtopResponse response, List<MainOrderCell> cells, PageComponent pageComponent) {
                // 隐藏limit弹框
                mAbsAct.setLimitViewVisible(false);
                // 隐藏异常弹框
                setIsShowExceptionLayout(false);
                if (getAvailable(mCurrentTabPosition)) {
                    mPullToRefreshFeatures.get(mCurrentTabPosition).onPullRefreshComplete();
                }
                //解析并更新数据
                List<OrderCell> data = OrderTools.getOrderListCell(cells, response, pageComponent);
                // The adapter already holds orders, so this is a later page or a reload. The data
                // is appended unless the server reports page 1, in which case old rows are cleared
                // first so they are not duplicated.
                if (mListAdapter.getOrderCellSize() > 0) {
                    if ("1".equals(page)) {
                        OrderProfiler.commitBegin(WarnCode.MODULE, WarnCode.FROM_LIST, WarnCode.UI_RENDER_TIME);
                    }
                    if (pageComponent.getCurrentPage() == 1) {
                        mListAdapter.clearData();
                    }
                    mListAdapter.addData(data);
                    monitorEnd(page);
                    restoreSelectionFromTop();
                } else {
                    // Nothing is loaded and nothing came back, so the adapter switches to
                    // recommendation-only mode and the request holder fills it using the tab's
                    // recommend code.
                    if (data == null || data.size() == 0) {
                        String recommendCode = OrderTools.getRecommendTabCode(mAbsAct, getCurrentTab());
                        mListAdapter.setIsOnlyShowRecommend(true);
                        // The lazy client is resolved once and then reused for later empty
                        // results.
                        if (mHolderClient == null && mHolderClientLazy != null) {
                            mHolderClient = mHolderClientLazy.get();
                        }
                        if (mHolderClient != null) {
                            mHolderClient.onStart(null, recommendCode, mListAdapter, mAct);
                        }
                    } else {
                        if ("1".equals(page)) {
                            OrderProfiler.commitBegin(WarnCode.MODULE, WarnCode.FROM_LIST, WarnCode.UI_RENDER_TIME);
                        }
                        mListAdapter.addData(data);
                        mListAdapter.notifyDataSetChanged();
                        monitorEnd(page);
                        restoreSelectionFromTop();
                    }
                }

                // Stored last, so pull-up and limit retry count from the page just received.
                mCurrentPageComponent = pageComponent;
            }

            @Override
            public void onMtopSystemError(BasicInfo basicInfo, MtopResponse response) {
                if (getAvailable(mCurrentTabPosition)) {
                    mPullToRefreshFeatures.get(mCurrentTabPosition).onPullRefreshComplete();
                }
                // A limit response shows the limit view instead of any error layout; onLimitRetry
                // later resumes from the stored page.
                if (ResponseHelper.isLimit(response)) {
                    mAbsAct.setLimitViewVisible(true);
                } else {
                    mAbsAct.setLimitViewVisible(false);

                    // The full error layout, with a tap-to-reload action, appears only when
                    // neither orders nor recommendations are shown. Otherwise the list stays and a
                    // toast reports the error.
                    if (mListAdapter.getOrderCellSize() == 0 && mListAdapter.getRecSize() == 0) {
                        setIsShowExceptionLayout(true);
                        //设置网络不给力布局，设置为可点击可刷新
                        setNetErrorView(ResponseHelper.getSystemErrorTips(response));
                    } else if (mListAdapter.getOrderCellSize() > 0 || mListAdapter.getRecSize() > 0) {
                        setIsShowExceptionLayout(false);
                        ResponseHelper.showSystemErrorToast(response, mAbsAct);
                    }
                }

                // Only first-page failures are reported to the profiler, with the response's
                // return code or null.
                if ("1".equals(page)) {
                    String retCode = null;
                    if (response != null) {
                        retCode = response.getRetCode();
                    }
                    OrderProfiler.onWarn(WarnCode.FROM_LIST, "21001", retCode);
                }

            }

            @Override
            public void onMtopError(BasicInfo basicInfo, MtopResponse response) {
                if (getAvailable(mCurrentTabPosition)) {
                    mPullToRefreshFeatures.get(mCurrentTabPosition).onPullRefreshComplete();
                    //FIXME 这里应该检测当前，因为若果网络慢情况下可能切换了，所以这里应该作一个判断。
                }

                if ("1".equals(page)) {
                    String retCode = null;
                    if (response != null) {
                        retCode = response.getRetCode();
                    }
                    OrderProfiler.onWarn(WarnCode.FROM_LIST, "21001", retCode);
                }
                mAbsAct.setLimitViewVisible(false);
            }

            @Override
            public void onMtopEnd() {
                super.onMtopEnd();
                // Cleared on every finish, so the next startRequestData has nothing to cancel.
                mRequestInfo = null;
            }
        };
    }

    private boolean getAvailable(int position) {
        // Bounds check for the feature list; with three tabs, positions 0 to 2 pass, while -1 and
        // 3 fail.
        return mPullToRefreshFeatures != null && position > -1
                && position <= mPullToRefreshFeatures.size() - 1
                && mPullToRefreshFeatures.get(position) != null;
    }

    private void monitorEnd(String page) {
        if ("1".equals(page)) {
            // Posting to this thread's looper runs the end marks after the current work, including
            // the adapter update just made.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    OrderProfiler.commitEnd(WarnCode.MODULE, WarnCode.FROM_LIST, WarnCode.UI_RENDER_TIME);
                    OrderProfiler.commitEnd(WarnCode.MODULE, WarnCode.FROM_LIST, WarnCode.SHOW_PAGE);
                }
            });
        }
    }

    /**
     * @param isShow 是否显示异常布局
     */
    private void setIsShowExceptionLayout(boolean isShow) {
        // Looks up the current tab's page, so mCurrentTabPosition must be a valid index into
        // mViewLists.
        View exceptionLayout = mViewLists.get(mCurrentTabPosition).findViewById(R.id.order_net_error_view);
        TListView currentListView = getCurrentListView();
        OrderListViewHelper.setIsShowExceptionLayout(isShow, exceptionLayout, currentListView);
    }

    /**
     * 获取当前的listview
     */
    private TListView getCurrentListView() {
        return (TListView) mViewLists.get(mCurrentTabPosition).findViewById(R.id.order_list_lv);
    }

    /**
     * 设置网络错误布局
     */
    private void setNetErrorView(String tips) {
        View netErrorLayout = mViewLists.get(mCurrentTabPosition).findViewById(R.id.order_net_error_view);
        OrderListViewHelper.setIsShowNetErrorLayout(tips, mAbsAct, netErrorLayout, new OrderListViewHelper.OrderListReLoadListener() {
            @Override
            public void reLoad() {
                // Reload repeats a full tab show, so it clears the list and requests page one
                // again.
                showItemView(mCurrentTabPosition, mCurrentBasicInfo, mSearchKey);
            }
        });
    }

    public void setBatchViewHolder(BatchViewHolder batchViewHolder) {
        this.mBatchViewHolder = batchViewHolder;
        if (batchViewHolder != null) {
            // The batch bar's button clicks come back to onClick.
            this.mBatchViewHolder.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.orderlist_button) {
            TemplateManager tempManager = TemplateManager.getTemplateManager();
            // Uses the "batchPay" template from the batch-operation map and builds its request
            // from the ids of the checked orders.
            BasicInfo batchInfo = tempManager.getViewTemplateMap(OrderConstants.TEMPLATE_KEY_BATCH_OP).get("batchPay");

            StorageComponent storage = new StorageComponent();
            List<OrderCell> data = mListAdapter.getOrderData();
            storage.setMainOrderId(OrderTools.getCheckedOrderIds(data));

            String[] params = new String[1];
            params[0] = batchInfo.code;
            OrderProfiler.onClick(params);
            postEvent(EventId.EVENT_ID_OP_EVENT, new EventParam(batchInfo, storage));
        }
    }

    protected void postEvent(final int eventId, final Object params) {
        Event event = new Event() {

            @Override
            public int getEventId() {
                return eventId;
            }

            @Override
            public Object getParam() {
                return params;
            }
        };
        // The event goes to the event center for the activity's namespace, so only handlers in
        // that namespace receive it.
        EventCenterCluster.getInstance(mAbsAct.getNameSpace()).postEvent(event);
    }

    private void saveSelectionFromTop() {
        TListView listView = getCurrentListView();
        if (listView == null) {
            return;
        }
        // Saves the first visible row and its top offset in pixels. If no child is laid out, the
        // offset stays -1 and nothing will be restored.
        mFirstItemPosition = listView.getFirstVisiblePosition();
        View firstChildView = listView.getChildAt(0);
        if (firstChildView != null) {
            mFirstItemTop = firstChildView.getTop();
        }

    }

    private void restoreSelectionFromTop() {
        // Restores only when both values were saved, and only on Lollipop or later.
        if (mFirstItemPosition != -1 && mFirstItemTop != -1) {

            TListView listView = getCurrentListView();
            if (listView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                listView.setSelectionFromTop(mFirstItemPosition, mFirstItemTop);
            }
        }
        // Both values are reset even when nothing was restored, so a saved position is used at
        // most once.
        mFirstItemPosition = -1;
        mFirstItemTop = -1;
    }

    public BasicInfo getCurrentTab() {
        return mCurrentBasicInfo;
    }
}
