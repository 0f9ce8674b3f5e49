/*
 * Turns a Taobao location result into an AliLocationDTO and passes it to the wrapped adapter
 * callback. Region codes and names, altitude, address, timestamp, navigation success and error
 * code are copied as they are. Longitude and latitude are parsed from strings into doubles.
 */
package com.ali.adapt.impl.location;

import com.ali.adapt.api.location.AliLocationCallback;
import com.ali.adapt.api.location.AliLocationDTO;
import com.taobao.location.client.TBLocationCallback;
import com.taobao.location.common.TBLocationDTO;

public class LocationCallbackImpl implements TBLocationCallback {
    private final AliLocationCallback callback;

    public LocationCallbackImpl(AliLocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(TBLocationDTO tbLsLocationDTO) {
        // A null callback drops the result without reading it.
        if (callback == null) {
            return;
        }
        AliLocationDTO aliLocationDTO = new AliLocationDTO(null);
        aliLocationDTO.setProvinceCode(tbLsLocationDTO.getProvinceCode());
        aliLocationDTO.setProvinceName(tbLsLocationDTO.getProvinceName());
        aliLocationDTO.setCityCode(tbLsLocationDTO.getCityCode());
        aliLocationDTO.setCityName(tbLsLocationDTO.getCityName());
        aliLocationDTO.setAreaCode(tbLsLocationDTO.getAreaCode());
        aliLocationDTO.setAreaName(tbLsLocationDTO.getAreaName());

        // Double.parseDouble throws NumberFormatException for text that is not a number and
        // NullPointerException for null, so a result without coordinates stops here before the
        // callback runs.
        aliLocationDTO.setLongitude(Double.parseDouble(tbLsLocationDTO.getLongitude()));
        aliLocationDTO.setLatitude(Double.parseDouble(tbLsLocationDTO.getLatitude()));
        aliLocationDTO.setAltitude(tbLsLocationDTO.getAltitude());
        aliLocationDTO.setAddress(tbLsLocationDTO.getAddress());
        aliLocationDTO.setTimeStamp(tbLsLocationDTO.getTimeStamp());
        aliLocationDTO.setIsNavSuccess(tbLsLocationDTO.isNavSuccess());
        aliLocationDTO.setErrorCode(tbLsLocationDTO.getErrorCode());
        callback.onLocationChanged(aliLocationDTO);
    }

}
