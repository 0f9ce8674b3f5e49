/*
 * Exposes account operations to web pages through JavaScript-callable methods in the "CUNAccount"
 * module: reading the cached profile as JSON, saving the store and role picked in a page, routing
 * to a home page, and checking or starting login. getAccountInfo and setCurrentSelectStoreInfo
 * share state through CommonAccountService extension values, for example the "ROLEINFO" key that
 * one writes and the other reads. requestProfile sends a profile request and, on success, rebuilds
 * an AccountProfile from whichever store profile the response carries, stores it through
 * AccountProfileHelper and posts account messages; on failure it posts a logout message.
 * checkLogin registers one shared receiver before login starts, and that receiver answers the page
 * once and then unregisters itself.
 */
package com.alibaba.cun.assistant.account;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.cun.assistant.account.mtop.ProfileRequest;
import com.alibaba.cun.assistant.account.mtop.ProfileResponse;
import com.alibaba.cun.assistant.lsy.pos.LsyPosInitializer;
import com.alibaba.cun.assistant.module.profile.util.ProfileTraceUtil;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.account.CunAddress;
import com.alibaba.cun.assistant.work.account.DeptRole;
import com.alibaba.cun.assistant.work.account.ProfileToolUtil;
import com.alibaba.cun.assistant.work.account.SimpleStoreDto;
import com.alibaba.cun.assistant.work.account.StoreProfileDto;
import com.alibaba.cun.assistant.work.account.TmStoreRoleDto;
import com.alibaba.cun.assistant.work.tools.ActivityStackManager;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.retail.lsyiot.LsyIot;
import com.taobao.browser.jsbridge.CunAbstractPlugin;
import com.taobao.browser.utils.WvApiPluginUtil;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.account.AccountMessage;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.AccountTBService;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.account.CommonAcountMessage;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.util.Logger;

import mtopsdk.common.util.StringUtils;

import org.json.JSONException;

/**
 * 村小二账户类型jsplugin
 *
 */
public class CunAccountPlugin extends CunAbstractPlugin {
    /**
     * One receiver serves the whole plugin instance, and checkLogin overwrites its callback
     * context on each call, so only the page callback from the most recent checkLogin is answered
     * when a login message arrives.
     */
    private AccountMessageReceiver messageReceiver = new AccountMessageReceiver();

