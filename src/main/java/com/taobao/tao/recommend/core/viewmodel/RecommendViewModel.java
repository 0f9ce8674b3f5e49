/*
 * Base of every recommend view model. It keeps the context, its resources, the source data and
 * tracking fields, and can tell one registered listener about changes. Subclasses name their
 * layout through getViewType and getViewModelType.
 */
package com.taobao.tao.recommend.core.viewmodel;

import android.content.Context;
import android.content.res.Resources;

import java.lang.ref.WeakReference;

public abstract class RecommendViewModel<T> {

    public interface ViewModelNotifier<T extends RecommendViewModel> {
        void onViewModelChange(T recommendViewModel);
    }

    //上下文
    public Context mContext;
    public Resources mResource;

    //数据层
    public T originalData;

    //pv统计
    public String scm;
    public String pvid;
    public int index;

    /**
     * Held weakly, so this view model does not keep the listener alive; once the listener is
     * collected, notifyDataChange does nothing.
     */
    private WeakReference<ViewModelNotifier> mViewModelNotifier;

    public RecommendViewModel(Context context, T originalData) {
        mContext = context;
        // Resources are read right away, so context must be non-null.
        mResource = context.getResources();
        this.originalData = originalData;
    }

    public void registerViewModelNotifier(ViewModelNotifier notifier) {
        // A null listener is ignored and any earlier one is kept; a non-null one replaces it.
        if (notifier != null) {
            mViewModelNotifier = new WeakReference<ViewModelNotifier>(notifier);
        }
    }

    public void notifyDataChange() {
        if (mViewModelNotifier != null && mViewModelNotifier.get() != null) {
            mViewModelNotifier.get().onViewModelChange(this);
        }
    }

    /**
     * 调用方用来获取viewModel的类型，如果有子项，viewType为各子项viewType拼接而成
     */
    public abstract String getViewType();

    /**
     * viewHolder通过判断类型来区分
     */
    public abstract int getViewModelType();
}
