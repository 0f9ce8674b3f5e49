/*
 * Contract for reading the current account's store, station, profile and agent flag, and for
 * setting its village address.
 */
package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

@Keep
public interface AccountCAService {
    SimpleStoreDto getSelectedStore();

    boolean isAgent();

    void setCunAddress(CunAddress address);

    CunAddress.Station getStation();

    AccountProfile getUserProfile();
}
