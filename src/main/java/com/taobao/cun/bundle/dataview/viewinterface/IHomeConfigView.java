/*
 * Callbacks the presenter drives on the home config page: show or close a waiting indicator,
 * deliver the user's chosen keys together with all groups, report a successful save, or report a
 * failed key operation with its response message.
 */
package com.taobao.cun.bundle.dataview.viewinterface;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.dataview.model.DataGroupModel;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;

import java.util.List;

/**
 * The home data-key config page as its presenter sees it.
 */
public interface IHomeConfigView {

    void showWaitingProgress();

    void closeWaitingProgress();

    void onGetDataGroups(@NonNull List<DataKeyModel> userDataKeys, @NonNull List<DataGroupModel> dataGroups);

    void onSaveUserDataKeysSuccess();

    void onDataKeyOpeFail(@NonNull ResponseMessage responseMessage);
}
