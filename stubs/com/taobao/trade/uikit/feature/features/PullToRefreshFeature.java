/*
 * Stand-in for the trade UI kit's pull-to-refresh list feature (the kit is not served): pull-up
 * only, as the order list uses it. When the list is scrolled to its last row the listener is
 * asked for the next page, once until onPullRefreshComplete.
 */
package com.taobao.trade.uikit.feature.features;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshFeature implements AbsListView.OnScrollListener {

    public interface OnPullToRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private final TextView footer;
    private boolean pullUpEnabled;
    private boolean refreshing;
    private boolean upRefreshFinished;
    private OnPullToRefreshListener listener;

    public PullToRefreshFeature(Context context) {
        footer = new TextView(context);
        footer.setGravity(android.view.Gravity.CENTER);
    }

    public void enablePullDownToRefresh(boolean enable) {
    }

    public void enablePullUpToRefresh(boolean enable) {
        pullUpEnabled = enable;
    }

    public void setPullUpRefreshTips(String tips) {
        footer.setText(tips);
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        this.listener = listener;
    }

    public void setIsUpRefreshing() {
        refreshing = true;
    }

    /** With true, the last page is loaded: reaching the end asks for no more. */
    public void setUpRefreshFinish(boolean finish) {
        upRefreshFinished = finish;
    }

    public void onPullRefreshComplete() {
        refreshing = false;
    }

    /** Called by TListView.addFeature. */
    public void attach(ListView listView) {
        listView.addFooterView(footer, null, false);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (pullUpEnabled && !refreshing && !upRefreshFinished && listener != null && total > 0 && visible > 0
                && first + visible >= total) {
            refreshing = true;
            listener.onPullUpToRefresh();
        }
    }
}
