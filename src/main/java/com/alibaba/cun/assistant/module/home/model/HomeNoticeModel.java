/*
 * Supplies the home page's scroll banner and notice data from remote configuration and reports
 * results only through callbacks. The banner path reads a config value and parses it into
 * HomeBannerResponse. It passes the response on only if CunGrayService grants the decision
 * permission. The notice path fetches config through OldCunPartnerConfigurationHelper.
 * buildCunPartnerNoticeMsg then keeps the notice only when its minimum version is met and one of
 * its roles matches the signed-in account.
 */
package com.alibaba.cun.assistant.module.home.model;

import com.alibaba.cun.assistant.module.home.model.bean.CunPartnerNoticeMsg;
import com.alibaba.cun.assistant.module.home.model.bean.HomeBannerResponse;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.config.OldCunPartnerConfigurationHelper;
import com.alibaba.cun.assistant.work.tools.CommonUtil;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.gray.CheckDecisionPermissionCallback;
import com.taobao.cun.bundle.foundation.gray.CunGrayService;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeNoticeModel {

    /**
     * 获取banner 数据
     *
     * @param configKey
     * @param callback
     */
    public static void getScrollBannerData(String configKey, ScrollBannerDataCallback callback) {
        // A null callback makes the call do nothing, because results can only be delivered through
        // the callback.
        if (callback == null) {
            return;
        }

        AccountCAService mAccountCAService = BundlePlatform.getService(AccountCAService.class);
        AccountProfile mAccountProfile = mAccountCAService.getUserProfile();

        // A missing profile or userType 2 gets an immediate null result without reading the
        // config.
        if (mAccountProfile == null || mAccountProfile.userType == 2) {
            callback.onResult(null);
            return;
        }

        try {
            ConfigCenterService mConfigCenterService = BundlePlatform.getService(ConfigCenterService.class);
            String config = mConfigCenterService.getConfig(configKey, null);
            // Errors from reading or parsing the config, or a decisionId that is not a number, are
            // caught below and reported as onResult(null).
            HomeBannerResponse homeBannerResponse = JSONObject.parseObject(config, HomeBannerResponse.class);
            CunGrayService mCunGrayService = BundlePlatform.getService(CunGrayService.class);

            // A blank decisionId is sent as 0. The result is delivered inside the permission
            // callback, so it may arrive after this method returns.
            mCunGrayService.checkDecisionPermission(StringUtil.isNotBlank(homeBannerResponse.decisionId) ?
                            Long.parseLong(homeBannerResponse.decisionId) : 0,
                    "",
                    "", "", new CheckDecisionPermissionCallback() {
                        @Override
                        public void onResult(boolean hasPermission) {
                            // Without permission the caller gets null, the same as for a failed
                            // read.
                            callback.onResult(hasPermission ? homeBannerResponse : null);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(null);
        }
    }


    /**
     * Receives the parsed banner, or null when the user, the config or the permission check rules
     * it out.
     */
    public interface ScrollBannerDataCallback {
        void onResult(HomeBannerResponse response);
    }

    /**
     * 取通知信息
     */
    public static void getNoticeDataFromConfig(NoticeCallback callback) {
        // Delegates directly to loadNoticeFromNet.
        loadNoticeFromNet(callback);
    }

    /**
     * 去onconfig拿数据
     */
    public static void loadNoticeFromNet(final NoticeCallback callback) {

        // Every use of the callback is null-checked, so with a null callback the fetch still runs
        // but its result is dropped.
        OldCunPartnerConfigurationHelper.getInstance().getConfigDataFromNet("cunparter_homenotice", "secondPage", "1.0.0", "1", new OldCunPartnerConfigurationHelper.ConfigCallBack() {
            @Override
            public void onSuccess(HashMap<String, List<HashMap<String, String>>> dataModelList) {
                CunPartnerNoticeMsg cunPartnerNoticeMsg = buildCunPartnerNoticeMsg(dataModelList);
                // A null message can mean a null data map, a missing or unmet minimum version, or
                // no matching role; all of these get the same fixed failure text.
                if (cunPartnerNoticeMsg != null) {
                    if (callback != null) {
                        callback.onSuccess(cunPartnerNoticeMsg);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("获取为空");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    //构建
    private static CunPartnerNoticeMsg buildCunPartnerNoticeMsg(HashMap<String, List<HashMap<String, String>>> hashMapList) {
        if (hashMapList == null) {
            return null;
        }
        CunPartnerNoticeMsg msg = new CunPartnerNoticeMsg();
        //角色
        List<String> mRoles = new ArrayList<>();
        //通知信息
        if (hashMapList.get("noticeContent") != null) {
            // Each entry overwrites every field, so with several noticeContent entries only the
            // last entry's values survive. With none, minimumVersionCode stays unset and the
            // method later returns null.
            for (HashMap<String, String> info : hashMapList.get("noticeContent")) {
                msg.title = info.get("title");
                msg.content = info.get("content");
                msg.imageUrl = info.get("imageUrl");
                msg.leftBtn = info.get("leftBtn");
                msg.rightBtn = info.get("rightBtn");
                msg.minimumVersionCode = info.get("minimumVersionCode");
                msg.noticeCount = info.get("noticeCount");
                msg.noticeKey = info.get("noticeKey");
                msg.rightBtnRouteUrl = info.get("rightBtnRouteUrl");
                msg.showIntervalMinute = info.get("showIntervalMinute");
                msg.routeTab = info.get("routeTab");
            }
        }

        //填充角色名字
        if (hashMapList.get("noticeRoles") != null) {
            // Entries without a role key are skipped; duplicate roles are kept.
            for (HashMap<String, String> roleName : hashMapList.get("noticeRoles")) {
                if (roleName.get("role") != null) {
                    mRoles.add(roleName.get("role"));
                }
            }
        }
        msg.noticeRoles = mRoles;

        //比较版本信息
        if (!StringUtil.isBlank(msg.minimumVersionCode)) {
            if (!CommonUtil.isLessThanOrEqualCurrentVersionName(msg.minimumVersionCode)) {
                //比如 配置里面需要1.1.1.1版本才能显示  而当前版本是1.1.1.0
                return null;
            }
        } else {
            return null;
        }

        AccountCAService mAccountCAService = BundlePlatform.getService(AccountCAService.class);
        AccountProfile mAccountProfile = mAccountCAService.getUserProfile();

        // A missing profile or role list rejects the notice. Otherwise the first configured role
        // found among the account's roles returns the notice, and an empty noticeRoles list leads
        // to null.
        if (mAccountProfile != null && mAccountProfile.roles != null && msg.noticeRoles != null) {
            for (String role : msg.noticeRoles) {
                if (mAccountProfile.roles.contains(role)) {
                    //有一个角色符合就显示
                    return msg;
                }
            }
            return null;
        } else {
            return null;
        }
    }


    /**
     * onSuccess only receives a message that passed the version and role checks; onFailure gets
     * either the config helper's message or the fixed empty-result text.
     */
    public interface NoticeCallback {
        void onSuccess(CunPartnerNoticeMsg msg);

        void onFailure(String msg);
    }

}
