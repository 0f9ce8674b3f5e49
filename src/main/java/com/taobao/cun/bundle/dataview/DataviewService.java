/*
 * Lets other bundles fetch the data board's data keys, delivered asynchronously through the
 * callback instead of returned.
 */
package com.taobao.cun.bundle.dataview;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.dataview.callback.DataviewServiceResultCallback;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;

import java.util.List;

/**
 * dataview bundle对外提供的服务
 */
@Keep
public interface DataviewService {

    void getDataBoardDataKeys(boolean onlyReal, @NonNull DataviewServiceResultCallback<List<DataKeyModel>> callback);

}
