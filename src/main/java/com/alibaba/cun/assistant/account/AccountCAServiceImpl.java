/*
 * A lazily created singleton that registers itself as the global AccountCAService. It also
 * registers a static receiver that re-posts common account login and logout events as this
 * bundle's own AccountMessage events. Profile, store and address calls delegate to
 * AccountProfileHelper. init and release check instance first, so repeated calls do nothing.
 * getInstance calls init when needed, so using it after release registers the service and receiver
 * again.
 */
package com.alibaba.cun.assistant.account;

import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.account.CunAddress;
import com.alibaba.cun.assistant.work.account.SimpleStoreDto;
import com.taobao.cun.bundle.account.AccountMessage;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAcountMessage;
import com.taobao.cun.bundle.framework.MessageReceiver;

public class AccountCAServiceImpl implements AccountCAService {

    /**
     * Null before init and again after release; the null check is what keeps registration from
     * happening twice.
     */
    private static AccountCAServiceImpl instance;

    public static void init() {
        if (instance != null) {
            return;
        }

        instance = new AccountCAServiceImpl();
        BundlePlatform.registerGlobalService(AccountCAService.class, instance);
        BundlePlatform.registerMessageReceiver(CommonAcountMessage.class, loginReceiver);
    }

    public static void release() {
        if (instance == null) {
            return;
        }

        BundlePlatform.unregisterGlobalService(AccountCAService.class);
        // Unregisters the same static loginReceiver object that init registered, so register and
        // unregister always pair up.
        BundlePlatform.unregisterMessageReceiver(CommonAcountMessage.class, loginReceiver);

        instance = null;
    }

    public static AccountCAServiceImpl getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    private AccountCAServiceImpl() {
    }


    /**
     * 登陆消息
     */
    private static final MessageReceiver loginReceiver = new MessageReceiver<CommonAcountMessage>() {
        @Override
        public void onMessage(final CommonAcountMessage message) {
            if (null == message) {
                return;
            }
            // Only the four login states are translated one to one; any other status is dropped.
            switch (message.getStatus()){
                case CommonAcountMessage.LOGIN_FAILED:
                    BundlePlatform.postMessage(new AccountMessage(AccountMessage.LOGIN_FAILED));
                    break;
                case CommonAcountMessage.LOGIN_SUCCESS:
                    BundlePlatform.postMessage(new AccountMessage(AccountMessage.LOGIN_SUCCESS));
                    break;
                case CommonAcountMessage.LOGIN_CANCEL:
                    BundlePlatform.postMessage(new AccountMessage(AccountMessage.LOGIN_CANCEL));
                    break;
                case CommonAcountMessage.LOGOUT:
                    BundlePlatform.postMessage(new AccountMessage(AccountMessage.LOGOUT));
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public AccountProfile getUserProfile() {
        return AccountProfileHelper.getInstance().getUserProfile();
    }

    @Override
    public SimpleStoreDto getSelectedStore() {
        return AccountProfileHelper.getInstance().getSelectedStore();
    }

    @Override
    public void setCunAddress(CunAddress defaultAddress) {
        AccountProfileHelper.getInstance().setCunAddress(defaultAddress);
    }

    /**
     * Picks the station in this order: for a village user with a default address, the address's
     * station; otherwise profile.station; otherwise the default address's station; otherwise null.
     * For example, an agent with station S and address station T gets S, while a village user with
     * the same data gets T.
     */
    @Override
    public CunAddress.Station getStation() {
        AccountProfile profile = getUserProfile();
        if (profile != null) {
            //如果是村点，以基本档案的信息为准
            if(profile.userType == AccountProfile.USER_TYPE_VILLAGE && profile.defaultAddress != null){
                return profile.defaultAddress.station;
            }

            if (profile.station != null) {
                return profile.station;
            }

            if (profile.defaultAddress != null) {
                return profile.defaultAddress.station;
            }
        }
        return null;
    }

    /**
     * Returns true without looking at the profile.
     */
    @Override
    public boolean isAgent() {
        return true;
    }
}
