/*
 * Backs a drag-and-drop grid of Tip items and reorders them as a drag moves. A drag runs
 * onDragStarted, then any number of onDragHovered calls, then onDragFinished, optionally preceded
 * by onDroppedOnRemove. Throughout, the dragged tip is held in tempTip while a BLANK_ENTRY
 * placeholder carrying its id moves through the list. Before a list change, the visible children's
 * left and top offsets are cached by item id, and a one-shot pre-draw listener then slides each
 * moved child from its old offset to its new one. During a drag setData is ignored, and the new
 * order is reported to onDataSetChangedForResult only if the position changed.
 */
package com.taobao.cun.ui.dragview.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.dragview.bean.Tip;
import com.taobao.cun.ui.dragview.listener.OnDragDropListener;
import com.taobao.cun.ui.dragview.widget.DragDropGirdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbsTipAdapter extends BaseAdapter implements
        OnDragDropListener {
    /**
     * There is only one view type, TILE, so COUNT is 1.
     */
    public static class ViewTypes {
        public static final int TILE = 0;
        public static final int COUNT = TILE + 1;

        protected ViewTypes() {
        };

    }
    
    private static final String TAG = "AbsTipAdapter";

    /**
     * Placeholder that stands in the dragged tip's slot; markDropArea gives it the dragged tip's
     * id, so getItemId for that slot stays the same and the offset animation can track it. It is
     * static, so one instance is shared by every adapter.
     */
    public static Tip BLANK_ENTRY = new Tip() {
        private int id;

        @Override
        public int getId() {
            return id;
        }

        @Override
        public void setId(int id) {
            this.id = id;
        }
    };

    /**
     * Current order of the tips; getItemId and every index check read it, and during a drag it
     * holds BLANK_ENTRY in place of the dragged tip.
     */
    protected ArrayList<Tip> tips = null;

    /**
     * The tip being dragged, or null when no drag is held; handleDrop sets it back to null.
     */
    private Tip tempTip = null;

    /**
     * Index the dragged tip had when the drag began; handleDrop compares it with the placeholder's
     * index to decide whether the order changed.
     */
    private int tempTipIndex = -1;

    private int newTipIndex = -1;

    /**
     * Current index of the placeholder, which is where the tip would land if it were dropped now.
     */
    private int mDragEnteredTipIndex = -1;

    /**
     * Set by onDroppedOnRemove so that onDragFinished skips handleDrop.
     */
    private boolean mAwaitingRemove = false;

    protected DragDropListener mDragDropListener;

    /** 避免在拖拽过程中list变化导致的问题 */
    private boolean mDelayCursorUpdates = false;

    /**
     * Gates onDragHovered, so hover events that arrive outside a drag are ignored.
     */
    private boolean mInDragging = false;

    /**
     * Exclusive bounds for hover targets: only an index strictly greater than the start limit and
     * strictly less than the end limit can receive the placeholder. The defaults -1 and
     * Integer.MAX_VALUE allow every index; a start limit of 0, for example, keeps index 0 fixed.
     */
    private int mTilesStartLimit = -1;

    private int mTilesEndLimit = Integer.MAX_VALUE;

    protected Context mContext;

    protected void setTilesStartLimit(int start) {
        mTilesStartLimit = start;
    }

    public int getTilesStartLimit() {
        return mTilesStartLimit;
    }

    protected void setTilesEndLimit(int end) {
        mTilesEndLimit = end;
    }

    public int getTilesEndLimit() {
        return mTilesEndLimit;
    }

    /**
     * 设置是否正处于拖拽过程
     * @param isInDrag true if is in drag, false otherwise
     */
    public void setInDragging(boolean isInDrag) {
        mDelayCursorUpdates = isInDrag;
        mInDragging = isInDrag;
    }

    /**
     * Replaces the whole list, but does nothing during a drag or on null, so the placeholder
     * indices stay valid. The animation runs only if offsets were cached beforehand, because
     * animateGridView returns at once on an empty cache.
     */
    public void setData(List<Tip> data) {
        if (mDelayCursorUpdates || data == null) {
            return;
        }
        tips.clear();
        tips.addAll(data);
        this.notifyDataSetChanged();
        onDataSetChangedForAnimation();

    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    protected abstract Tip getDragEntity(View dragView);

    /**
     * The fade_duration integer resource becomes the duration of every reorder animation.
     */
    public AbsTipAdapter(Context context, DragDropListener dragDropListener) {
        mDragDropListener = dragDropListener;
        mContext = context;
        tips = new ArrayList<Tip>();
        // 获取动画时长
        mAnimationDuration = context.getResources().getInteger(
                R.integer.fade_duration);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getCount() {
        return tips == null ? 0 : tips.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ViewTypes.TILE;
    }

    public Tip getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tips.get(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        return ViewTypes.COUNT;
    }

    /**
     * Ids come from Tip.getId, and both the offset cache and the animation are keyed on them.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every position is enabled as soon as the list holds any item.
     */
    @Override
    public boolean isEnabled(int position) {
        return getCount() > 0;
    }

    /**
     * Takes the tip at tipIndex as the dragged one. Because mDragEnteredTipIndex equals tipIndex
     * at this point, markDropArea swaps the tip in place for the placeholder, so [A,B,C] with B
     * dragged becomes [A,blank,C]. An out-of-range index, such as -1 from indexOf, does nothing.
     */
    public void popDragEntry(int tipIndex) {
        if (isIndexInBound(tipIndex)) {
            tempTip = tips.get(tipIndex);
            tempTipIndex = tipIndex;
            mDragEnteredTipIndex = tipIndex;
            markDropArea(tipIndex);
        }
    }

    public boolean isIndexInBound(int tipIndex) {
        return tipIndex < tips.size() && tipIndex >= 0;
    }

    /**
     * Moves the placeholder from mDragEnteredTipIndex to tipIndex by a remove followed by an
     * insert, so the tips in between shift by one: [A,blank,C,D] hovered at 3 becomes
     * [A,C,D,blank]. Offsets are cached before the remove because saveOffsets maps positions to
     * ids in the list as it stands.
     */
    private void markDropArea(int tipIndex) {
        if (tempTip == null
                || (!isIndexInBound(mDragEnteredTipIndex) || !isIndexInBound(tipIndex))) {
            return;
        }
        cacheOffsetsForDataSetChange();
        tips.remove(mDragEnteredTipIndex);
        mDragEnteredTipIndex = tipIndex;
        tips.add(mDragEnteredTipIndex, BLANK_ENTRY);
        BLANK_ENTRY.setId(tempTip.getId());
        onDataSetChangedForAnimation();
        notifyDataSetChanged();
    }

    /**
     * Puts the held tip where the placeholder sits. If the placeholder moved, the tip overwrites
     * it at that index; otherwise the placeholder is removed and the tip goes back to its starting
     * index. For a drag of B that began at index 1 and left [A,C,D,blank], the drop gives
     * [A,C,D,B], and that list is reported because 1 differs from 3.
     */
    public void handleDrop() {
        if (tempTip == null) {
            return;
        }
        if (isIndexInBound(mDragEnteredTipIndex) && mDragEnteredTipIndex != tempTipIndex) {
            newTipIndex = mDragEnteredTipIndex;
            tips.set(newTipIndex, tempTip);
            cacheOffsetsForDataSetChange();
            notifyDataSetChanged();
        } else if (isIndexInBound(tempTipIndex)) {
            tips.remove(mDragEnteredTipIndex);
            tips.add(tempTipIndex, tempTip);
            newTipIndex = tempTipIndex;
            notifyDataSetChanged();
        }
        tempTip = null;
        // tempTipIndex != mDragEnteredTipIndex 说明排序发生改变
        if (tempTipIndex != mDragEnteredTipIndex) {
            mDragDropListener.onDataSetChangedForResult(tips);
        }
    }

    @Override
    public void onDragStarted(int x, int y, View view) {
        // Clears any removal flag from an earlier drag and blocks setData before the dragged tip
        // is taken out of the list.
        mAwaitingRemove = false;
        setInDragging(true);
        popDragEntry(tips.indexOf(getDragEntity(view)));
    }

    /**
     * 当有View进入DragView中有效的拖拽区域时，会回调当前方法。
     */
    @Override
    public void onDragHovered(int x, int y, View view) {
        // With no view under the pointer, the list is left unchanged.
        if (view == null) {
            return;
        }
        int tipIndex = tips.indexOf(getDragEntity(view));
        // Hovering over the placeholder's own index is skipped, so the list changes only when the
        // pointer reaches a new slot inside the limits.
        if (mInDragging && mDragEnteredTipIndex != tipIndex && isIndexInBound(tipIndex)
                && tipIndex > mTilesStartLimit && tipIndex < mTilesEndLimit) {
            markDropArea(tipIndex);
        }
    }

    @Override
    public void onDragFinished(int x, int y) {
        setInDragging(false);
        // After onDroppedOnRemove, the drop is not applied here.
        if (!mAwaitingRemove) {
            handleDrop();
        }
    }

    @Override
    public void onDroppedOnRemove() {
        if (tempTip != null) {
            mAwaitingRemove = true;
        }
    }

    /**
     * Registers the animation for the next layout; the first visible tip whose id is in idsInPlace
     * fades in instead of sliding.
     */
    public void onDataSetChangedForAnimation(long... idsInPlace) {
        animateGridView(idsInPlace);
    }

    public void cacheOffsetsForDataSetChange() {
        saveOffsets();
    }

    private int mAnimationDuration;
    private final HashMap<Long, Integer> mItemIdTopMap = new HashMap<Long, Integer>();
    private final HashMap<Long, Integer> mItemIdLeftMap = new HashMap<Long, Integer>();

    private void animateGridView(final long... idsInPlace) {
          if (mItemIdTopMap.isEmpty()) {

              // Nothing was cached, so there is no old position to animate from.
              return;
          }

          // 这个vto中会检查此前缓存的每个itemView在新的数据集下（adapter中的新的数据集）中的位置，
          //  如果有发生变化，则启动对应的属性动画。
          final ViewTreeObserver observer = mDragDropListener.getDragDropGirdView().getViewTreeObserver();
          observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

              @Override
              public boolean onPreDraw() {
                  // The listener removes itself at once, so the animation runs for this one layout
                  // only, after the new order is laid out but before it is drawn.
                  observer.removeOnPreDrawListener(this);

                  int firstVisiblePosition = mDragDropListener.getDragDropGirdView()
                          .getFirstVisiblePosition();

                  AnimatorSet movingAnimationSet = new AnimatorSet();
                  final ArrayList<Animator> animations = new ArrayList<Animator>();

                  View v;
                  int position;
                  int newTop = 0;
                  int left = 0;
                  for (int i = 0; i < mDragDropListener.getDragDropGirdView()
                          .getChildCount(); i++) {
                      v = mDragDropListener.getDragDropGirdView().getChildAt(i);
                      // Children are counted from the first visible row, so child i shows adapter
                      // position firstVisiblePosition + i.
                      position = firstVisiblePosition + i;

                      if (!isIndexInBound(position)) {
                          continue;
                      }

                      // 获取view在新数据集中对应的itemId
                      final long itemId = getItemId(position);

                      // 位于idsInPlace中的view做淡入动画，并结束遍历
                      if (containsId(idsInPlace, itemId)) {
                          final ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0f,
                                  1f);
                          animations.add(alpha);
                          break;
                      } else {
                          Integer previousTop = mItemIdTopMap.get(itemId);

                          Integer previousLeft = mItemIdLeftMap.get(itemId);

                          // A child that moved starts offset by its old position minus its new one
                          // and animates to 0, so it appears to slide from where it was: a
                          // previous top of 200 and a new top of 100 give translationY from 100 to
                          // 0.
                          newTop = v.getTop();
                          left = v.getLeft();
                          if (previousLeft != null) {
                              if (previousLeft != left) {
                                  // 从旧位置平移回新位置
                                  animations.add(ObjectAnimator.ofFloat(v, "translationX",
                                          previousLeft - left, 0));
                              }
                          }
                          if (previousTop != null) {
                              if (previousTop != newTop) {
                                  animations.add(ObjectAnimator.ofFloat(v, "translationY",
                                          previousTop - newTop, 0));
                              }
                          }
                      }
                  }

                  // only if needed, run the animations
                  if (animations.size() > 0) {
                      movingAnimationSet.setDuration(mAnimationDuration).playTogether(
                              animations);
                      movingAnimationSet.start();

                  }

                  // The cache is cleared after each pass, so every later animation needs a fresh
                  // saveOffsets call first.
                  mItemIdTopMap.clear();
                  mItemIdLeftMap.clear();
                  return true;
              }
          });
    }

    /**
     * A linear scan; an empty idsInPlace matches nothing, so every moved child slides.
     */
    private boolean containsId(long[] ids, long idToCheck) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == idToCheck) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 保存当前可见item的top和left值
     */
    private void saveOffsets() {
        int firstVisiblePosition = mDragDropListener.getDragDropGirdView().getFirstVisiblePosition();
        int top = 0;
        long itemId = -1;
        int left;
        View v;
        int position;
        for (int i = 0; i < mDragDropListener.getDragDropGirdView().getChildCount(); i++) {
            v = mDragDropListener.getDragDropGirdView().getChildAt(i);
            top = v.getTop();
            left = v.getLeft();
            position = firstVisiblePosition + i;
            // Positions outside the list are skipped, so getItemId never reads past its end.
            if(!isIndexInBound(position))
                continue;
            itemId = getItemId(position);
            mItemIdTopMap.put(itemId, top);
            mItemIdLeftMap.put(itemId, left);
        }
    }

    /**
     * TipAdapter监听的事件接口
     * 需要注意的是，其中的onDataSetChangedForResult仅在排序结束后回调，以排序更改
     * 后的数据表为参数。
     */
    public interface DragDropListener {
        /**
         * Supplies the grid whose children are measured and animated; every cache and animation
         * pass reads it.
         */
        public DragDropGirdView getDragDropGirdView();

        /**
         * 当拖拽结束，需要重新排序数据时，会回调当前方法，传入拖拽结束（即发生重新排序行为）时的数据表，供更改完成的新的数据表进行更新使用。
         * @param results 执行重新排序操作选择之后的数据结果表
         */
        public void onDataSetChangedForResult(ArrayList<Tip> results);
    }
}
