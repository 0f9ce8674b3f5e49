/*
 * Drives the data item configuration page. It fetches the account's selected keys together with
 * all available data groups, and it saves a new selection; both are network requests carrying the
 * session token. Each request first shows a waiting progress on the view, and each callback closes
 * it before reporting the outcome. The executor of the latest request is kept so cancelCurrentTask
 * can abort it, and callbacks reset it to null when they finish.
 */
package com.taobao.cun.bundle.dataview.presenter;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.dataview.model.DataGroupModel;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.dataview.mtop.DataviewCommonResponse;
import com.taobao.cun.bundle.dataview.utils.JsonParserUtils;
import com.taobao.cun.bundle.dataview.viewinterface.IHomeConfigView;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.MtopResponseMessage;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <ul>
 * <li>Description: 数据项配置页面HomeConfig的MVP模式中的Presenter层</li>
 * </ul>
 */
public final class HomeConfigPresenter {

    private static final String TAG = "HomeConfigPresenter";

    @NonNull
    private final IHomeConfigView mView;

    /**
     * Holds only the most recent request; starting another overwrites it, so a cancel then reaches
     * only the newer one.
     */
    private ApiExecutor mCurrentExecutor;

    /**
     * 构造方法
     *
     * @param view 接受相关回调的View层
     */
    public HomeConfigPresenter(@NonNull IHomeConfigView view) {
        mView = view;
        mCurrentExecutor = null;
    }

    /**
     * 获取SOM领域所有数据项
     */
    @MainThread
    public void loadHomeConfigDataSet() {
        Logger.d(TAG, "start get dataKeys in home datakey config activity");

        // Every callback branch below closes this progress, so both success and failure leave the
        // view idle.
        mView.showWaitingProgress();

        Map<String, Object> parameters = new HashMap<>();
        // The session token is the only parameter this fetch sends.
        parameters.put("accessToken",
            BundlePlatform.getService(CommonAccountService.class).getSessionToken());
        final SimpleApiCallback DATA_KEYS_CALLBACK = new SimpleApiCallback() {
            @Override
            public void onSuccess(int statusCode, @NonNull Object result, Object... extData) {
                // Cleared first so a later cancel does not act on a finished request.
                mCurrentExecutor = null;
                mView.closeWaitingProgress();
                // Anything but a DataviewCommonResponse with non-empty data text falls through to
                // the generic empty-or-invalid failure below.
                if (result instanceof DataviewCommonResponse) {
                    DataviewCommonResponse commonResponse = (DataviewCommonResponse) result;
                    if (!TextUtils.isEmpty(commonResponse.getData())) {
                        JSONObject dataObject;
                        try {
                            // Text that is not a JSON object reports an invalid-data failure and
                            // returns before any field is read.
                            dataObject = JSON.parseObject(commonResponse.getData());
                        } catch (Exception e) {
                            Logger.log(e);
                            mView.onDataKeyOpeFail(new MtopResponseMessage("ANDROID_SYS_JSONDATA_BLANK", "数据非法"));
                            return;
                        }
                        // userDataKeys is read as a JSON array and groupList as a raw string, and
                        // each is handed to the parser utilities.
                        List<DataKeyModel> userDataKeys = JsonParserUtils.parseUserDataKeys(dataObject.getJSONArray("userDataKeys"));
                        List<DataGroupModel> dataGroupModels = JsonParserUtils.parseDataGroupModelList(dataObject.getString("groupList"));
                        // An empty group list is reported as empty data, even when user keys were
                        // parsed.
                        if (dataGroupModels.size() > 0) {
                            mView.onGetDataGroups(userDataKeys, dataGroupModels);
                        } else {
                            mView.onDataKeyOpeFail(new MtopResponseMessage("ANDROID_SYS_JSONDATA_BLANK", "数据为空"));
                        }
                        // This return means the generic failure below fires only when the response
                        // type or data text was wrong.
                        return;
                    }
                }
                mView.onDataKeyOpeFail(new MtopResponseMessage("ANDROID_SYS_JSONDATA_BLANK", "数据为空或非法"));
                Logger.d(TAG, "get dataKeys request success in home datakey config page,"
                                + " but the result isn't DataviewCommonResponse instance or the data filed of result is empty");
            }

            @Override
            public void onFailure(int statusCode, ResponseMessage result) {
                mCurrentExecutor = null;
                mView.closeWaitingProgress();
                // The network's own response message is passed to the view unchanged.
                mView.onDataKeyOpeFail(result);
                Logger.d(TAG, "get dataKeys request fail in home datakey config page, the fail message is " + result.getRetMsg());
            }
        };

        mCurrentExecutor = BundlePlatform.getService(ApiService.class).sendRequest(
            "mtop.cuntao.wireless.crmdataservice.homepageconfig.get",
            "1.0",
            DATA_KEYS_CALLBACK,
            parameters,
            DataviewCommonResponse.class);
    }

    /**
     * 保存用户选择的所有数据项
     *
     * @param userDataKeys 用户选择的所有数据项
     */
    public void saveUserDataKeys(@NonNull List<DataKeyModel> userDataKeys) {
        Logger.d(TAG, "start save userDataKeys in home datakey config activity");

        // As with the fetch, the progress is closed by both callbacks.
        mView.showWaitingProgress();

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("accessToken",
            BundlePlatform.getService(CommonAccountService.class).getSessionToken());

        JSONArray dataKeys = new JSONArray();
        // Each selected key becomes an object holding its key and display name, in list order; two
        // keys yield a two-element array, and an empty list yields [].
        for(DataKeyModel userDataKey : userDataKeys) {
            JSONObject dataKey = new JSONObject();
            dataKey.put("dataKey", userDataKey.getDataKey());
            dataKey.put("dataKeyName", userDataKey.getDataName());
            dataKeys.add(dataKey);
        }

        // The array is sent as a JSON string parameter alongside the session token.
        parameters.put("dataKeys", dataKeys.toJSONString());

        final SimpleApiCallback SAVE_USERDATAKEYS_CALLBACK = new SimpleApiCallback() {
            @Override
            public void onSuccess(int statusCode, @NonNull Object result, Object... extData) {
                mCurrentExecutor = null;
                mView.closeWaitingProgress();
                // The response body is ignored; any success counts as saved.
                mView.onSaveUserDataKeysSuccess();
                Logger.d(TAG, "the request to save userDataKeys success in home datakey config activity");
            }

            @Override
            public void onFailure(int statusCode, ResponseMessage result) {
                mCurrentExecutor = null;
                mView.closeWaitingProgress();
                mView.onDataKeyOpeFail(result);
                Logger.d(TAG, "the request to save userDataKeys fail in home datakey config activity,"
                                + " the fail message is " + result.getRetMsg());
            }
        };

        // Replaces the stored executor, so a pending fetch can no longer be cancelled through this
        // presenter.
        mCurrentExecutor = BundlePlatform.getService(ApiService.class).sendRequest(
            "mtop.cuntao.wireless.crmdataservice.userdatakeys.update",
            "1.0",
            SAVE_USERDATAKEYS_CALLBACK,
            parameters,
            DataviewCommonResponse.class);
    }

    /**
     * 停止正在执行的任务
     */
    @MainThread
    public void cancelCurrentTask() {
        // Does nothing when no request is stored; the field is not cleared here, only by a
        // callback or replaced by a new request.
        if(mCurrentExecutor != null) {
            mCurrentExecutor.cancel();
        }
    }

}
