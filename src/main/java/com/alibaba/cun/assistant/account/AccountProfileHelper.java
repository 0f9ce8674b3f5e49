/*
 * An eager singleton that keeps an in-memory AccountProfile and saves it into CommonAccountService
 * ext values. updateProfile, cleanProfile and setCunAddress each change the in-memory profile, run
 * the storage task and post PROFILE_CHANGED. The storage task runs on the caller's thread for
 * updateProfile and on a background thread otherwise. getUserProfile and getStoreType read the
 * saved values. isVillager, the id and name getters, and setCunAddress read the in-memory field
 * instead.
 */
package com.alibaba.cun.assistant.account;

import android.support.annotation.Nullable;

import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.account.CunAddress;
import com.alibaba.cun.assistant.work.account.SimpleStoreDto;
import com.taobao.cun.bundle.account.AccountMessage;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.network.ThreadPool;

public class AccountProfileHelper {

    private static final AccountProfileHelper instance = new AccountProfileHelper();

    private AccountProfileHelper() {
    }

    public static AccountProfileHelper getInstance() {
        return instance;
    }


    /**
     * With no profile this is false. Otherwise any user type other than agent or helper counts as
     * a villager.
     */
    public boolean isVillager() {
        return userProfile != null && userProfile.userType != AccountProfile.USER_TYPE_AGENT
                && userProfile.userType != AccountProfile.USER_TYPE_HELPER;
    }

    /**
     * Gives 0 when no in-memory profile exists.
     */
    public int getUserType() {
        return userProfile != null ? userProfile.userType : 0;
    }


    public boolean isAgent(){
        return true;
    }

    public String getUserId() {
        return userProfile != null ? userProfile.userId : "";
    }

    public String getUserName() {
        return userProfile != null ? userProfile.userName : "";
    }

    /**
     * Set only by updateProfile and cleanProfile. Until then the id and name getters return an
     * empty string and setCunAddress does nothing.
     */
    private AccountProfile userProfile = null;

    @Nullable
    public AccountProfile getUserProfile() {
        // Reads the saved copy through the account service, not the userProfile field, so it can
        // differ from the field while a background save is pending.
        return mCommonAccountService().getExtValue(AccountExtConstants.ACCOUNT_PROFILE, AccountProfile.class);
    }

    public SimpleStoreDto getSelectedStore() {
        return mCommonAccountService().getExtValue(AccountExtConstants.SELECTED_BRAND_STORE, SimpleStoreDto.class);
    }


    public void setCunAddress(CunAddress defaultAddress) {
        if (userProfile == null) {
            return;
        }

        userProfile.defaultAddress = defaultAddress;
        // The save runs off the calling thread, so PROFILE_CHANGED is posted without waiting for
        // the ext values to be written.
        ThreadPool.runonBackgroundThread(storage);
        BundlePlatform.postMessage(new AccountMessage(AccountMessage.PROFILE_CHANGED));
    }


    public void cleanProfile() {
        // Replaces the profile with an empty one rather than null, so the storage task still runs
        // and saves it.
        userProfile = new AccountProfile();
        ThreadPool.runonBackgroundThread(storage);
        BundlePlatform.postMessage(new AccountMessage(AccountMessage.PROFILE_CHANGED));
    }

    public void updateProfile(AccountProfile profile) {
        if (profile == null) {
            return;
        }

        userProfile = profile;
        // Runs on the caller's thread, so both ext values are written before PROFILE_CHANGED goes
        // out.
        storage.run();
        BundlePlatform.postMessage(new AccountMessage(AccountMessage.PROFILE_CHANGED));
    }

    // 保存当前档案，并根据档案内容推断店铺类型
    private final Runnable storage = new Runnable() {
        @Override
        public void run() {
            if (userProfile == null) {
                return;
            }

            String storeType;
            // Checks in this order: a storeProfile with a non-empty storeList gives
            // INDEPENDENTSTORE; a storeProfile whose list is null or empty gives CREATESTORE; no
            // storeProfile but a brandStoreProfile gives BRANDSTORE; neither gives TMALLSTORE.
            if (userProfile.storeProfile != null && userProfile.storeProfile.storeList != null && userProfile.storeProfile.storeList.size() > 0) {
                storeType = "INDEPENDENTSTORE";
            } else if (userProfile.storeProfile != null) {
                storeType = "CREATESTORE";
            } else if (userProfile.brandStoreProfile != null) {
                storeType = "BRANDSTORE";
            } else {
                storeType = "TMALLSTORE";
            }

            // The profile and its derived store type are saved as two separate ext values, read
            // back by getUserProfile and getStoreType.
            mCommonAccountService().setExtValue(AccountExtConstants.ACCOUNT_PROFILE, userProfile);
            mCommonAccountService().setExtValue(AccountExtConstants.ACCOUNT_PROFILE_STORE_TYPE, storeType);

        }
    };


    public String getStoreType() {
        return mCommonAccountService().getExtValue(AccountExtConstants.ACCOUNT_PROFILE_STORE_TYPE, String.class);
    }


    // Looked up on each use: the account bundle registers it while other bundles already start.
    private CommonAccountService mCommonAccountService() {
        return BundlePlatform.getService(CommonAccountService.class);
    }

}
