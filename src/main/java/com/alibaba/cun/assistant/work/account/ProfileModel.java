/*
 * Holds three StoreProfileDto values, any of which may be null. AccountProfile has fields with the
 * same names.
 */
package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

@Keep
public class ProfileModel {
    public StoreProfileDto brandStoreProfile;
    public StoreProfileDto tmallBestProfile;
    public StoreProfileDto storeProfile;
}
