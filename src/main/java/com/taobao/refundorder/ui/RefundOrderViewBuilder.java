/*
 * Drives the refund order list screen: it finds the list and error views in the activity, fetches
 * pages through a RefundOrderBusiness, and turns each response into adapter rows or an empty or
 * error state. One RequestRemoteListener receives every response, so first-page loads, next-page
 * loads and limit-dialog retries all share the same success and error paths. Rows arrive as lists
 * of modules kept in mViewModulesSource, which notifyDataSetChanged uses to map a flat row
 * position back to its list before rebuilding the adapter. A next-page load saves the scroll
 * position first, and the success path restores it before appending. Each response also pushes
 * menu flags to the OnActionBarStatusChangeListener.
 */
package com.taobao.refundorder.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.order.business.RefundOrderBusiness;
import com.order.pojo.refundorder.querylist.ApiOperateData;
import com.order.pojo.refundorder.querylist.RefundOrderData;
import com.order.pojo.refundorder.querylist.ViewModules;
import com.order.pojo.refundorder.querylist.meta.PageMeta;
import com.order.share.RequestRemoteListener;
import com.taobao.cun.bundle.order.R;
import com.taobao.order.common.constants.CoreConstants;
import com.taobao.order.common.helper.ActivityHelper;
import com.taobao.order.common.helper.ResponseHelper;
import com.taobao.order.common.widget.DefaultLimitDialog;
import com.taobao.refundorder.RefundOrderListActivity;
import com.taobao.refundorder.adpater.RefundOrderListAdapter;
import com.taobao.refundorder.magic.RefundMagicData;
import com.taobao.refundorder.utils.RefundOperateHelper;
import com.taobao.refundorder.utils.RefundOrderDataHelper;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.feature.features.SmoothScrollFeature;
import com.taobao.trade.uikit.feature.features.PullToRefreshFeature;
import com.taobao.trade.uikit.feature.view.TListView;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * build退款订单列表布局
 * <p/>
 */
public class RefundOrderViewBuilder {
    /**
     * Receives the apply-menu and tab flags from the page metadata, or true and false when no
     * metadata has arrived yet or the network error view is shown.
     */
    public interface OnActionBarStatusChangeListener {
        void onMenuChange(boolean showMenuApply, boolean showTaobaoTab);
    }

    private RefundOrderListActivity mAct;

    /**
     * Last page metadata seen in a response; responses without data leave it unchanged, so the
     * action bar flags stay stable.
     */
    private PageMeta mPageMeta;

    private PullToRefreshFeature mPullToRefresh;

    private OnActionBarStatusChangeListener mOnMenuStatusChangeListener;

    // pojo
    private List<List<ViewModules>> mViewModulesSource = new ArrayList<List<ViewModules>>();

    // view
    private DefaultLimitDialog mDialog;

    private TListView mListView;

    private RefundOrderListAdapter mListAdapter;

    private TBErrorView mErrorView;

    // 仅保存listview的第一个可见的view，-1表示未保存
    private int mFirstItemPosition;

    /**
     * Pixel offset of the first visible child's top edge, paired with mFirstItemPosition and also
     * reset to -1 once restored.
     */
    private int mFirstItemTop;

    // business
    private RefundOrderBusiness mBusiness;

    /**
     * Created on the first item click and reused for later clicks.
     */
    private RefundOperateHelper mOperateHelper;

    /**
     * Shared by every request this class makes, including first-page refreshes, next-page loads
     * and limit-dialog retries.
     */
    private RequestRemoteListener mRequestListListener = new RequestRemoteListener() {

        @Override
        public void onStart() {
            // Pages after the first show the footer's loading state so the rows already shown stay
            // visible; a first load covers the screen with the loading mask instead.
            if (mBusiness != null && mBusiness.getCurrentPage() > 1 && mPullToRefresh != null) {
                mPullToRefresh.setIsUpRefreshing();
            } else {
                ActivityHelper.showLoadingMaskLayout(mAct);
            }
        }

        @Override
        public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object businessObj, final int actType) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (mAct != null) {
                ActivityHelper.hideLoadingMaskLayout(mAct);
            }
            if (mPullToRefresh != null) {
                mPullToRefresh.onPullRefreshComplete();
            }

