/*
 * Implements LbsService by delegation. A location request becomes a LocationOption handed to the
 * LocationHelper singleton, and navigation builds a two-link chain of map-app handlers and returns
 * whether it started.
 */
package com.taobao.cun.bundle.foundation.lbs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.lbs.bean.map.AmapApp;
import com.taobao.cun.bundle.foundation.lbs.bean.map.BaiduMap;
import com.taobao.cun.bundle.foundation.lbs.bean.map.ResponsibilityChainMapAppWrapper;
import com.taobao.cun.bundle.foundation.lbs.callback.LocationCallback;
import com.taobao.cun.bundle.foundation.lbs.enumeration.NaviType;
import com.taobao.cun.bundle.foundation.lbs.helper.LocationHelper;
import com.taobao.cun.bundle.foundation.lbs.model.LocationOption;
import com.taobao.cun.bundle.foundation.lbs.model.TaskToken;

public class LbsServiceImpl implements LbsService {

    @Nullable
    @Override
    public TaskToken startOnceLocation(boolean latest, @NonNull LocationCallback callback) {
        LocationOption option = new LocationOption();
        // Only the one-shot flag is set from the argument; the rest of the option keeps its
        // defaults.
        option.setOnceLocation(latest);
        // The helper's token, or its null, is returned unchanged to the caller.
        return LocationHelper.getInstance().startLocation(option, callback);
    }

    @Override
    public boolean startCarNavi(@NonNull String destination) {
        // The same chain as CunMapJsBridge's check: Amap first, then Baidu; style 0 is the fastest
        // route.
        ResponsibilityChainMapAppWrapper chain = new ResponsibilityChainMapAppWrapper(new AmapApp());
        chain.setSuccessorHandler(new ResponsibilityChainMapAppWrapper(new BaiduMap()));
        return chain.startNavi(destination, NaviType.CAR_NAVI, 0);
    }
}