    /**
     * Builds the result in one of two ways. For the "TMALLSTORE" store type, the profile is
     * serialized with station and current role added and returned at once. For other types,
     * brand-store fields, the selected store and a DeptRole are merged in. Missing homepage
     * config, missing role or no login are traced with codes 1001 to 1003 on the first path and
     * 1101 to 1103 on the second, and none of them prevents the success reply.
     */
    @JavascriptInterface(module = "CUNAccount")
    public void getAccountInfo(JSONObject data, WVCallBackContext wvCallBackContext) {
        AccountCAService service = BundlePlatform.getService(AccountCAService.class);
        AccountProfile profile = service.getUserProfile();
        CommonAccountService commonService = BundlePlatform.getService(CommonAccountService.class);
        try {
            // The store type here comes from AccountProfileHelper, while setCurrentSelectStoreInfo
            // uses ProfileToolUtil; the role is read back as TmStoreRoleDto on this branch and as
            // DeptRole below.
            if ("TMALLSTORE".equals(AccountProfileHelper.getInstance().getStoreType())) {
                // Trace calls only record diagnostics; execution continues to the success reply
                // even when a check fails.
                if (StringUtils.isBlank(profile.homepageConfig)) {
                    ProfileTraceUtil.traceFail("CUN_PARTNER_PROFILE", "HomePageConfigIsNull",
                        JSON.toJSONString(profile), "1001",
                        "home page config is null");
                }

                if (commonService.getExtValue("ROLEINFO", TmStoreRoleDto.class) == null) {
                    ProfileTraceUtil.traceFail("CUN_PARTNER_PROFILE", "RoleInfoIsNull",
                        JSON.toJSONString(profile), "1002", "current role is null");
                }
                if (!BundlePlatform.getService(CommonAccountService.class).isLogin()) {
                    ProfileTraceUtil.traceFail("CUN_PARTNER_PROFILE", "InvalidLogin", JSON.toJSONString(profile),
                        "1003", "invalid login");
                }

                // JSON.toJSON turns the profile bean into a JSONObject so extra keys can sit
                // beside the profile's own fields.
                JSONObject result = (JSONObject) JSON.toJSON(profile);
                result.put("address", service.getStation());
                result.put("stationId", service.getStation().id);
                result.put("currentRole", JSONObject.toJSON(
                    commonService.getExtValue("ROLEINFO", TmStoreRoleDto.class)));
                WvApiPluginUtil.packSuccessResult(result, wvCallBackContext);
                // Returning here keeps the general path below from answering the same callback a
                // second time.
                return;
            }
        } catch (Exception e) {
            // Any exception raised in the "TMALLSTORE" branch is logged and answered with a
            // failure instead of falling through to the general path.
            Logger.log(e);
            WvApiPluginUtil.packFailResult(wvCallBackContext);
            return;
        }

        // This null check covers only store types other than "TMALLSTORE", because that branch has
        // already returned.
        if (profile == null) {
            WvApiPluginUtil.packFailResult(wvCallBackContext);
            return;
        }

        try {
            JSONObject result = (JSONObject) JSON.toJSON(profile);
            // Brand-store fields are merged only when a station exists; without one the result
            // holds just the profile fields plus any currentRole.
            if (service.getStation() != null) {
                result.put("address", service.getStation());
                result.put("stationId", service.getStation().id);

                if (service != null && service.getUserProfile() != null && service.getUserProfile().brandStoreProfile != null) {
                    StoreProfileDto storeProfile = service.getUserProfile().brandStoreProfile;
                    // Each brand-store field is written only when non-null. A null value therefore
                    // leaves any same-named key from the serialized profile in place. For
                    // homepageConfig, the brand-store value replaces the profile's value only when
                    // it is present.
                    if(storeProfile.siteId != null){
                        result.put("siteId", storeProfile.siteId);
                    }
                    if(storeProfile.storeList != null){
                        result.put("storeList", storeProfile.storeList);
                    }
                    if(storeProfile.avatarUrl != null){
                        result.put("avatarUrl", storeProfile.avatarUrl);
                    }
                    if(storeProfile.deptEmployeeSession != null){
                        result.put("deptEmployeeSession", JSONObject.toJSON(storeProfile.deptEmployeeSession));
                    }
                    if(storeProfile.sellerId != null){
                        result.put("sellerId", storeProfile.sellerId);
                    }
                    if(storeProfile.employeeId != null){
                        result.put("employeeId", storeProfile.employeeId);
                    }
                    if(storeProfile.homepageConfig != null){
                        result.put("homepageConfig", storeProfile.homepageConfig);
                    }
                    // The store currently selected is added as currentStore, and the key is
                    // omitted when none is selected.
                    SimpleStoreDto selectedStore = BundlePlatform.getService(AccountCAService.class)
                        .getSelectedStore();
                    if (selectedStore != null) {
                        result.put("currentStore", selectedStore);
                    }
                }
            }

            // This is the same "ROLEINFO" key that setCurrentSelectStoreInfo writes. It is read
            // whether or not a station exists.
            DeptRole deptRole = commonService.getExtValue("ROLEINFO", DeptRole.class);
            if (deptRole != null) {
                result.put("currentRole", JSONObject.toJSON(deptRole));
            }

            // These checks look at the assembled result, so a homepageConfig that came from either
            // the profile or the brand store counts as present.
            if (result.get("homepageConfig") == null) {
                ProfileTraceUtil.traceFail("CUN_PARTNER_PROFILE", "HomePageConfigIsNull",
                    JSON.toJSONString(profile), "1101",
                    "home page config is null");
            }

            if (result.get("currentRole") == null) {
                ProfileTraceUtil.traceFail("CUN_PARTNER_PROFILE", "RoleInfoIsNull",
                    JSON.toJSONString(profile), "1102", "current role is null");
            }
            if (!BundlePlatform.getService(CommonAccountService.class).isLogin()) {
                ProfileTraceUtil.traceFail("CUN_PARTNER_PROFILE", "InvalidLogin", JSON.toJSONString(profile), "1103",
                    "invalid login");
            }
            // The reply is a success even if any of the traces above fired.
            WvApiPluginUtil.packSuccessResult(result, wvCallBackContext);
        } catch (Exception e) {
            Logger.log(e);
            WvApiPluginUtil.packFailResult(wvCallBackContext);
        }
    }

