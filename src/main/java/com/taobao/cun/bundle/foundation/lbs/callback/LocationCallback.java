package com.taobao.cun.bundle.foundation.lbs.callback;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.foundation.lbs.model.LocationModel;

/**
 * LocationHelper reports code 1000 for a missing permission; location failures get 1001 or higher.
 */
public interface LocationCallback {

    /**
     * 当定位位置发生改变时，会调用此接口
     *
     * @param location 定位信息
     */
    void onLocationChanged(@NonNull LocationModel location);

    /**
     * 当定位失败时，会调用此接口
     *
     * @param errCode 定位错误码
     * @param errMsg  定位错误原因
     */
    void onLocationFail(int errCode, @NonNull String errMsg);

}
