/*
 * Shows a search history tab set up by a SearchConfig item passed in the fragment arguments.
 * newInstance packs the item into a Bundle. doCreateView inflates the layout and reads the item
 * back, falling back to SearchConfig.Item.createDefault() when it is absent. It then builds a
 * SearchHistoryPresenter and binds that presenter's history adapter to the tip layout. Lifecycle
 * events, submitted queries and clicks on the clear button are passed on to the presenter.
 * showEmptyView and hideEmptyView toggle the empty placeholder.
 */
package com.alibaba.cun.assistant.module.home.search.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.model.SearchConfig;
import com.alibaba.cun.assistant.module.home.search.presenter.SearchHistoryPresenter;
import com.taobao.cun.ui.autoformat.AutoFormatFrameLayout;

public class SearchHistoryFragment extends CunBaseSearchFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the item and doCreateView reads it back.
     */
    public static final String EXT_SEARCH_ITEM_KEY = "ext_search_item";

    private SearchHistoryPresenter presenter;
    private AutoFormatFrameLayout autoFormatFrameLayout;
    private View emptyView;

    /**
     * Returns null instead of a fragment when the item is missing or its id or name is empty, so
     * callers must check the result; otherwise the item travels as a Parcelable argument, which
     * the framework keeps when it re-creates the fragment.
     */
    @Nullable
    public static SearchHistoryFragment newInstance(SearchConfig.Item item) {
        if (item == null || TextUtils.isEmpty(item.itemId) || TextUtils.isEmpty(item.itemName)) {
            return null;
        }
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXT_SEARCH_ITEM_KEY, item);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void doActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public View doCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.home_good_search_fragment, container, false);
        // initView must run first, because the adapter is bound to the tip layout it looks up.
        initView(view);
        Bundle bundle = getArguments();
        final SearchConfig.Item item;
        if(bundle != null && bundle.containsKey(EXT_SEARCH_ITEM_KEY)){
            item = bundle.getParcelable(EXT_SEARCH_ITEM_KEY);
        }else{
            item = null;
        }
        // Arguments are absent when the fragment was built with its constructor rather than
        // newInstance; the default item still gives the presenter a configuration.
        presenter = new SearchHistoryPresenter(this, item == null ? SearchConfig.Item.createDefault() : item);
        autoFormatFrameLayout.setAdapter(presenter.getHistoryAdapter());
        return view;
    }

    public void initView(View view) {
        emptyView = view.findViewById(R.id.cun_search_history_empty_tv);
        autoFormatFrameLayout = (AutoFormatFrameLayout) view.findViewById(R.id.cun_search_history_tip);
        view.findViewById(R.id.cun_search_history_clear_tv).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter is only assigned in doCreateView, so lifecycle, query and click handlers check
        // it before use.
        if (presenter != null) {
            presenter.onResume();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * Text changes are ignored here; this tab acts only on submitted queries.
     */
    @Override
    public void onQueryTextChange(String newText) {
    }

    @Override
    public void onQueryTextSubmit(String query) {
        if (presenter != null) {
            presenter.searchGoods(query);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cun_search_history_clear_tv) {
            if (presenter != null) {
                presenter.clearHistoryTips();
            }
        }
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
}