    @JavascriptInterface(module = "CUNAccount")
    public void setCurrentSelectStoreInfo(JSONObject data, WVCallBackContext wvCallBackContext) {
        if (data != null) {
            if ("TMALLSTORE".equals(ProfileToolUtil.getStoreType())) {
                CommonAccountService commonService = BundlePlatform.getService(CommonAccountService.class);
                // Each nested object is converted by serializing it back to text and parsing that
                // text into the target class.
                commonService.setExtValue("ROLEINFO",
                    JSONObject.parseObject(data.getJSONObject("roleInfo").toJSONString(),
                        TmStoreRoleDto.class));
                // Parsing and re-serializing stores the homepage config as a JSON string rather
                // than as an object.
                commonService.setExtValue("HOME_PAGE_CONFIG", JSON.toJSONString(
                    JSONObject.parseObject(data.getJSONObject("homepageConfig").toJSONString(),
                        JSON.class)));
            } else {
                SimpleStoreDto storeDto = JSONObject.parseObject(data.getJSONObject(
                    "storeInfo").toJSONString(), SimpleStoreDto.class);
                DeptRole deptRole = JSONObject.parseObject(data.getJSONObject("roleInfo").toJSONString(),
                    DeptRole.class);

                CommonAccountService commonService = BundlePlatform.getService(CommonAccountService.class);
                commonService.setExtValue("SELECTED_BRAND_STORE", storeDto);
                commonService.setExtValue("ROLEINFO", deptRole);
            }
        }
        WvApiPluginUtil.packSuccessResult(new JSONObject(), wvCallBackContext);
    }

    @JavascriptInterface(module = "CUNAccount")
    public void goWebHomePage(JSONObject data, WVCallBackContext wvCallBackContext) {
        if (data != null) {
            String url = data.getString("url");
            JSONObject result = new JSONObject();
            StoreProfileDto storeProfileDto = BundlePlatform.getService(AccountCAService.class).getUserProfile().brandStoreProfile;

            // sellerid stays 0 when there is no brand-store profile or sellerId; otherwise the
            // decimal string is parsed, e.g. "12345" gives 12345L.
            long sellerid = 0;
            if(storeProfileDto != null
                && storeProfileDto.sellerId != null){
                sellerid = Long.parseLong(storeProfileDto.sellerId);
            }
            SimpleStoreDto selectedStore = BundlePlatform.getService(AccountCAService.class)
                .getSelectedStore();
            // Both initializers run before registerDevice, and they run even when no store is
            // selected.
            LsyPosInitializer.initIot();
            LsyPosInitializer.initCache(CunAppContext.getApplication());
            if (selectedStore != null) {
                // The object id is storeObjectId parsed as a long when present, e.g. "88" gives
                // 88; when it is null, shareStoreId is used for both the share and object ids.
                LsyIot.registerDevice("mallgeneral", sellerid, selectedStore.shareStoreId,
                    selectedStore.storeObjectId != null ? Long.parseLong(selectedStore.storeObjectId)
                        : selectedStore.shareStoreId,
                    selectedStore.name);
            }

            // The flag is appended verbatim with "&", e.g. "page?a=1" becomes
            // "page?a=1&HomePage=true".
            url = url.concat("&HomePage=true");

            BundlePlatform.route(CunAppContext.getApplication(), url, new RouteResultHandler() {
                @Override
                public void onRouteResult(int code, Object data) {
                    if (code == RouteResultHandler.SUCCESS) {
                        ActivityStackManager.getInstance().popTopActivity();
                    }
                }
            });
            // This reply is sent right after routing starts, before onRouteResult is called.
            WvApiPluginUtil.packSuccessResult(result, wvCallBackContext);
        }
    }

    @JavascriptInterface(module = "CUNAccount")
    public void updateAccountInfoAndGoHome(JSONObject data, WVCallBackContext wvCallBackContext) {
        requestProfile(true);
    }

