/*
 * Caches a location result that is fetched on a background executor, and the first fetch starts as
 * soon as the service is constructed. Reads return whatever is cached, which stays null until a
 * background run has stored a result.
 */
package com.taobao.alimama.services.impl;

import com.taobao.alimama.services.IBaseService;
import com.taobao.alimama.services.ITaobaoLocationService;
import com.taobao.alimama.threads.BackgroundExecutor;
import com.taobao.location.client.TBLocationClient;
import com.taobao.location.common.TBLocationDTO;

public class TaobaoLocationService implements ITaobaoLocationService {

    private TBLocationDTO locationData;

    public TaobaoLocationService() {
        requestLocation();
    }

    @Override
    public String getServiceName() {
        return IBaseService.Names.SERVICE_TAOBAO_LOCATION.name();
    }

    @Override
    public TBLocationDTO getLocationData() {
        // A null value queues another fetch but returns at once, so this call still gets null.
        if (locationData == null) {
            requestLocation();
        }
        return locationData;
    }

    private void requestLocation() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                locationData = TBLocationClient.a();
            }
        });
    }
}
