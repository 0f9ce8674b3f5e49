/*
 * Shows a goods search screen with a history-tip area, forwarding each submitted query to an
 * AllianceGoodsSearchPresenter, which can toggle the empty-history text through showEmptyView and
 * hideEmptyView. doCreateView binds the views first, then builds the presenter around this
 * fragment and gives its adapter to the tip layout. onResume and onDestroy are passed on to the
 * presenter.
 */
package com.alibaba.cun.assistant.module.home.search.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.search.presenter.AllianceGoodsSearchPresenter;
import com.taobao.cun.ui.autoformat.AutoFormatFrameLayout;

public class AllianceGoodsSearchFragment extends CunBaseSearchFragment implements
        View.OnClickListener {

    /**
     * Assigned only in doCreateView; onResume calls it without a null check, while onDestroy
     * checks for null first.
     */
    private AllianceGoodsSearchPresenter presenter;

    private View emptyView;

    private View clearHistoryView;

    private AutoFormatFrameLayout autoFormatFrameLayout;

    public AllianceGoodsSearchFragment() {
    }

    @Override
    public View doCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_good_search_fragment, container, false);
        // Must run before the adapter is set, because initView is what assigns
        // autoFormatFrameLayout.
        initView(v);
        presenter = new AllianceGoodsSearchPresenter(this);
        autoFormatFrameLayout.setAdapter(presenter.getAdapter());
        return v;
    }

    @Override
    public void doActivityCreated(Bundle savedInstanceState) {

    }

    public void initView(View v) {
        emptyView = v.findViewById(R.id.cun_search_history_empty_tv);
        clearHistoryView = v.findViewById(R.id.cun_search_history_clear_tv);
        autoFormatFrameLayout = v.findViewById(R.id.cun_search_history_tip);
        // The fragment is the listener, and onClick tells this view apart by identity.
        clearHistoryView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onQueryTextSubmit(String query) {
        presenter.searchGoods(query);
    }

    /**
     * Text changes are ignored, so a search starts only when a query is submitted.
     */
    @Override
    public void onQueryTextChange(String newText) {

    }

    @Override
    public void onClick(View view) {
        if (view == clearHistoryView) {
            presenter.clearHistoryTips();
        }
    }

    public void showEmptyView () {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView () {
        emptyView.setVisibility(View.GONE);
    }

}
