/*
 * Extends RecyclerView with pull-to-refresh and load-more. Touch moves feed a BaseRefreshHeader,
 * and an idle scroll that reaches the last row starts loading more. The caller's adapter is
 * wrapped so that the header is row 0 and the footer text view is the last row. The loadingData
 * and noMore flags gate onLoadMore so it fires once per round. Callers end each round with
 * refreshComplete, loadMoreComplete or setNoMore.
 */
package com.taobao.cun.ui.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.xrecyclerview.header.ArrowRefreshHeader;
import com.taobao.cun.ui.xrecyclerview.header.BaseRefreshHeader;

/**
 * 带下拉刷新和上拉加载更多的 RecyclerView。刷新头是第一行，加载更多是最后一行；
 * 设置的 Adapter 被包在里面，位置相应地错开一行。Adapter 的 notifyItem* 由调用方自己加上刷新头那一行
 * (如 notifyItemChanged(position + 1))，所以原样转给外层。
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Taken from the bottom of the int range so they do not clash with the wrapped adapter's own
     * view types.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /**
     * Finger movement is halved before it reaches the header: a 30 px move grows it by 15 px.
     */
    private static final float DRAG_RATE = 2;

    private BaseRefreshHeader refreshHeader;
    private final TextView footerView;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;
    private boolean noMore;
    private float lastY = -1;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new ArrowRefreshHeader(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setMinHeight(UIHelper.dip2px(context, 40));
        footerView.setVisibility(GONE);
    }

    /**
     * Takes effect only for header holders created after this call, since onCreateViewHolder reads
     * this field.
     */
    public void setRefreshHeader(BaseRefreshHeader refreshHeader) {
        this.refreshHeader = refreshHeader;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        boolean changed = enabled != loadingMoreEnabled;
        loadingMoreEnabled = enabled;
        if (!enabled) {
            footerView.setVisibility(GONE);
        }
        // 底部一行随加载更多出现或消失，通知外层，调用方随后按这个行数通知自己的变化
        if (changed && wrapAdapter != null) {
            if (enabled) {
                // The flag is already true, so the count includes the footer and count minus 1 is
                // its new position.
                wrapAdapter.notifyItemInserted(wrapAdapter.getItemCount() - 1);
            } else {
                // The count now excludes the footer, so its old position equals the new count.
                // With 5 inner items, the footer was row 6 and the count drops to 6.
                wrapAdapter.notifyItemRemoved(wrapAdapter.getItemCount());
            }
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** 显示刷新头并通知刷新 */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            // In ArrowRefreshHeader this state also expands the header to full height, so the
            // indicator shows without a pull.
            refreshHeader.setState(BaseRefreshHeader.STATE_REFRESHING);
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshHeader.refreshComplete();
        // A new refresh clears the no-more state, which lets load-more fire again.
        setNoMore(false);
    }

    public void loadMoreComplete() {
        // Clears the flag that blocks further onLoadMore calls until this round ends.
        loadingData = false;
        footerView.setVisibility(GONE);
    }

    /** 没有更多数据：不再触发加载更多，底部显示已全部加载 */
    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        footerView.setText(R.string.view_pull_footer_loaded_more);
        footerView.setVisibility(noMore && loadingMoreEnabled ? VISIBLE : GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Runs only once scrolling settles. It does nothing while a load is running, when loading
        // more is off, when there is no more data, or when no listener is set.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || !loadingMoreEnabled || noMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible;
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch; other layout
        // managers never trigger load-more.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisible = 0;
            // Each span reports its own last visible item, and the largest one is the list's
            // lowest visible row.
            for (int position : positions) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else {
            return;
        }
        // With loading more on, the last wrapped position is the footer. So this needs the footer
        // row on screen, children laid out, and no refresh in progress.
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 1
            && refreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
            // Set before onLoadMore, so scroll events are ignored until loadMoreComplete or
            // setNoMore.
            loadingData = true;
            footerView.setText(R.string.view_pull_footer_loading_more);
            footerView.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the point when an event arrives with no known previous point, so a first move
        // gives a delta of zero.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Moves reach the header only while the header row is attached.
                if (pullRefreshEnabled && isOnTop()) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0
                        && refreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
                        // Returning false while the header is pulled open and not yet refreshing
                        // keeps RecyclerView from also scrolling the list by the same move.
                        return false;
                    }
                }
                break;
            // Up, cancel and any other action end the gesture. The next event reseeds lastY, and a
            // release that the header accepts starts a refresh.
            default:
                lastY = -1;
                if (pullRefreshEnabled && isOnTop() && refreshHeader.releaseAction() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        // The header view has a parent only while row 0 is attached to the list, and that is taken
        // to mean the list is scrolled to the top.
        return refreshHeader.getParent() != null;
    }

    /**
     * Maps wrapped position p to inner position p - 1. With 5 inner items, the header is 0, the
     * items are 1 to 5 and the footer is 6.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            // the footer row is there only while loading more is on
            return adapter.getItemCount() + (loadingMoreEnabled ? 2 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            // Without the footer, the last row is an inner item and goes to the inner adapter.
            if (loadingMoreEnabled && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER) {
                // Header and footer are single view instances, and a view can have only one
                // parent. So a holder made for one of them first takes the view away from any
                // parent still holding it.
                View view = viewType == TYPE_REFRESH_HEADER ? refreshHeader : footerView;
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Full width, with height following the content, which is how the header's growing
                // child resizes the row.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(view) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type != TYPE_REFRESH_HEADER && type != TYPE_FOOTER) {
                adapter.onBindViewHolder(holder, position - 1);
            }
            // In a staggered grid, header and footer span all columns. Inner rows are set back to
            // a single span because holders are reused.
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams())
                    .setFullSpan(type == TYPE_REFRESH_HEADER || type == TYPE_FOOTER);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager manager = recyclerView.getLayoutManager();
            // The lookup is swapped only here, so the layout manager must be set before setAdapter
            // for a grid to get a full-width header and footer.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        return type == TYPE_REFRESH_HEADER || type == TYPE_FOOTER ? grid.getSpanCount()
                            : inner.getSpanSize(position - 1);
                    }
                });
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            // Header and footer holders were not created by the inner adapter, so they are not
            // passed to it.
            int type = holder.getItemViewType();
            if (type != TYPE_REFRESH_HEADER && type != TYPE_FOOTER) {
                adapter.onViewRecycled(holder);
            }
        }
    }
}
