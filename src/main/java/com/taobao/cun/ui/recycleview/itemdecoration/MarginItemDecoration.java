/*
 * Gives every item the same offsets, read once from a drawable's padding when the decoration is
 * built.
 */
package com.taobao.cun.ui.recycleview.itemdecoration;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {
  private final Rect mMarginRect = new Rect();

  public MarginItemDecoration(@NonNull Drawable drawable) {
    // getPadding copies the drawable's padding into the rect; the drawable itself is not kept.
    drawable.getPadding(mMarginRect);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
    RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    outRect.set(mMarginRect);
  }
}