    @JavascriptInterface(module = "CUNAccount")
    public void checkLogin(JSONObject data, WVCallBackContext wvCallBackContext) {
        // Milliseconds since boot are truncated to int to form the id that is stored with the
        // callback.
        int requestId = (int) SystemClock.uptimeMillis();
        this.messageReceiver.setWvContext(requestId, wvCallBackContext);
        // Registration happens before login starts so that a result message posted during login
        // reaches the receiver.
        BundlePlatform.registerMessageReceiver(CommonAcountMessage.class, this.messageReceiver);
        boolean loginOnly = data.getIntValue("loginOption") == 1;
        CommonAccountService service = BundlePlatform.getService(CommonAccountService.class);
        if (service.isLogin()) {
            // No login message will follow, so the receiver is removed before the direct reply.
            BundlePlatform.unregisterMessageReceiver(CommonAcountMessage.class, this.messageReceiver);
            WVResult successResult = new WVResult();
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("loginStatus", "success");
            }catch (JSONException e) {
                e.printStackTrace();
            }
            successResult.addData("result", jsonObject);
            wvCallBackContext.success(successResult);
        } else {
            service.login(null, !loginOnly);
        }
    }

    public ApiExecutor requestProfile(final boolean goHome) {
        // Delegates with forceUpdate set to false.
        return requestProfile(goHome, false);
    }

    /**
     * Sends a ProfileRequest and posts REQUEST_PROFILE carrying the executor right after sending,
     * before any callback runs. The executor is also returned to the caller. Results arrive in the
     * anonymous callback below.
     */
    public ApiExecutor requestProfile(final boolean goHome, boolean forceUpdate) {

        SimpleApiCallback apiCallback = new SimpleApiCallback() {
            @Override
            public void onSuccess(int requestId, @NonNull Object data, Object... args) {
                // Stores the time of the last successful refresh under "updateProfileTime", even
                // when the response has no usable profile.
                SpCacheUtil.getInstance().getSharedPreferences().edit().putLong("updateProfileTime", System.currentTimeMillis()).apply();
                AccountTBService accountTBService = BundlePlatform.getService(AccountTBService.class);
                // tmallBestProfile is preferred; otherwise storeProfile is used. If neither is
                // present, an empty AccountProfile with storeProfile null is still stored.
                if (data != null && ((ProfileResponse)data).getData() != null
                    && ((ProfileResponse)data).getData().result != null
                    && ((ProfileResponse)data).getData().result.model != null
                    && ((ProfileResponse)data).getData().result.model.tmallBestProfile != null) {
                    StoreProfileDto storeProfile = ((ProfileResponse)data).getData().result.model.tmallBestProfile;
                    AccountProfile profile = new AccountProfile();
                    profile.alipayLoginId = storeProfile.alipayLoginId;
                    profile.avatarUrl = storeProfile.avatarUrl;
                    if(storeProfile.tmStation != null){
                        // A stationCainiaoState of 1 maps to true and any other value to false;
                        // without tmStation the field keeps its default.
                        profile.exsitCainiaoId = storeProfile.tmStation.stationCainiaoState == 1 ? true : false;
                    }
                    // A missing user type becomes 0.
                    profile.userType = storeProfile.tmUserType != null ? storeProfile.tmUserType.intValue() : 0;
                    profile.mobile = storeProfile.mobile;
                    AccountProfile.StoreDto storeDto = new AccountProfile.StoreDto();
                    // station and storeDto are always set, left empty when the source is missing,
                    // so readers get objects instead of null.
                    CunAddress.Station station = new CunAddress.Station();
                    if(storeProfile.tmStation != null){
                        ProfileToolUtil.copyStationInfo(station, storeProfile.tmStation);
                    }
                    if(storeProfile.tmStore != null){
                        ProfileToolUtil.copyStoreInfo(storeDto, storeProfile.tmStore);
                    }
                    profile.storeDto = storeDto;
                    profile.station = station;
                    profile.roles = storeProfile.tmRoleList;
                    profile.taobaoNick = storeProfile.taobaoNick;
                    profile.userName = storeProfile.userName;
                    if(storeProfile.taobaoUserId != null){
                        profile.userId = storeProfile.taobaoUserId.toString();
                    }
                    profile.tmallBestProfile = storeProfile;
                    AccountProfileHelper.getInstance().updateProfile(profile);
                } else {
                    AccountProfile profile = new AccountProfile();
                    StoreProfileDto storeProfile = null;
                    if(data != null){
                        if (((ProfileResponse)data).getData() != null) {
                            if (((ProfileResponse)data).getData().result != null
                                && ((ProfileResponse)data).getData().result.model != null
                                && ((ProfileResponse)data).getData().result.model.storeProfile != null) {
                                storeProfile = ((ProfileResponse)data).getData().result.model.storeProfile;
                                profile.alipayLoginId = storeProfile.alipayLoginId;
                                profile.avatarUrl = storeProfile.avatarUrl;
                                profile.userType = storeProfile.tmUserType != null ? storeProfile.tmUserType.intValue() : 0;
                                profile.mobile = storeProfile.mobile;
                                // On this path the store dto stays empty, because nothing is
                                // copied into it.
                                AccountProfile.StoreDto storeDto = new AccountProfile.StoreDto();

                                profile.storeDto = storeDto;
                                profile.taobaoNick = storeProfile.taobaoNick;
                                profile.userName = storeProfile.userName;
                                if(storeProfile.taobaoUserId != null){
                                    profile.userId = storeProfile.taobaoUserId.toString();
                                }
                                // The display name is pushed to the account service only on this
                                // storeProfile path.
                                accountTBService.setEaDisplayName(storeProfile.userName);
                            }
                        }
                    }
                    // storeProfile is still null here when the response lacked one, so the helper
                    // receives a profile with no store data.
                    profile.storeProfile = storeProfile;
                    AccountProfileHelper.getInstance().updateProfile(profile);
                }

                // The trace account is refreshed from the account service after the profile is
                // stored, and then BACK_TO_STORE_PAGE is posted.
                TraceService traceService = BundlePlatform.getService(TraceService.class);
                traceService.updateCurrentUserAccount(accountTBService.getNick(), accountTBService.getUserId());
                BundlePlatform.postMessage(new AccountMessage(AccountMessage.BACK_TO_STORE_PAGE));
            }

            @Override
            public void onFailure(int requestId, ResponseMessage error) {
                // Every request failure is turned into a LOGOUT message.
                BundlePlatform.postMessage(new AccountMessage(AccountMessage.LOGOUT));
            }
        };
        ApiService service = BundlePlatform.getService(ApiService.class);
        ProfileRequest profileRequest = new ProfileRequest();
        ApiExecutor apiExecutor = service.sendRequest(profileRequest, apiCallback, ProfileResponse.class);
        BundlePlatform.postMessage(new AccountMessage(AccountMessage.REQUEST_PROFILE, apiExecutor));
        return apiExecutor;
    }

    /**
     * Clears the cached profile and then logs out, always in that order on the main thread. From
     * another thread, both steps are posted to the main looper, so this call returns before logout
     * happens. A null context does nothing.
     */
    public void logout(final Context context) {
        if (context != null) {
            final CommonAccountService service = BundlePlatform.getService(CommonAccountService.class);
            if (Thread.currentThread() == context.getMainLooper().getThread()) {
                AccountProfileHelper.getInstance().cleanProfile();
                service.logout(context);
            } else {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AccountProfileHelper.getInstance().cleanProfile();
                        service.logout(context);
                    }
                });
            }

        }
    }

    /**
     * Holds the callback set by the latest checkLogin. Each of the three handled login statuses is
     * answered as a success result whose loginStatus is "fail", "cancel" or "success". Any other
     * status returns early and keeps the receiver registered.
     */
    static class AccountMessageReceiver implements MessageReceiver<CommonAcountMessage> {
        WVCallBackContext context;
        int requestId;
        private AccountMessageReceiver() {
        }
        void setWvContext(int requestId, WVCallBackContext wvCallBackContext) {
            this.context = wvCallBackContext;
            this.requestId = requestId;
        }

        @Override
        public void onMessage(CommonAcountMessage message) {
            // When no context has been set, the message skips the reply and goes straight to
            // unregistering.
            if (context != null) {
                WVResult WVResult;
                switch (message.getStatus()) {
                    case CommonAcountMessage.LOGIN_FAILED:
                        WVResult = new WVResult();
                        org.json.JSONObject failJson = new org.json.JSONObject();
                        try {
                            failJson.put("loginStatus", "fail");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        WVResult.addData("result", failJson);
                        context.success(WVResult);
                        break;
                    case CommonAcountMessage.LOGIN_CANCEL:
                        WVResult = new WVResult();
                        org.json.JSONObject cancelJson = new org.json.JSONObject();
                        try {
                            cancelJson.put("loginStatus", "cancel");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        WVResult.addData("result", cancelJson);
                        context.success(WVResult);
                        break;
                    case CommonAcountMessage.LOGIN_SUCCESS:
                        WVResult successResult = new WVResult();
                        org.json.JSONObject successJson = new org.json.JSONObject();
                        try {
                            successJson.put("loginStatus", "success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        successResult.addData("result", successJson);
                        context.success(successResult);
                        break;
                    default:
                        // other statuses keep the receiver registered
                        return;
                }
            }
            // Reached after a handled status or when context is null, so the receiver answers at
            // most once for each registration.
            BundlePlatform.unregisterMessageReceiver(CommonAcountMessage.class, this);
        }
    }
}
