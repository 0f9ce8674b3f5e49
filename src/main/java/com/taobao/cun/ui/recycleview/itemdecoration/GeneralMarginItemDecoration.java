/*
 * Computes the space a RecyclerView leaves around each item, so that outer edges get border
 * margins and neighbouring items are separated by an inner margin, each margin switched on by a
 * flag bit. getItemOffsets checks for a layout manager and an adapter, then passes the item to a
 * grid, linear or staggered branch. A single line of items from any of these branches goes through
 * outputItemOffsets4SingleSpan. The grid branch gives every cell the same total offset along the
 * span axis. It stores each item's offsets in marginBeanArray so that the next position's leading
 * offset can complement the previous item's trailing one.
 */
package com.taobao.cun.ui.recycleview.itemdecoration;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.taobao.cun.util.Logger;

/**
 * 如果RecycleView是网格布局，那么要求：
 * 1、列间距都一样，行间距都一样
 */

public class GeneralMarginItemDecoration extends RecyclerView.ItemDecoration {
  private static final String TAG = "GeneralMarginItemDecoration";
  /**
   * Bits for the flag argument, which can be OR-ed together; a margin whose bit is missing is
   * forced to 0 whatever size is passed.
   */
  public final static int FLAG_INNER = 0x00000001;
  public final static int FLAG_TOPBORDER = 0x00000002;
  public final static int FLAG_BOTTOMBORDER = 0x00000004;
  public final static int FLAG_LEFTBORDER = 0x00000008;
  public final static int FLAG_RIGHTBORDER = 0x00000010;
  private boolean mInnerMarginValid = false;
  private int mInnerMargin = 0;
  /**
   * Half of the inner margin, rounded down, placed on each side of a shared edge so two neighbours
   * add up to the inner margin: 10 gives 5 + 5, while 7 gives 3 + 3.
   */
  private int mHalfInnerMargin = 0;
  private boolean mTopBorderMarginValid = false;
  private int mTopBorderMargin = 0;
  private boolean mBottomBorderMarginValid = false;
  private int mBottomBorderMargin = 0;
  private boolean mLeftBorderMarginValid = false;
  private int mLeftBorderMargin = 0;
  private boolean mRightBorderMarginValid = false;
  private int mRightBorderMargin = 0;
  /**
   * Offsets last computed for each adapter position, read by the grid branch at position - 1; an
   * entry is replaced when its position is measured again.
   */
  private final SparseArray<MarginBean> marginBeanArray = new SparseArray<>();


  public GeneralMarginItemDecoration(int flag, int innermargin, int topBordermargin,
    int bottomBordermargin, int leftBordermargin, int rightBordermargin) {
    // Negative sizes are clamped to 0, and the half margin is derived from the clamped value.
    mInnerMarginValid = (flag & FLAG_INNER) == FLAG_INNER;
    mInnerMargin = mInnerMarginValid ? Math.max(innermargin, 0) : 0;
    mHalfInnerMargin = mInnerMargin / 2;
    mTopBorderMarginValid = (flag & FLAG_TOPBORDER) == FLAG_TOPBORDER;
    mTopBorderMargin = mTopBorderMarginValid ? Math.max(topBordermargin, 0) : 0;
    mBottomBorderMarginValid = (flag & FLAG_BOTTOMBORDER) == FLAG_BOTTOMBORDER;
    mBottomBorderMargin = mBottomBorderMarginValid ? Math.max(bottomBordermargin, 0) : 0;
    mLeftBorderMarginValid = (flag & FLAG_LEFTBORDER) == FLAG_LEFTBORDER;
    mLeftBorderMargin = mLeftBorderMarginValid ? Math.max(leftBordermargin, 0) : 0;
    mRightBorderMarginValid = (flag & FLAG_RIGHTBORDER) == FLAG_RIGHTBORDER;
    mRightBorderMargin = mRightBorderMarginValid ? Math.max(rightBordermargin, 0) : 0;
  }

