/*
 * The contract between a data board and the code that supplies its cells. It creates and binds one
 * view per data key, can update a bound view, may supply a config cell when supportDataConfigView
 * allows it, and is told when loading ends. Observers registered on it are told of data changes.
 */
package com.taobao.cun.bundle.dataview.widget;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.bundle.dataview.model.DataKeyModel;

/**
 * Makes and binds the cells of a {@link DataBoardView}.
 */
public interface DataBoardAdapter {

    void registerDataSetObserver(@NonNull DataSetObserver observer);

    void unregisterDataSetObserver(@NonNull DataSetObserver observer);

    @NonNull
    View createDataKeyView(@NonNull ViewGroup parent);

    void bindViewModel(@NonNull View convertView, @NonNull DataKeyModel dataKeyModel);

    void updateViewModel(@NonNull View convertView, @NonNull DataKeyModel dataKeyModel);

    boolean supportDataConfigView();

    @Nullable
    View createDataConfigView(@NonNull ViewGroup parent);

    void onLoadAllDataViewComplete(boolean success, boolean hasOtherData);
}
