/*
 * Defines the data contract for a carousel. Observers hear about data changes, createView builds a
 * page view under a parent, and fillView binds the data for a position into a view.
 */
package com.taobao.cun.ui.carousel;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

public interface CarouselAdapter {
    void unregisterDataSetObserver(DataSetObserver observer);

    void registerDataSetObserver(DataSetObserver observer);

    int getCount();

    Object getItem(int position);

    long getItemId(int position);

    boolean isEmpty();

    /**
     * 获得单页显示的itemView的个数，有些场景的carousel一次显示多个itemView
     */
    int getItemViewCountOnSinglePage();

    @NonNull
    View createView(ViewGroup parent);

    void fillView(int position, @NonNull View view);
}