            // 获取页面元数据
            if (baseOutDo != null && baseOutDo.getData() != null) {
                // Only a response with data replaces the metadata, so an empty response keeps the
                // previous flags.
                mPageMeta = ((RefundOrderData) baseOutDo.getData()).pageMeta;
            }
            //加载数据的时候修改ActionBar的状态
            if (mOnMenuStatusChangeListener != null) {
                if (mPageMeta == null) {
                    mOnMenuStatusChangeListener.onMenuChange(true, false);
                } else {
                    mOnMenuStatusChangeListener.onMenuChange(mPageMeta.showMenuApply, mPageMeta.showTaobaoTab);
                }
            }

            // 是否还有下页
            if (mPullToRefresh != null && mBusiness != null && !mBusiness.isHasNextPage()) {
                // When the business reports no further page, the footer switches to its finished
                // state; otherwise it stays able to load more.
                mPullToRefresh.setUpRefreshFinish(true);
            } else if (mPullToRefresh != null) {
                mPullToRefresh.setUpRefreshFinish(false);
            }

            if (baseOutDo != null) {
                // The empty view appears only when the adapter is still empty and the response has
                // no data or no module list.
                if (((baseOutDo.getData() == null) && (mListAdapter.getCount() == 0)) ||
                        ((baseOutDo.getData() != null) && ((RefundOrderData) baseOutDo.getData()).viewModules == null) && (mListAdapter.getCount() == 0)) {
                    showErrorView(false);
                } else if (baseOutDo.getData() != null) {
                    RefundOrderData refundOrderData = (RefundOrderData) baseOutDo.getData();
                    //1 第一次加载,之前viewModulesSource已经被清空
                    //2 上拉加载下一页,继续添加viewModules到viewModulesSource
                    if (refundOrderData.viewModules != null) {
                        for (int i = 0; i < refundOrderData.viewModules.size(); i++) {
                            if (refundOrderData.viewModules.get(i) != null) {
                                // Null lists are skipped; mViewModulesSource keeps every list
                                // loaded since the last first-page refresh, which
                                // notifyDataSetChanged relies on.
                                mViewModulesSource.add(refundOrderData.viewModules.get(i));
                            }
                        }
                    }

                    List<RefundMagicData> datas = RefundOrderDataHelper.getMagicDataBySourceData(refundOrderData.viewModules);

                    // Rows are shown when this page produced some or earlier pages already did; a
                    // first page with no rows falls back to the empty view.
                    if ((datas != null && datas.size() != 0) || (mListAdapter.getCount() != 0)) {
                        showHaveDataUi();
                        if (mListAdapter != null) {
                            if (mListAdapter.getCount() > 0) {
                                // Restores the scroll position saved by onLoadNextPage before
                                // appending, so the list does not jump; an empty adapter is simply
                                // replaced.
                                setListViewSelection();
                                mListAdapter.addData(datas);
                            } else {
                                mListAdapter.setData(datas);
                            }
                        }
                    } else {
                        showErrorView(false);
                    }
                }
            } else {//baseOutDo == null
                // A null result only changes the screen when nothing is displayed yet.
                if (mListAdapter.getCount() == 0) {
                    showErrorView(false);
                }
            }
        }

        @Override
        public void onError(int actType, MtopResponse mtopResponse, Object businessObj, int apiId) {
            ActivityHelper.hideLoadingMaskLayout(mAct);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            onErrorShowToast(mtopResponse);
            if (mPullToRefresh != null) {
                mPullToRefresh.onPullRefreshComplete();
            }
            // After a request error, an empty list gets the no-order view, not the network one;
            // rows already shown are kept.
            if (mListAdapter != null && mListAdapter.getCount() == 0) {
                showErrorView(false, null);
            }
            if (mOnMenuStatusChangeListener != null) {
                if (mPageMeta == null) {
                    mOnMenuStatusChangeListener.onMenuChange(true, false);
                } else {
                    mOnMenuStatusChangeListener.onMenuChange(mPageMeta.showMenuApply, mPageMeta.showTaobaoTab);
                }
            }
        }

        @Override
        public void onSystemError(int apiId, MtopResponse response, Object handler, Activity parentActivity, int actType) {
            ActivityHelper.hideLoadingMaskLayout(mAct);
            // onPullRefreshComplete is called unconditionally below, so the feature is created
            // here if it does not exist yet.
            if (mPullToRefresh == null) {
                initPullToRefresh();
            }
            mPullToRefresh.onPullRefreshComplete();
            // 判断是否被限制
            if (ResponseHelper.isLimit(response)) {
                // A limited response shows the limit dialog, created on first need; its refresh
                // action retries through onLoadNextPage.
                if (mDialog == null) {
                    initLimitDialog();
                }
                if (mDialog != null) {
                    mDialog.show();
                }
            } else {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // With an empty list, the network error view shows the tip getToastTips derives
                // from the response; otherwise the inherited handling runs with this builder's
                // activity.
                if (mListAdapter != null && mListAdapter.getCount() == 0) {
                    showErrorView(true, getToastTips(response));
                } else {
                    super.onSystemError(apiId, response, handler, mAct, actType);
                }
            }
        }
    };

    /**
     * findViews dereferences the list view found by id, so the activity's layout must already
     * contain refund_orderListView; a null activity skips all view setup.
     */
    public RefundOrderViewBuilder(RefundOrderListActivity activity, OnActionBarStatusChangeListener listener) {
        this.mOnMenuStatusChangeListener = listener;
        this.mAct = activity;
        if (mAct != null) {
            findViews();  //初始化View
            if (mAct.getSupportActionBar() != null) {
                mAct.getSupportActionBar().setTitle(mAct.getString(R.string.refund_list_title_refund_order));
            }
        }
    }

    /**
     * 初始化对话框
     */
    private void initLimitDialog() {
        // Without an activity no dialog exists, and the system-error path then shows nothing for a
        // limited response.
        if (mAct == null) {
            return;
        }
        mDialog = new DefaultLimitDialog(mAct);
        mDialog.setOnRefreshListener(new DefaultLimitDialog.OnLimitRefreshListener() {
            @Override
            public void onLimitRefresh() {
                // Retries by requesting the next page with the current tab selection, not by
                // refreshing from the first page.
                onLoadNextPage();
            }
        });
    }

    /**
     * 初始化试图
     */
    private void findViews() {
        mListAdapter = new RefundOrderListAdapter(mAct);
        // mListView must be assigned before initPullToRefresh, which attaches the pull feature
        // only if the list is already known.
        mListView = (TListView) mAct.findViewById(R.id.refund_orderListView);
        if (mPullToRefresh == null) {
            initPullToRefresh();
        }
        mListView.addFeature(new SmoothScrollFeature());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the adapter's rows are ignored, so getItem is never asked for
                // a missing index.
                if (position >= 0 && position < mListAdapter.getCount()) {
                    onListItemClick(position);
                }
            }
        });
        mListView.setAdapter(mListAdapter);
    }

    /**
     * listview点击事件
     * <p/>
     * 点击itemClick对应的操作
     *
     * @param position listview下标位置
     */
    private void onListItemClick(int position) {
        RefundMagicData refundMagicData = (RefundMagicData) mListAdapter.getItem(position);
        // Rows without an itemClick operation do nothing; otherwise the operation is passed to the
        // helper with no extra arguments.
        if (refundMagicData == null || refundMagicData.getViewModules() == null || refundMagicData.getViewModules().itemClick == null) {
            return;
        }
        ApiOperateData apiOperateData = refundMagicData.getViewModules().itemClick;
        if (mOperateHelper == null) {
            mOperateHelper = new RefundOperateHelper(mAct);
        }
        mOperateHelper.operateExecute(apiOperateData, null, null);
    }

    // 设置下拉刷新的监听
    private void initPullToRefresh() {
        mPullToRefresh = new PullToRefreshFeature(mAct);
        // Only pull-up paging is enabled; pulling down does nothing.
        mPullToRefresh.enablePullDownToRefresh(false);
        mPullToRefresh.enablePullUpToRefresh(true);
        mPullToRefresh.setPullUpRefreshTips(CoreConstants.ORDER_LIST_FOOTER_TIPS);
        mPullToRefresh.setOnPullToRefreshListener(new PullToRefreshFeature.OnPullToRefreshListener() {
            @Override
            public void onPullDownToRefresh() {

            }

            @Override
            public void onPullUpToRefresh() {
                // With no business yet or no next page, the footer is only released, so it does
                // not stay in the loading state.
                if (mBusiness != null && mBusiness.isHasNextPage()) {
                    onLoadNextPage();
                } else {
                    mPullToRefresh.onPullRefreshComplete();
                }
            }
        });

        if (mListView != null) {
            mListView.addFeature(mPullToRefresh);
        }
    }

    /**
     * Stores the first visible position and its child's top offset so setListViewSelection can put
     * the list back after new rows are appended; with no child attached, the old offset stays.
     */
    private void saveListViewStatus() {
        if (mListView == null) {
            return;
        }

        mFirstItemPosition = mListView.getFirstVisiblePosition();
        if (mListView.getChildAt(0) != null) {
            int top = mListView.getChildAt(0).getTop();
            if (mListView.getChildAt(0) != null) {
                mFirstItemTop = top;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setListViewSelection() {
        // Skips the restore if either value is -1, then resets both to -1 so one saved position is
        // applied only once.
        if (mFirstItemPosition != -1 && mFirstItemTop != -1) {
            mListView.setSelectionFromTop(mFirstItemPosition, mFirstItemTop);
        }
        mFirstItemPosition = -1;
        mFirstItemTop = -1;
    }


    /**
     * 显示错误信息界面
     *
     * @param isNetError 是否网络错误
     */
    private void showErrorView(boolean isNetError) {
        showErrorView(isNetError, null);
    }

    /**
     * setEmptyLayoutVisible must run first because it looks up mErrorView, which setErrorView then
     * dereferences.
     */
    private void showErrorView(boolean isNetError, String msg) {
        setEmptyLayoutVisible(View.VISIBLE);
        setErrorView(isNetError, msg);
        mListView.setVisibility(View.GONE);
    }

    private void showHaveDataUi() {
        setEmptyLayoutVisible(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置错误界面的显示与否
     *
     * @param visibility 错误界面的显示与否
     */
    private void setEmptyLayoutVisible(int visibility) {
        // The error view is looked up once and cached.
        if (mErrorView == null && mAct != null) {
            mErrorView = (TBErrorView) mAct.findViewById(R.id.net_error_view);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(visibility);
        }
    }

    /**
     * 根据错误类型设置错误视图
     *
     * @param isNetError 是否网络错误
     */
    private void setErrorView(boolean isNetError, String msg) {

        // A network error gets a retry button that reloads from the first page for the currently
        // selected tab, and it resets the action bar flags.
        if (isNetError) {
            mErrorView.setTitle(TextUtils.isEmpty(msg) ? mAct.getString(R.string.net_error_tips)
                    : msg);
            mErrorView.setSubTitle(mAct.getString(R.string.net_error_sub_tips));
            mErrorView.setIconfont(mAct.getString(R.string.uik_icon_wifi));
            mErrorView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, mAct.getString(R.string.net_error_button), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefreshFristPage(mAct.isSelectTaobaoTab()); //从第一页开始刷新
                }
            });
            if (mOnMenuStatusChangeListener != null) {
                mOnMenuStatusChangeListener.onMenuChange(true, false);
            }
        } else { //没有退款单
            // Without a message the default no-order texts are used; the button routes to the home
            // tab at index 0.
            mErrorView.setTitle(TextUtils.isEmpty(msg) ? mAct.getString(R.string.order_no_order_tips)
                    : msg);
            mErrorView.setSubTitle(mAct.getString(R.string.order_no_order_sub_tips));
            mErrorView.setIconfont(mAct.getString(R.string.uik_icon_form));
            mErrorView.setButton(TBErrorView.ButtonType.BUTTON_POSITIVE, mAct.getString(R.string.order_go_home), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterAnimHelper.router(mAct, "home?tabIndex=0");
                }
            });
            if (mOnMenuStatusChangeListener != null) {
                if (mPageMeta == null) {
                    mOnMenuStatusChangeListener.onMenuChange(true, false);
                } else {
                    mOnMenuStatusChangeListener.onMenuChange(mPageMeta.showMenuApply, mPageMeta.showTaobaoTab);
                }
            }
        }
    }

    // 设置翻页加载
    private void onLoadNextPage() {
        // The scroll position is saved only when rows exist, matching the success path, which
        // restores it only when appending.
        if (mListAdapter != null && mListAdapter.getCount() > 0) {
            saveListViewStatus();
        }
        //加载下一页
        if (mBusiness == null) {
            // The business is created lazily with the shared listener and reused for later pages.
            mBusiness = new RefundOrderBusiness(mRequestListListener, mAct);
        }
        // The request uses the activity's current tab selection rather than a passed-in flag.
        mBusiness.requestListData(mAct.isSelectTaobaoTab());
    }

    /**
     * Clears the adapter, the module lists and the business data before requesting again, so the
     * success path sees an empty adapter and replaces rows rather than appending.
     */
    public void onRefreshFristPage(boolean relatedPartner) {
        //清空
        if (mListAdapter != null && mListAdapter.getCount() > 0) {
            mListAdapter.clearData();
        }
        mViewModulesSource.clear();

        if (mBusiness != null) {
            mBusiness.clearData();
        } else {
            mBusiness = new RefundOrderBusiness(mRequestListListener, mAct);
        }
        mBusiness.requestListData(relatedPartner);

    }

    /**
     * itemPosition is a flat row index across all lists: with list sizes 4, 3 and 4, position 5
     * skips the first list (start becomes 4) and falls in the second, which covers rows 4 to 6.
     */
    public void notifyDataSetChanged(List<ViewModules> viewModulesList, int itemPosition, String updateType) {
        // A negative position, an empty update type or an empty source leaves everything
        // unchanged.
        if (itemPosition < 0 || TextUtils.isEmpty(updateType)) {
            return;
        }
        if (mViewModulesSource.size() == 0) {
            return;
        }
        int startPosition = 0;
        for (int i = 0; i < mViewModulesSource.size(); i++) {
            if (itemPosition >= startPosition && itemPosition < (startPosition + mViewModulesSource.get(i).size())) {
                //i为需要更新的viewModulesList
                if (updateType.equals(RefundOperateHelper.UpdateUiType.DELETE.getValue())) {
                    // A delete removes the whole list that holds the row; an update replaces that
                    // list with viewModulesList.
                    mViewModulesSource.remove(i);
                } else if (updateType.equals(RefundOperateHelper.UpdateUiType.UPDATE.getValue())) {
                    mViewModulesSource.set(i, viewModulesList);
                }
                break;
            } else {
                startPosition += mViewModulesSource.get(i).size();
            }
        }
        // The adapter is rebuilt from every list, so even an unmatched position or update type
        // resets the rows to the current source.
        List<RefundMagicData> newDateList = RefundOrderDataHelper.getMagicDataBySourceData(mViewModulesSource);
        mListAdapter.setData(newDateList);
    }

    public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // A key first closes an open limit dialog and is reported as handled; otherwise it is left
        // to the caller.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            return true;
        }
        return false;
    }
}
