/*
 * Abstract fragment that shows a paged list in an EasyRecyclerView and loads pages from the
 * subclass's loadData observable. onViewCreated wires the adapter, layout manager, optional item
 * decoration, pull-to-refresh and the more and no-more footers, then starts the first load through
 * refresh. Each loadNextPage requests offset pageIndex times page size, adds the result to the
 * adapter and advances pageIndex. refresh resets pageIndex to zero before loading. An
 * AtomicBoolean flag allows one load at a time and is reported to subclasses through
 * onStateChange.
 */
package com.tmall.ighw.ui.framework.base;

import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.tmall.ighw.ui.framework.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public abstract class PageListFragment<T> extends BaseFragment implements RecyclerArrayAdapter.OnItemClickListener {
    protected EasyRecyclerView mListView;
    protected RecyclerArrayAdapter<T> mAdapter;
    protected Subscription subscription;
    /**
     * Set when a load starts; cleared on a delivered page, on an error, or when the view is
     * destroyed.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private int pageIndex;

    @NonNull
    protected abstract RecyclerArrayAdapter<T> getAdapter();

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    protected void onStateChange(boolean loading) {
    }

    @IntRange(from = 20)
    protected int getPageSize() {
        return 20;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener(this);
        mListView = (EasyRecyclerView) view.findViewById(R.id.list);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
        if (itemDecoration != null) {
            mListView.addItemDecoration(itemDecoration);
        }
        mListView.setAdapterWithProgress(mAdapter);
        mListView.showProgress();
        mListView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // In the footer callbacks, the more listener's a() loads the next page and the no-more
        // listener's b() refreshes from page zero.
        mAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void a() {
                loadNextPage();
            }

            @Override
            public void b() {
            }
        });
        mAdapter.setNoMore(R.layout.view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void a() {

            }

            @Override
            public void b() {
                refresh();
            }
        });
        refresh();
    }

    protected void loadNextPage() {
        // compareAndSet checks and sets the flag in one atomic step, so a second caller during a
        // load returns immediately.
        if (!loading.compareAndSet(false, true)) {
            return;
        }
        onStateChange(loading.get());
        // The previous subscription is dropped so that an older request cannot deliver into the
        // list.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Example: with page size 20 and pageIndex 2, this requests offset 40 and limit 20.
        subscription = loadData(pageIndex * getPageSize(), getPageSize())
                .subscribe(new Subscriber<List<T>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error pageIndex is unchanged, so the next load retries the same
                        // offset.
                        Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
                        loading.set(false);
                        onStateChange(loading.get());
                    }

                    @Override
                    public void onNext(List<T> page) {
                        handlePage(page);
                    }

                    public void handlePage(List<T> page) {
                        // The adapter call runs only for the first page; later pages are added to
                        // the existing items.
                        if (pageIndex == 0) {
                            mAdapter.j();
                        }
                        if (page != null) {
                            mAdapter.addAll(page);
                        }
                        // A null page still advances pageIndex and clears the flag. Each onNext
                        // counts as one page, whatever its size.
                        pageIndex++;
                        loading.set(false);
                        onStateChange(loading.get());
                    }
                });
    }

    public void refresh() {
        // A refresh during a running load is ignored, not queued, so a pull-to-refresh while
        // loading changes nothing.
        if (loading.get()) {
            return;
        }
        pageIndex = 0;
        loadNextPage();
    }

    @NonNull
    protected abstract Observable<List<T>> loadData(int offset, int limit);

    @Override
    public void onDestroyView() {
        // Unsubscribing here keeps late results away from the adapter after the view is gone, and
        // resetting the flag lets refresh run when the view is recreated.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        loading.set(false);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(int position) {
    }
}
