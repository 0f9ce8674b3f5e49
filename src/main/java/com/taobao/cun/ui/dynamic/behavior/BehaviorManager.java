/*
 * Tracks the height of every list row seen so far and turns each AbsListView scroll callback into
 * a cumulative pixel offset, which it passes to every registered IOnScroll. onScroll grows the
 * height cache, stores the heights of the attached children at their adapter positions, then sums
 * the heights of all rows above the first visible one. Rows that were never laid out count as zero
 * height.
 */
package com.taobao.cun.ui.dynamic.behavior;

import android.widget.AbsListView;

import com.taobao.cun.ui.dynamic.behavior.framework.IOnScroll;

import java.util.ArrayList;
import java.util.Arrays;

public class BehaviorManager {
    private ArrayList<IOnScroll> scrollBehaviors = new ArrayList<>();
    private int[] heights = new int[0];

    public void addScrollBehavior(IOnScroll scrollBehavior) {
        scrollBehaviors.add(scrollBehavior);
    }

    public void removeScrollBehavior(IOnScroll scrollBehavior) {
        scrollBehaviors.remove(scrollBehavior);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void onScroll(
            AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      
        // With no visible items there is no child 0 whose top could be read, so the call ends
        // early.
        if (visibleItemCount == 0) {
            return;
        }

        ensureHeightsSize(totalItemCount);
        recordHeight(view, firstVisibleItem);

        int scrollTop = 0;
        for (int index = 0; index < firstVisibleItem; index++) {
            scrollTop += heights[index];
        }
        for (IOnScroll behavior : scrollBehaviors) {
            behavior.onScroll(
                    firstVisibleItem, scrollTop, visibleItemCount, scrollTop - view.getChildAt(0).getTop());
        }
    }

    private void ensureHeightsSize(int count) {
        if (heights.length < count) {
            // Grows to twice the requested count minus the current length: length 0 and count 10
            // gives 20, and length 10 and count 15 gives 20.
            heights = Arrays.copyOf(heights, (count << 1) - heights.length);
        }
    }

    private void recordHeight(AbsListView view, int firstVisibleItem) {
        int count = view.getChildCount();
        for (int index = 0; index < count; index++) {
            // Each child is stored at its adapter position, firstVisibleItem + index.
            heights[firstVisibleItem + index] = view.getChildAt(index).getHeight();
        }
    }
}
