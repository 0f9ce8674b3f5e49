/*
 * Fetches the signed-in account's profile from the server, turns it into an AccountProfile and
 * reports whether login can continue. onStart calls requestProfile(true), which sends a
 * ProfileRequest through ApiService, posts a REQUEST_PROFILE message carrying the executor and
 * returns that executor. The success callback picks one of three profile shapes in a fixed order,
 * checks it, stores it through AccountProfileHelper and calls the listener's onSucceed. A rejected
 * profile goes through loginFailed, which notifies the listener, shows a toast, reports the reason
 * and logs out. A network failure posts PROFILE_FAILED and LOGIN_FAILED messages and logs out only
 * for forced requests.
 */
package com.alibaba.cun.assistant.account;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.cun.assistant.account.mtop.ProfileRequest;
import com.alibaba.cun.assistant.account.mtop.ProfileResponse;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.account.AccountProfileInfo;
import com.alibaba.cun.assistant.work.account.CunAddress;
import com.alibaba.cun.assistant.work.account.ProfileResult;
import com.alibaba.cun.assistant.work.account.ProfileToolUtil;
import com.alibaba.cun.assistant.work.account.StoreProfileDto;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.account.AccountMessage;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.AccountTBService;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.account.CommonLoginTask;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;

import org.json.JSONObject;

public class LoginTask implements CommonLoginTask {

    /**
     * Passed as the tag in every Logger.report call from this class.
     */
    private static final String TAG = "LoginTask";

    /**
     * Matched case-insensitively against result.msgCode, so "no_permission" selects
     * NO_PERMISSION_MESSAGE as well.
     */
    private static final String NO_PERMISSION = "NO_PERMISSION";

    /**
     * Toast text used when the fallback branch finds no storeProfile or a storeProfile without
     * homepageConfig.
     */
    private static final String OTHER_HOME_CONFIGURE_NULL_MESSAGE = "请使用优品合作账号密码登录";

    /**
     * Toast text used when a brand store profile has stores but no homepageConfig.
     */
    private static final String HOME_CONFIGURE_NULL_MESSAGE = "亲，数据异常，请稍后重试!";

    private static final String NO_PERMISSION_MESSAGE = "亲，您选择的企业暂无权限登录!";

    /**
     * Toast text used when the response data or its result is null, or a brand profile has an
     * empty or null storeList.
     */
    private static final String BRAND_NO_STORE_MESSAGE = "亲，您没有企业门店信息，暂无登录权限，请联系企业管理员授权！";

    /**
     * Toast text for any unsuccessful result whose msgCode is not NO_PERMISSION.
     */
    private static final String OTHER_UNKNOWN_MESSAGE = "登录失败，请稍后重试！";


    /**
     * May stay null; the success path, onFailure and loginFailed each check it before calling it.
     */
    private Listener onCompleteListener;

    @Override
    public void onStart() {
        // The forced request means a network failure here also logs the user out.
        requestProfile(true);
    }

    @Override
    public void setOnListener(Listener listener) {
        onCompleteListener = listener;
    }

    /**
     * Keeps justUpdateProfile false, so network failures are still reported to the listener and
     * posted as messages.
     */
    public ApiExecutor requestProfile(boolean forceRequestProfile) {
        return requestProfile(forceRequestProfile, false);
    }


