/*
 * Service-order search tab that switches between two states: a history panel with clear button,
 * tip layout and empty placeholder while the query is blank, and a suggestion ListView while text
 * is entered. doCreateView inflates the layout, looks up the views, creates a
 * ServiceOrderSearchPresenter and binds its adapter to the tip layout. Non-blank text goes to the
 * presenter's querySuggestionWord, submitted queries to searchGoods, and clear clicks to
 * clearHistoryTips. getListView exposes the suggestion list, and hideHistoryView and
 * showHistoryView flip between the two states.
 */
package com.alibaba.cun.assistant.module.home.search.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.search.presenter.ServiceOrderSearchPresenter;
import com.taobao.cun.ui.autoformat.AutoFormatFrameLayout;
import com.taobao.cun.util.StringUtil;

public class ServiceOrderSearchFragment extends CunBaseSearchFragment implements  View.OnClickListener {

    private ListView listView ;
    private View emptyView;
    private View clearLayout;
    private View clearHistoryView;
    private ServiceOrderSearchPresenter presenter;
    private AutoFormatFrameLayout autoFormatFrameLayout;

    @Override
    public void doActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.home_service_order_search_fragment, container, false);
        initView(view);
        // Created after initView so the tip layout already exists to receive the presenter's
        // adapter.
        presenter = new ServiceOrderSearchPresenter(this);
        autoFormatFrameLayout.setAdapter(presenter.getAdapter());
        return view;
    }

    public void initView(View view) {
        clearLayout = view.findViewById(R.id.cun_search_history_layout);
        emptyView = view.findViewById(R.id.cun_search_history_empty_tv);
        clearHistoryView = view.findViewById(R.id.cun_search_history_clear_tv);
        listView = (ListView) view.findViewById(R.id.home_service_order_search_suggestion);
        autoFormatFrameLayout = (AutoFormatFrameLayout) view.findViewById(R.id.cun_search_history_tip);
        // onClick compares the clicked view against this stored reference rather than by id.
        clearHistoryView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onQueryTextChange(String newText) {
        if (StringUtil.isBlank(newText)) {
            //根据输入框是否为空，控制搜索历史信息
            showHistoryView();
        } else {
            // Suggestions are requested only for non-blank text, and only once doCreateView has
            // created the presenter.
            if (presenter != null) {
                presenter.querySuggestionWord(newText);
            }
        }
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
        // Queries submitted from the search box pass null as the second argument.
        presenter.searchGoods(query, null);
    }

    @Override
    public void onClick(View v) {
        if (v == clearHistoryView) {
            presenter.clearHistoryTips();
        }
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Requires initView to have run; emptyView is null before then.
     */
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Suggestion state: only the ListView stays visible, while the clear controls, placeholder and
     * tips are all hidden.
     */
    public void hideHistoryView() {
        listView.setVisibility(View.VISIBLE);
        clearLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        autoFormatFrameLayout.setVisibility(View.GONE);
    }

    public void showHistoryView() {
        listView.setVisibility(View.GONE);
        clearLayout.setVisibility(View.VISIBLE);
        // Hidden first so the placeholder stays hidden when presenter is null; otherwise the lines
        // below overwrite it.
        emptyView.setVisibility(View.GONE);
        if (presenter != null) {
            // Exactly one of the tip layout and placeholder becomes visible: the tips when history
            // exists, the placeholder when the history list is empty.
            autoFormatFrameLayout.setVisibility(presenter.getHistoryTips().isEmpty() ? View.GONE : View.VISIBLE);
            emptyView.setVisibility(presenter.getHistoryTips().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
