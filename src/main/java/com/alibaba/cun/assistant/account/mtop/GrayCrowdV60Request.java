/*
 * Decides whether the current user falls in the gray crowd, in two separate ways.
 * requestGrayCrowdV60 asks a remote rule-check API and calls one of two callbacks with the answer.
 * isGrayCrowdV60 decides locally from the account's role list, its user id and three config-center
 * lists. The constructor only fills the BaseRequest name, version and ecode fields, and neither
 * static method reads them.
 */
package com.alibaba.cun.assistant.account.mtop;

import android.support.annotation.NonNull;

import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.BaseRequest;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrayCrowdV60Request extends BaseRequest {
    public GrayCrowdV60Request() {
        API_NAME = "mtop.cuntao.wireless.cunpartnerbasic.luckystar.checkgrayrule";
        VERSION = "1.0";
        NEED_ECODE = true;
    }

    /**
     * Parameterless hook; the caller passes one for a hit and one for a miss, and neither may be
     * null since both are invoked without a check.
     */
    public interface CrowdCallBack {
        void invoke();
    }

    public static ApiExecutor requestGrayCrowdV60(final CrowdCallBack hitCallBack, final CrowdCallBack unhitCallBack) {
        SimpleApiCallback mtopCallback = new SimpleApiCallback() {
            @Override
            public void onSuccess(int apiId, @NonNull Object result, Object... arg) {
                Logger.d("CunPartnerAccountServiceImpl", "requestGrayCrowdV60 onSuccess");
                if (result != null) {
                    GrayCrowdV60Response response = (GrayCrowdV60Response) result;
                    GrayCrowdV60Response.InnerData data = response.getData();
                    // A hit needs a non-null body with both success and model true; e.g. success
                    // true with model false is a miss, as are a null result and any failure.
                    if (data != null && data.success && data.model) {
                        hitCallBack.invoke();
                    } else {
                        unhitCallBack.invoke();
                    }
                } else {
                    unhitCallBack.invoke();
                }
            }

            @Override
            public void onFailure(int apiId, ResponseMessage responseMessage) {
                Logger.d("CunPartnerAccountServiceImpl", "requestGrayCrowdV60 onFailure");
                unhitCallBack.invoke();
            }
        };

        Map<String, Object> params = new HashMap<>();
        // The rule id is a fixed integer, and the API name and version below repeat the
        // constructor's literals rather than reading its fields.
        params.put("ruleId", 81);
        return BundlePlatform.getService(ApiService.class).sendRequest(
                "mtop.cuntao.wireless.cunpartnerbasic.luckystar.checkgrayrule",
                "1.0", mtopCallback, params, GrayCrowdV60Response.class);
    }

    /**
     * Returns false unless the profile carries a role list, then checks in a fixed order: any
     * blacklisted role gives false, then a blacklisted user id gives false, and only after that
     * does a whitelisted role give true. E.g. with the default lists, roles [STATION, TPS] give
     * false because the role blacklist is checked before the whitelist.
     */
    public static boolean isGrayCrowdV60() {
        ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
        AccountCAService accountCAService = BundlePlatform.getService(AccountCAService.class);
        AccountProfile accountProfile = accountCAService.getUserProfile();
        if (accountProfile != null && accountProfile.tmallBestProfile != null
                && accountProfile.tmallBestProfile.tmRoleList != null) {
            List<String> roleList = accountProfile.tmallBestProfile.tmRoleList;
            String userId = accountProfile.userId;

            String blackRoleConfig = configCenterService.getConfig("black_role_list_V6_0", "TP_V4,STATION"); //角色黑名单
            String[] blackRoles = blackRoleConfig.split(",");
            if (blackRoles != null && blackRoles.length > 0) {
                for (String blackRole : blackRoles) {
                    if (roleList.contains(blackRole)) {
                        return false;
                    }
                }
            }

            // User ids match case-insensitively while roles match exactly; a user blacklist left
            // at its empty default skips the loop through the length check.
            String blackUserConfig = configCenterService.getConfig("black_user_list_V6_0", ""); //用户黑名单
            String[] blackUsers = blackUserConfig.split(",");
            if (blackUsers != null && blackUserConfig.length() > 0) {
                for (String blackUser : blackUsers) {
                    if (userId != null && userId.equalsIgnoreCase(blackUser)) {
                        return false;
                    }
                }
            }

            String whiteRoleConfig = configCenterService.getConfig("white_role_list_V6_0", "STORE_MANAGER,TPS,TP_V4_ELEC,VENDOR_DISTRIBUTOR,STORE_PICKER,VENDOR_INSTALLER,sales");
            String[] whiteRoles = whiteRoleConfig.split(",");
            if (whiteRoles != null && whiteRoles.length > 0) {
                for (String whiteRole : whiteRoles) {
                    if (roleList.contains(whiteRole)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
