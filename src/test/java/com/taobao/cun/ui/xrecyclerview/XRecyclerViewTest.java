/*
 * Drives an XRecyclerView that wraps a two-row adapter through its refresh and load-more paths,
 * counting how often each reaches the LoadingListener. The list adds rows of its own around the
 * adapter, so the count grows by two and adapter rows sit one position lower; the test checks this
 * before any loading. Load more is started by an idle scroll state and is held back while a load
 * is running and while the no-more flag is set.
 */
package com.taobao.cun.ui.xrecyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.cun.ui.xrecyclerview.header.BaseRefreshHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XRecyclerViewTest {

    @Test
    public void refreshAndLoadMoreReachTheListenerAndRowsAreShiftedByTheHeader() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final XRecyclerView list = new XRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        activity.setContentView(list);
        // Measuring and laying out by hand with exact specs gives the list a real size, so view
        // holders are created and findViewHolderForAdapterPosition can return one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Index 0 counts onRefresh calls and index 1 counts onLoadMore calls; an array lets the
        // anonymous listener change them.
        final int[] calls = new int[2];
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        // Two adapter rows plus the two rows the list adds itself give 4.
        assertEquals(4, list.getAdapter().getItemCount());
        // Wrapped position 1 holds adapter row 0, showing that the leading added row shifts every
        // adapter row down by one.
        assertEquals("row 0", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());

        list.refresh();
        assertEquals(1, calls[0]);
        // Ends the refresh so its state does not affect the load-more checks that follow.
        list.refreshComplete();

        // Calling the scroll callback directly with IDLE starts the first load.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, calls[1]);
        // no second load while the first runs, and none once there is no more
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, calls[1]);
        // loadMoreComplete ends the running load, so from here only the no-more flag decides
        // whether another idle state loads.
        list.loadMoreComplete();
        list.setNoMore(true);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, calls[1]);
        list.setNoMore(false);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // With the no-more flag cleared again, the next idle state loads and brings the count to
        // 2.
        assertEquals(2, calls[1]);
    }
}