  /**
   * With no arguments the inner flag is set but every size is 0, so all offsets come out as 0.
   */
  public GeneralMarginItemDecoration() {
    this(FLAG_INNER);
  }

  public GeneralMarginItemDecoration(int flag) {
    this(flag, 0);
  }

  /**
   * One size serves the inner margin and all four borders; the flags still decide which of them
   * apply.
   */
  public GeneralMarginItemDecoration(int flag, int marginSize) {
    this(flag, marginSize, marginSize, marginSize, marginSize, marginSize);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
    RecyclerView.State state) {
    // The early returns below leave outRect as the super call set it.
    super.getItemOffsets(outRect, view, parent, state);
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager == null) {
      Logger.d(TAG, "Plz set LayoutManager for RecycleView first!");
      return;
    }
    RecyclerView.Adapter adapter = parent.getAdapter();
    if (adapter == null) {
      Logger.d(TAG, "Plz set RecycleViewAdapter for RecycleView first!");
      return;
    }
    // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids would get
    // the single-line offsets.
    if (layoutManager instanceof GridLayoutManager) {
      outputItemOffsets4GridLayout(parent, (GridLayoutManager) layoutManager, adapter, outRect, view);

    } else if (layoutManager instanceof LinearLayoutManager) {
      outputItemOffsets4LinearLayout(parent, (LinearLayoutManager) layoutManager, adapter, outRect,
        view);
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      outputItemOffsets4StaggeredGridLayout(parent, (StaggeredGridLayoutManager) layoutManager,
        adapter, outRect, view);
    }
  }

  /**
   * 水平/或垂直，单列布局
   */
  private void outputItemOffsets4LinearLayout(RecyclerView parent,
    @NonNull LinearLayoutManager layoutManager, RecyclerView.Adapter adapter, Rect outRect,
    View view) {
    final int itemCount = adapter.getItemCount();
    final int currentPosition = parent.getChildAdapterPosition(view);
    // An item with no known adapter position, or an empty adapter, gets nothing from this branch.
    if (itemCount == 0 || currentPosition == RecyclerView.NO_POSITION) {
      return;
    }
    boolean isHorizontal = layoutManager.getOrientation() == OrientationHelper.HORIZONTAL;
    outputItemOffsets4SingleSpan(itemCount, currentPosition, isHorizontal, outRect);
  }

  /**
   * 水平/或垂直，多列布局
   */
  private void outputItemOffsets4GridLayout(RecyclerView parent,
    @NonNull GridLayoutManager layoutManager, RecyclerView.Adapter adapter, Rect outRect,
    View view) {
    final int itemCount = adapter.getItemCount();
    final int currentPosition = parent.getChildAdapterPosition(view);
    final int spanCount = layoutManager.getSpanCount();
    if (itemCount == 0 || currentPosition == RecyclerView.NO_POSITION || spanCount < 1) {
      return;
    }
    boolean isHorizontal = layoutManager.getOrientation() == OrientationHelper.HORIZONTAL;
    if (spanCount == 1) {
      outputItemOffsets4SingleSpan(itemCount, currentPosition, isHorizontal, outRect);
      return;
    }
    int itemWidthOrHeight;
    int occupiesSpace;
    // Total offset along the span axis is both borders plus one inner gap between each pair of
    // neighbours, shared evenly so every cell loses the same size; e.g. 3 spans, borders 12 and
    // inner 6 give (12 + 12 + 12) / 3 = 12 per cell.
    if (isHorizontal) {
      occupiesSpace = mTopBorderMargin + mInnerMargin * (spanCount - 1) + mBottomBorderMargin;
      itemWidthOrHeight = occupiesSpace / spanCount;
      // If one share is smaller than a border, an edge cell would need a negative offset on its
      // inner side, so no offsets are set.
      if (itemWidthOrHeight < mTopBorderMargin || itemWidthOrHeight < mBottomBorderMargin) {
        Logger.d(TAG, "Plz reset topborder-margin or bottomborder-margin!");
        return;
      }
    } else {
      occupiesSpace = mLeftBorderMargin + mInnerMargin * (spanCount - 1) + mRightBorderMargin;
      itemWidthOrHeight = occupiesSpace / spanCount;
      if (itemWidthOrHeight < mLeftBorderMargin || itemWidthOrHeight < mRightBorderMargin) {
        Logger.d(TAG, "Plz reset leftborder-margin or rightborder-margin!");
        return;
      }
    }
    // The edge tests below take row and column from the span index, span size and span group, so
    // an item may cover more than one cell.
    final GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
    // This is the span index (a column in a vertical grid, a row in a horizontal one), not the
    // adapter position.
    final int position = spanSizeLookup.getSpanIndex(currentPosition, spanCount);
    final int spanSize = spanSizeLookup.getSpanSize(currentPosition);
    final int groupIndex = spanSizeLookup.getSpanGroupIndex(currentPosition, spanCount);
    // The group holding the last adapter item is the final row, or the final column when
    // horizontal, and it takes the trailing border.
    final int lastGroupIndex = spanSizeLookup.getSpanGroupIndex(itemCount - 1, spanCount);
    final boolean atSpanStart = position == 0;
    // An item that reaches the last span, including one more than a span wide, takes the end
    // border.
    final boolean atSpanEnd = position + spanSize >= spanCount;
    // Change of the leading offset from one span to the next.
    final int spanStep = mInnerMargin - itemWidthOrHeight;

    int leftMargin, topMargin, rightMargin, bottomMargin;
    // When the previous position has not been measured yet, the offset is worked out from the span
    // index instead.
    MarginBean lastMarginBean = marginBeanArray.get(currentPosition - 1);
    if (isHorizontal) {
      // In a horizontal grid the span groups are columns, so group 0 takes the left border and the
      // last group takes the right border.
      if (groupIndex == 0) {
        leftMargin = mLeftBorderMargin;
      } else {
        leftMargin = mHalfInnerMargin;
      }
      if (groupIndex == lastGroupIndex) {
        rightMargin = mRightBorderMargin;
      } else {
        rightMargin = mHalfInnerMargin;
      }
      if (atSpanStart) {
        topMargin = mTopBorderMargin;
      } else {
        topMargin = lastMarginBean != null ? mInnerMargin - lastMarginBean.bottomMargin :
          mTopBorderMargin + position * spanStep;
      }
      if (atSpanEnd) {
        bottomMargin = mBottomBorderMargin;
      } else {
        bottomMargin = itemWidthOrHeight - topMargin - (spanSize - 1) * spanStep;
      }
    } else {
      if (atSpanStart) {
        leftMargin = mLeftBorderMargin;
      } else {
        // The leading offset completes the inner margin with the previous item's trailing offset:
        // with 3 spans, borders 12 and inner 6 (share 12, step -6), span 1 gets 6 - 0 = 6 after
        // span 0's trailing 0, or 12 + 1 * -6 = 6 with no stored entry.
        leftMargin = lastMarginBean != null ? mInnerMargin - lastMarginBean.rightMargin :
          mLeftBorderMargin + position * spanStep;
      }
      if (atSpanEnd) {
        rightMargin = mRightBorderMargin;
      } else {
        // The trailing offset keeps the item's total at one share and adds -spanStep for each
        // extra span: a 2-span item at span 0 in the example above gets 12 - 12 + 6 = 6, and the
        // item after it at span 2 then gets 6 - 6 = 0 leading.
        rightMargin = itemWidthOrHeight - leftMargin - (spanSize - 1) * spanStep;
      }
      // Rows between the first and last split the inner margin in half on each side.
      if (groupIndex == 0) {
        topMargin = mTopBorderMargin;
      } else {
        topMargin = mHalfInnerMargin;
      }
      if (groupIndex == lastGroupIndex) {
        bottomMargin = mBottomBorderMargin;
      } else {
        bottomMargin = mHalfInnerMargin;
      }
    }
    MarginBean marginBean = new MarginBean(leftMargin, topMargin, rightMargin, bottomMargin);
    // Stored before returning so the next adapter position can read this item's trailing offset.
    marginBeanArray.put(currentPosition, marginBean);
    outRect.set(leftMargin, topMargin, rightMargin, bottomMargin);
  }

  /**
   * 是否是第一行的！
   *
   * @param spanIndex childAdapterPosition在第几列
   */
  private boolean isFirstRaw(int itemCount, int position, int spanCount, int spanIndex,
    boolean isHorizontal) {
    // Horizontal grids stack spans top to bottom, so the first row is every spanCount-th position;
    // vertical grids put the first spanCount positions in row 0. The arithmetic treats every item
    // as one span wide.
    if (isHorizontal) {
      return position % spanCount == 0;
    } else {
      return position < spanCount;
    }
  }

  /**
   * 是否是最后一行的！
   *
   * @param spanIndex childAdapterPosition在第几列
   */
  private boolean isLastRaw(int itemCount, int position, int spanCount, int spanIndex,
    boolean isHorizontal) {
    if (isHorizontal) {
      return (position + 1) % spanCount == 0;
    } else {
      // The last row starts at itemCount rounded down to a multiple of spanCount, or one full row
      // back when it divides evenly: 7 items in 3 spans give 6, and 6 items give 3.
      final int border = itemCount % spanCount == 0 ? itemCount - spanCount :
        itemCount - (itemCount % spanCount);
      return position >= border;
    }
  }

  /**
   * 是否是左边缘的！
   */
  private boolean isLeftColumn(int itemCount, int position, int spanCount, int spanIndex,
    boolean isHorizontal) {
    // This mirrors isFirstRaw with the axes swapped.
    if (isHorizontal) {
      return position < spanCount;
    } else {
      return position % spanCount == 0;
    }
  }

  /**
   * 是否是右边缘的！
   */
  private boolean isRightColumn(int itemCount, int position, int spanCount, int spanIndex,
    boolean isHorizontal) {
    if (isHorizontal) {
      // Uses the same border as isLastRaw, applied to the columns of a horizontal grid.
      final int border = itemCount % spanCount == 0 ? itemCount - spanCount :
        itemCount - (itemCount % spanCount);
      return position >= border;

    } else {
      return (position + 1) % spanCount == 0;
    }
  }

  /**
   * 水平/或垂直，网格布局
   */
  private void outputItemOffsets4StaggeredGridLayout(RecyclerView parent,
    @NonNull StaggeredGridLayoutManager layoutManager, RecyclerView.Adapter adapter, Rect outRect,
    View view) {
    final int itemCount = adapter.getItemCount();
    final int currentPosition = parent.getChildAdapterPosition(view);
    final int spanCount = layoutManager.getSpanCount();
    if (itemCount == 0 || currentPosition == RecyclerView.NO_POSITION || spanCount < 1) {
      return;
    }
    boolean isHorizontal = layoutManager.getOrientation() == OrientationHelper.HORIZONTAL;
    // A single span is a plain line of items and is handled like a LinearLayoutManager.
    if (spanCount == 1) {
      outputItemOffsets4SingleSpan(itemCount, currentPosition, isHorizontal, outRect);
      return;
    }
    // TODO:如何拿到spanCount之后，确定的每个itemView的span？
  }

  /**
   * 满屏幕只有一个lineItem
   */
  private void outputItemOffsets4SingleSpan(int itemCount, int currentPosition,
    boolean isHorizontal, Rect outRect) {
    // A lone item gets all four borders.
    if (itemCount == 1) {
      final int leftMargin = mLeftBorderMargin;
      final int rightMargin = mRightBorderMargin;
      final int topMargin = mTopBorderMargin;
      final int bottomMargin = mBottomBorderMargin;
      outRect.set(leftMargin, topMargin, rightMargin, bottomMargin);

    } else if (currentPosition == 0) {
      // The first item gets a border on every side except the edge toward the next item, which
      // takes half the inner margin.
      if (isHorizontal) {
        final int leftMargin = mLeftBorderMargin;
        final int rightMargin = mHalfInnerMargin;
        final int topMargin = mTopBorderMargin;
        final int bottomMargin = mBottomBorderMargin;
        outRect.set(leftMargin, topMargin, rightMargin, bottomMargin);
      } else {
        final int leftMargin = mLeftBorderMargin;
        final int rightMargin = mRightBorderMargin;
        final int topMargin = mTopBorderMargin;
        final int bottomMargin = mHalfInnerMargin;
        outRect.set(leftMargin, topMargin, rightMargin, bottomMargin);
      }

    } else if (currentPosition == itemCount - 1) {
      if (isHorizontal) {
        // Items after the first get half the inner margin on the left, matching the previous
        // item's right half.
        final int leftMargin = mHalfInnerMargin;
        final int rightMargin = mRightBorderMargin;
        final int topMargin = mTopBorderMargin;
        final int bottomMargin = mBottomBorderMargin;
        outRect.set(leftMargin, topMargin, rightMargin, bottomMargin);
      } else {
        // In a vertical list the last item takes half the inner margin above it and the bottom
        // border below it.
        final int leftMargin = mLeftBorderMargin;
        final int rightMargin = mRightBorderMargin;
        final int topMargin = mHalfInnerMargin;
        final int bottomMargin = mBottomBorderMargin;
        outRect.set(leftMargin, topMargin, rightMargin, bottomMargin);
      }

    } else {
      // Middle items take half the inner margin on both edges along the scroll axis and borders
      // across it.
      if (isHorizontal) {
        final int leftMargin = mHalfInnerMargin;
        final int rightMargin = mHalfInnerMargin;
        final int topMargin = mTopBorderMargin;
        final int bottomMargin = mBottomBorderMargin;
        outRect.set(leftMargin, topMargin, rightMargin, bottomMargin);
      } else {
        final int leftMargin = mLeftBorderMargin;
        final int rightMargin = mRightBorderMargin;
        final int topMargin = mHalfInnerMargin;
        final int bottomMargin = mHalfInnerMargin;
        outRect.set(leftMargin, topMargin, rightMargin, bottomMargin);
      }
    }
  }

  /**
   * Looks up a position's span group; during pre-layout it first converts the position through the
   * recycler, and if that returns -1 it logs a warning and returns group 0.
   */
  private int getSpanGroupIndex(RecyclerView.Recycler recycler, RecyclerView.State state,
    int adapterPosition, GridLayoutManager layoutManager, int spanCount) {
    GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
    // Turning on the span index cache lets later lookups reuse stored span indices instead of
    // counting again from position 0.
    spanSizeLookup.setSpanIndexCacheEnabled(true);
    if (!state.isPreLayout()) {
      return spanSizeLookup.getSpanGroupIndex(adapterPosition, spanCount);
    }
    final int adapterPositionInPrelayout = recycler.convertPreLayoutPositionToPostLayout(adapterPosition);
    if (adapterPositionInPrelayout != -1) {
      return spanSizeLookup.getSpanGroupIndex(adapterPositionInPrelayout, spanCount);
    }
    Log.w(TAG, "Cannot find span size for pre layout position. " + adapterPosition);
    return 0;
  }

  /**
   * Holds the four offsets one item was given, so that the following position can derive its
   * leading offset.
   */
  static class MarginBean {
    private final int leftMargin;
    private final int topMargin;
    private final int rightMargin;
    private final int bottomMargin;

    private MarginBean(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
      this.leftMargin = leftMargin;
      this.topMargin = topMargin;
      this.rightMargin = rightMargin;
      this.bottomMargin = bottomMargin;
    }
  }
}
