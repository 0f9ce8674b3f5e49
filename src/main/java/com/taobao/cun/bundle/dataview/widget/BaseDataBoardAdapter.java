package com.taobao.cun.bundle.dataview.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;

/**
 * A {@link DataBoardAdapter} that keeps its observers; notifyDataSetChanged makes the board bind
 * its cells again.
 */
public abstract class BaseDataBoardAdapter implements DataBoardAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(@NonNull DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(@NonNull DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
