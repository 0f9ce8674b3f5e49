/*
 * Wraps one Taobao location client, created once per service instance from the global application.
 * Each request copies the adapter's timeout, accuracy, data model and time limit into a
 * TBLocationOption. Results reach the caller through a fresh LocationCallbackImpl on the given
 * looper.
 */
package com.ali.adapt.impl.location;

import android.os.Looper;

import com.ali.adapt.api.location.AliLocationAdaptService;
import com.ali.adapt.api.location.AliLocationCallback;
import com.ali.adapt.api.location.AliLocationOption;
import com.taobao.location.client.TBLocationClient;
import com.taobao.location.common.TBLocationOption;
import com.taobao.tao.Globals;

public class LocationAdaptServiceImpl implements AliLocationAdaptService {
    private final TBLocationClient client;

    public LocationAdaptServiceImpl() {
        client = TBLocationClient.newInstance(Globals.getApplication());
    }

    @Override
    public void requestLocation(AliLocationOption option, AliLocationCallback callback, Looper looper) {
        TBLocationOption tbLocationOption = new TBLocationOption();
        // Timeout is chosen by its millisecond value; the other three options are chosen by their
        // index.
        tbLocationOption.setTimeout(TBLocationOption.Timeout.valueOf(option.getTimeout().getMilliSeconds()));
        tbLocationOption.setAccuracy(TBLocationOption.Accuracy.valueOf(option.getAccuracy().getIndex()));
        tbLocationOption.setDataModel(TBLocationOption.DataModel.valueOf(option.getDataModel().getIndex()));
        tbLocationOption.setTimeLimit(TBLocationOption.TimeLimit.valueOf(option.getTimeLimit().getIndex()));
        LocationCallbackImpl locationCallback = new LocationCallbackImpl(callback);
        // A new wrapper is made per request, so each caller's callback stays separate.
        client.onLocationChanged(tbLocationOption, locationCallback, looper);
    }

    @Override
    public void stopLocation() {
    }
}