    /**
     * forceRequestProfile only decides the logout after a network failure; justUpdateProfile
     * silences onFailure entirely but does not stop loginFailed on a rejected profile.
     */
    public ApiExecutor requestProfile(final boolean forceRequestProfile, final boolean justUpdateProfile) {
        SimpleApiCallback simpleApiCallback = new SimpleApiCallback() {
            @Override
            public void onSuccess(int i, @NonNull Object o, Object... objects) {
                // Stored before any check, so the time advances even when the profile is then
                // rejected.
                SpCacheUtil.getInstance().getSharedPreferences().edit().putLong("updateProfileTime",
                        System.currentTimeMillis()).apply();
                // The cast relies on ProfileResponse.class being the response type given to
                // sendRequest below.
                ProfileResponse response = (ProfileResponse)o;
                AccountProfileInfo profileInfo = response.getData();
                if (profileInfo == null) {
                    loginFailed(BRAND_NO_STORE_MESSAGE);
                    return;
                }
                ProfileResult result = profileInfo.result;
                if(result == null){
                    loginFailed(BRAND_NO_STORE_MESSAGE);
                    return;
                }

                if (!result.success) {
                    if (NO_PERMISSION.equalsIgnoreCase(result.msgCode)) {
                        loginFailed(NO_PERMISSION_MESSAGE);
                    } else {
                        loginFailed(OTHER_UNKNOWN_MESSAGE);
                    }
                    return;
                }

                AccountProfile profile;

                // The tmall profile wins when the model holds both it and a brand profile; this
                // branch stores the profile without checking storeList or homepageConfig.
                if (result.model != null && result.model.tmallBestProfile != null) {
                    StoreProfileDto tmallBestProfile = result.model.tmallBestProfile;
                    profile = new AccountProfile();
                    profile.tmallBestProfile = tmallBestProfile;
                    if (tmallBestProfile.tmStation != null) {
                        // exsitCainiaoId keeps its default when there is no station, and is true
                        // only for stationCainiaoState 1.
                        profile.exsitCainiaoId = tmallBestProfile.tmStation.stationCainiaoState == 1;
                    }
                    // Both objects are created even when tmStation or tmStore is null, so the
                    // profile never holds a null storeDto or station here.
                    AccountProfile.StoreDto storeDto = new AccountProfile.StoreDto();
                    CunAddress.Station station = new CunAddress.Station();

                    if (tmallBestProfile.tmStation != null) {
                        ProfileToolUtil.copyStationInfo(station, tmallBestProfile.tmStation);
                    }
                    if (tmallBestProfile.tmStore != null) {
                        ProfileToolUtil.copyStoreInfo(storeDto, tmallBestProfile.tmStore);
                    }
                    profile.storeDto = storeDto;
                    profile.station = station;
                    profile.roles = tmallBestProfile.tmRoleList;
                    if (tmallBestProfile.taobaoUserId != null) {
                        profile.userId = tmallBestProfile.taobaoUserId.toString();
                    }
                    profile.userName = tmallBestProfile.userName;
                    profile.taobaoNick = tmallBestProfile.taobaoNick;
                    profile.taobaoUserId = tmallBestProfile.taobaoUserId;
                    profile.avatarUrl = tmallBestProfile.avatarUrl;
                    profile.alipayLoginId = tmallBestProfile.alipayLoginId;
                    profile.alipayAccountNo = tmallBestProfile.alipayAccountNo;
                    profile.mobile = tmallBestProfile.mobile;
                    // userType falls back to 0 for a null tmUserType, while tmUserType itself is
                    // copied unchanged further down and may stay null.
                    profile.userType = tmallBestProfile.tmUserType != null ? tmallBestProfile.tmUserType : 0;
                    profile.storeList = tmallBestProfile.storeList;
                    profile.sellerId = tmallBestProfile.sellerId;
                    profile.employeeId = tmallBestProfile.employeeId;
                    profile.deptEmployeeSession = tmallBestProfile.deptEmployeeSession;
                    profile.tmRoleList = tmallBestProfile.tmRoleList;
                    profile.tmStation = tmallBestProfile.tmStation;
                    profile.tmStore = tmallBestProfile.tmStore;
                    profile.tmSwitchRoleList = tmallBestProfile.tmSwitchRoleList;
                    profile.tmBiz = tmallBestProfile.tmBiz;
                    profile.tmUserType = tmallBestProfile.tmUserType;
                    profile.enterpriseDO = tmallBestProfile.enterpriseDO;
                    profile.siteId = tmallBestProfile.siteId;
                    profile.homepageConfig = tmallBestProfile.homepageConfig;

                    AccountProfileHelper.getInstance().updateProfile(profile);

                } else if (result.model != null && result.model.brandStoreProfile != null) {
                    // Brand profiles are built first and checked afterwards; a failed check
                    // returns before updateProfile, so a rejected brand profile is never stored.
                    StoreProfileDto brandStoreProfile = result.model.brandStoreProfile;
                    profile = new AccountProfile();
                    profile.alipayLoginId = brandStoreProfile.alipayLoginId;
                    profile.avatarUrl = brandStoreProfile.avatarUrl;

                    if (brandStoreProfile.tmStation != null) {
                        profile.exsitCainiaoId = brandStoreProfile.tmStation.stationCainiaoState == 1;
                    }

                    profile.userType = brandStoreProfile.tmUserType != null ? brandStoreProfile.tmUserType : 0;
                    profile.mobile = brandStoreProfile.mobile;

                    AccountProfile.StoreDto storeDto = new AccountProfile.StoreDto();
                    CunAddress.Station station = new CunAddress.Station();

                    // Both copies depend on enterpriseDO; without it the station and storeDto stay
                    // empty objects.
                    if (brandStoreProfile.enterpriseDO != null) {
                        ProfileToolUtil.copyEnterpriseStationInfo(station, brandStoreProfile.enterpriseDO);
                    }
                    if (brandStoreProfile.enterpriseDO != null) {
                        ProfileToolUtil.copyEnterpriseStoreInfo(storeDto, brandStoreProfile.enterpriseDO);
                    }
                    profile.storeDto = storeDto;
                    profile.station = station;
                    profile.roles = brandStoreProfile.tmRoleList;
                    profile.taobaoNick = brandStoreProfile.taobaoNick;
                    profile.userName = brandStoreProfile.userName;
                    if (brandStoreProfile.taobaoUserId != null) {
                        profile.userId = brandStoreProfile.taobaoUserId.toString();
                    }
                    profile.brandStoreProfile = brandStoreProfile;

                    // Example: storeList of size 0 fails with BRAND_NO_STORE_MESSAGE before
                    // homepageConfig is even looked at.
                    if (brandStoreProfile.storeList == null || brandStoreProfile.storeList.size() == 0) {
                        loginFailed(BRAND_NO_STORE_MESSAGE);
                        return;
                    }

                    if (brandStoreProfile.homepageConfig == null) {
                        loginFailed(HOME_CONFIGURE_NULL_MESSAGE);
                        return;
                    }

                    AccountProfileHelper.getInstance().updateProfile(profile);
                    // The display name is set only after the profile has been stored, and only
                    // when userName is present.
                    if (brandStoreProfile.userName != null) {
                        BundlePlatform.getService(AccountTBService.class).setEaDisplayName(brandStoreProfile.userName);
                    }
                } else {

                    // storeProfileDto stays null when the model or its storeProfile is missing,
                    // which the check below turns into a failure.
                    StoreProfileDto storeProfileDto = null;
                    profile = new AccountProfile();
                    if (result.model != null && result.model.storeProfile != null) {
                        storeProfileDto = result.model.storeProfile;
                        profile.alipayLoginId = storeProfileDto.alipayLoginId;
                        profile.avatarUrl = storeProfileDto.avatarUrl;
                        profile.userType = storeProfileDto.tmUserType != null ? storeProfileDto.tmUserType : 0;
                        profile.mobile = storeProfileDto.mobile;
                        // This branch gives the profile an empty StoreDto and copies no store or
                        // station data into it.
                        profile.storeDto = new AccountProfile.StoreDto();
                        profile.taobaoNick = storeProfileDto.taobaoNick;
                        profile.userName = storeProfileDto.userName;
                        if (storeProfileDto.taobaoUserId != null) {
                            profile.userId = storeProfileDto.taobaoUserId.toString();
                        }
                    }

                    profile.storeProfile = storeProfileDto;
                    if (storeProfileDto == null || storeProfileDto.homepageConfig == null) {
                        loginFailed(OTHER_HOME_CONFIGURE_NULL_MESSAGE);
                        return;
                    }

                    AccountProfileHelper.getInstance().updateProfile(profile);
                }

                // Reached only after one of the three branches has stored a profile; every
                // rejection returns earlier.
                if (onCompleteListener != null) {
                    onCompleteListener.onSucceed();
                }
            }

            @Override
            public void onFailure(int i, ResponseMessage responseMessage) {

                // A background refresh fails silently: no messages, no listener call and no
                // logout.
                if (justUpdateProfile) {
                    return;
                }

                boolean isCanceled = false;
                // A retCode of "1000" is treated as cancellation, so no failure report is sent and
                // genMessage receives true.
                if (!TextUtils.isEmpty(responseMessage.getRetCode()) && "1000".equals(responseMessage.getRetCode())) {
                    isCanceled = true;
                } else {
                    try {
                        JSONObject params = new JSONObject();
                        params.put("result", "Failed");
                        params.put("reason", responseMessage.genMessage());
                        // Any exception while building or sending the report is swallowed so the
                        // failure messages below still go out.
                        Logger.report("CunAccount", TAG, params.toString(), null);
                    } catch (Throwable e) {
                    }
                }

                // Both messages carry the same memo text built from the response.
                BundlePlatform.postMessage(new AccountMessage(AccountMessage.PROFILE_FAILED).setMemo(
                    responseMessage.genMessage(isCanceled)));

                BundlePlatform.postMessage(new AccountMessage(AccountMessage.LOGIN_FAILED).setMemo(
                    responseMessage.genMessage(isCanceled)));

                // The listener hears of the failure before any logout is scheduled.
                if (onCompleteListener != null) {
                    onCompleteListener.onFailed();
                }

                // Only forced requests, such as the one from onStart, clear the session after a
                // network failure.
                if (forceRequestProfile) {
                    logout(CunAppContext.getApplication());
                }
            }
        };
        // The callback above is handed to ApiService here; the REQUEST_PROFILE message then shares
        // the returned executor with other components.
        ApiExecutor executor = BundlePlatform.getService(ApiService.class).sendRequest(
            new ProfileRequest(), simpleApiCallback, ProfileResponse.class);
        BundlePlatform.postMessage(new AccountMessage(AccountMessage.REQUEST_PROFILE, executor));

        return executor;
    }

    /**
     * Runs in a fixed order: listener, toast, report, then logout, and logs out whatever flags the
     * request was made with.
     */
    private void loginFailed(String message) {
        // Reads the field once so the null check and the call use the same listener.
        CommonLoginTask.Listener listener = onCompleteListener;

        if (listener != null) {
            listener.onFailed();
        }
        UIHelper.showToast(message);
        try {
            JSONObject params = new JSONObject();
            params.put("result", "Failed");
            params.put("reason", message);
            Logger.report("CunAccount", TAG, params.toString(), null);
        } catch (Throwable e) {
        }
        logout(CunAppContext.getApplication());
    }

    /**
     * A null context makes the call return without clearing the profile or logging out.
     */
    public void logout(final Context context) {
        if (context == null) {
            return;
        }

        // On the main thread the profile is cleared and the account logged out at once; from any
        // other thread both steps are posted to the main handler, so this method returns before
        // they run.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            AccountProfileHelper.getInstance().cleanProfile();
            BundlePlatform.getService(CommonAccountService.class).logout(context);
        } else {
            ThreadPool.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    AccountProfileHelper.getInstance().cleanProfile();
                    BundlePlatform.getService(CommonAccountService.class).logout(context);
                }
            });
        }
    }
}
