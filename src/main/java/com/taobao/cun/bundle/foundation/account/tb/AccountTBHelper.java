/*
 * Lazily created singleton that keeps account extension values in file storage under the
 * TB_ACCOUNT directory, obtained from StorageService, and decides the login state. onLogin sets a
 * Boolean stored under LOGIN_SUCCESS_KEY to true, and onLogout sets it to false. isLogin combines
 * that flag with the library's session check. In pure mode, which the activator sets when no login
 * task exists, the session check alone decides.
 */
package com.taobao.cun.bundle.foundation.account.tb;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.storage.IVFSStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;

import java.io.Serializable;

class AccountTBHelper {
    public static final String LOGIN_SUCCESS_KEY = "COM_TAOBAO_CUN_LOGIN_SUCCESS";
    private static AccountTBHelper instance;
    private static IVFSStorage storage;
    private static final String DIR_NAME = "TB_ACCOUNT";
    private static boolean isPure = false;



    private AccountTBHelper(){

    }

    public static AccountTBHelper getInstance() {
        if(instance == null) {
            instance = new AccountTBHelper();
        }
        return instance;
    }

   public <T extends Serializable> T getExtValue(String key, Class<T> clasType) {
       return getIVFSStorage().getObject(key, clasType);
    }

    public <T extends Serializable> boolean setExtValue(String key, T value) {
        return getIVFSStorage().saveObject(key, value);
    }


    /**
     * Storage is created on the first call and then shared by all later calls; it is a static
     * field, so it is held apart from the singleton reference.
     */
    private static IVFSStorage getIVFSStorage(){
        if(storage == null) {
            StorageService storageService = BundlePlatform.getService(StorageService.class);
            StorageOption option = new StorageOption(true, true, DIR_NAME);
            storage = storageService.createFileStorage(option);
        }
        return  storage;
    }

    public void cleanStorage() {
        getIVFSStorage().removeAllObject();
    }

    public void onLogin() {
        setExtValue(LOGIN_SUCCESS_KEY, true);
    }

    public void onLogout() {
        setExtValue(LOGIN_SUCCESS_KEY, false);
    }

    /**
     * A missing entry, as after cleanStorage wipes everything, reads as false, so in non-pure mode
     * isLogin stays false until onLogin writes true again.
     */
    public boolean isSuccess() {
        Boolean bval = getExtValue(LOGIN_SUCCESS_KEY, Boolean.class);
        if(bval != null) {
            return bval;
        }
        return false;
    }

    public boolean isLogin() {
        if(isPure) {
            return AccountBundleDelegate.checkSessionValid();
        } else {
            return AccountBundleDelegate.checkSessionValid() && isSuccess();
        }
    }

    public void setPure(boolean isPure) {
        AccountTBHelper.isPure = isPure;
    }
}
