/*
 * Shows a paged list of announcements with pull-to-refresh and load-more. startLoadAnnList
 * registers providers once and starts a refresh; onRefresh loads page 1, and onLoadMore loads the
 * next page. Both go through loadSpecificAnnList, which passes readState and a one-shot cache flag
 * to the presenter. Results return via onLoadAnnListSuccess or onLoadAnnListFail: page 1 replaces
 * the shared list, later pages append to it, and load-more stays enabled only while pages remain.
 */
package com.taobao.cun.bundle.business.ann.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.Toast;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.ann.model.ann.AnnModel;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.adapter.model.SeparatorModel;
import com.taobao.cun.bundle.business.ann.adapter.provider.AnnListItemProvider;
import com.taobao.cun.bundle.business.ann.adapter.provider.SeparatorItemProvider;
import com.taobao.cun.bundle.business.ann.presenter.AnnListPresenter;
import com.taobao.cun.bundle.business.ann.viewinterface.IAnnListView;
import com.taobao.cun.bundle.business.ann.widget.LinearLayoutManagerWrapper;
import com.taobao.cun.bundle.common.viewinterface.IViewController;
import com.taobao.cun.ui.dynamic.RecycleViewAdapter;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import com.taobao.cun.ui.xrecyclerview.model.PlaceHolderModel;
import com.taobao.cun.ui.xrecyclerview.provider.PlaceHolderItemProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AnnListViewController implements IAnnListView, IViewController, XRecyclerView.LoadingListener {
    /**
     * These keys link each data wrapper to the provider registered under the same name in
     * registerProvider.
     */
    private static final String                 PLACEHOLDER    = "PlaceHolder";
    private static final String                 SEPARATOR      = "Separator";
    private static final String                 ANN            = "Ann";
    private final        List<ComponentDataWrapper>mDataWrappers  = new ArrayList<>();
    private final        AnnListPresenter       mAnnListPresenter  = new AnnListPresenter(this);
    private final        XRecyclerView          mRecyclerView;
    private final        RecycleViewAdapter     mRecycleViewAdapter;
    private              boolean                init         = false;
    /**
     * One-shot flag: true for the first load after construction or setReadState, then cleared by
     * loadSpecificAnnList.
     */
    protected            boolean                loadCache   = true;
    /**
     * 1-based once a refresh has run; 0 before any load.
     */
    private              int                    currentPageIndex = 0;
    protected            String                 readState        = "";

    public AnnListViewController(@NonNull Context context, @NonNull XRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(this);
        mRecycleViewAdapter = new RecycleViewAdapter(context, mRecyclerView);
        mRecycleViewAdapter.setDatasetByReference(mDataWrappers);
    }

    /**
     * Loading goes through the view's refresh rather than the presenter directly. Load-more is
     * disabled until a successful page shows that more pages exist.
     */
    public final void startLoadAnnList() {
        if (!init) {
            registerProvider(mRecycleViewAdapter);
            init = true;
        }
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.refresh();
    }

    /**
     * Re-arms the cache flag so the next load may use the cache. It does not start a load itself.
     */
    public final void setReadState(String readState) {
        this.readState = readState;
        this.loadCache = true;
    }

    /**
     * The position goes straight to the adapter, so it must be an adapter position.
     */
    public final void notifyItemChangee(int position) {
        mRecycleViewAdapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void registerProvider(@NonNull RecycleViewAdapter viewAdapter) {
        viewAdapter.registerLocalProvider(SEPARATOR, SeparatorItemProvider.class);
        viewAdapter.registerLocalProvider(ANN, AnnListItemProvider.class);
        viewAdapter.registerLocalProvider(PLACEHOLDER, PlaceHolderItemProvider.class);
    }

    //可以在子类中覆盖本方法，使用其他的加载逻辑，比如使用业务接口部分参数的加载
    protected void loadSpecificAnnList(@NonNull AnnListPresenter annListPresenter, int pageIndex) {
        // Reads the flag and clears it before the call, so only one request per arming asks for
        // cache.
        boolean localLoadCache = loadCache;
        loadCache = false;
        annListPresenter.loadAnnList(localLoadCache, pageIndex, null, readState);
    }

    public RecycleViewAdapter getRecycleViewAdapter() {
        return mRecycleViewAdapter;
    }

    @NonNull
    protected List<ComponentDataWrapper> buildDataWrapper(@NonNull List<AnnModel> annModelList, boolean loadMore) {
        List<ComponentDataWrapper> result = new LinkedList<>();
        if (annModelList.size() > 0) {
            // Each announcement is preceded by its own transparent 8-high separator, so n
            // announcements give 2n items.
            for (AnnModel annModel : annModelList) {
                SeparatorModel separatorModel = new SeparatorModel();
                separatorModel.setSeparatorHeight(8.0F);
                separatorModel.setSeparatorColor(Color.TRANSPARENT);
                result.add(new ComponentDataWrapper(separatorModel, SEPARATOR));
                result.add(new ComponentDataWrapper(annModel, ANN));
            }
        } else if (!loadMore) {
            PlaceHolderModel placeHolderModel = new PlaceHolderModel();
            placeHolderModel.setImg(R.drawable.cun_uikit_no_data);
            placeHolderModel.setTip(R.string.cun_uikit_no_more_data);
            result.add(new ComponentDataWrapper(placeHolderModel, PLACEHOLDER));

        }

        return result;
    }

    @Override
    public void onLoadAnnListSuccess(boolean fromCache, int pageIndex, int pageSize, int totalSize,
                                     @NonNull List<AnnModel> annModelList) {
        if (pageIndex == 1) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
        }
        // Rounds the page count up. For totalSize 25 and pageSize 10 this gives 2 + 1 = 3, so
        // load-more stays on for pages 1 and 2.
        int totalPage = totalSize / pageSize + (totalSize % pageSize > 0 ? 1 : 0);

        mRecyclerView.setLoadingMoreEnabled(pageIndex < totalPage);

        List<ComponentDataWrapper> data = this.buildDataWrapper(annModelList, pageIndex > 1);
        // Page 1 replaces the list in place because the adapter holds it by reference.
        if (pageIndex == 1) {
            mDataWrappers.clear();
            mDataWrappers.addAll(data);
            mRecycleViewAdapter.notifyDataSetChanged();
        } else {
            // Worked offset: with 4 items already shown and 4 added, the size is 8 and insertion
            // is notified from 8 - 4 + 1 = 5.
            mDataWrappers.addAll(data);
            //注意由于占位的位置，插入的时候一定要加+1
            mRecycleViewAdapter
                .notifyItemRangeInserted(mDataWrappers.size() - data.size() + 1, data.size());
        }
    }

    @Override
    public void onLoadAnnListFail(@NonNull String message, int pageIndex) {
        if (pageIndex == 1) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
            // Steps the counter back only if it still points at the failed page, so the next
            // load-more retries that page.
            if (currentPageIndex == pageIndex) {
                currentPageIndex--;
            }
        }
        Toast.makeText(CunAppContext.getApplication(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        // Every refresh restarts at page 1, and that success clears and replaces the whole list.
        currentPageIndex = 1;
        loadSpecificAnnList(mAnnListPresenter, currentPageIndex);
    }

    @Override
    public void onLoadMore() {
        currentPageIndex++;
        loadSpecificAnnList(mAnnListPresenter, currentPageIndex);
    }
}
