package com.taobao.cun.bundle.dataview.viewinterface;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.dataview.model.DataKeyModel;

import java.util.List;

/**
 * The data board as its presenter sees it.
 */
public interface IDataBoardView {

    void onLoadDataKeys(@NonNull List<DataKeyModel> dataKeys);

    void onUpdateDataKeys(@NonNull List<DataKeyModel> dataKeys);

    void onLoadDataKeysFail();
}
