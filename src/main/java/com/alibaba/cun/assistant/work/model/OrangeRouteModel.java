/*
 * Reads the splashRoute entry from the config center and parses it with fastjson into
 * OrangeRouteData. It returns the entry only when it targets this app version and the current
 * user's roles. Every failed check or parse yields null, so callers handle a single no-route case.
 */
package com.alibaba.cun.assistant.work.model;

import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.model.bean.OrangeRouteData;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.util.StringUtil;

public class OrangeRouteModel {

    /**
     * A route passes when orangeKey is non-blank, the app version code is at least
     * minimumVersionCode, and the profile's roles share at least one entry with noticeRoles.
     * Example: version 120, minimum 118, roles r1 and noticeRoles r2, r1 return the route, while
     * version 117 returns null.
     */
    public static OrangeRouteData getRouteData() {

        ConfigCenterService orangeService = BundlePlatform.getService(ConfigCenterService.class);
        String orangeStr = orangeService.getConfig("splashRoute", null);
        if (orangeStr == null) {
            return null;
        }
        OrangeRouteData orangeData;
        try {
            orangeData = JSONObject.parseObject(orangeStr, OrangeRouteData.class);
        } catch (Exception e) {
            return null;
        }
        if (orangeData == null) {
            return null;
        }

        // 容错
        if (StringUtil.isBlank(orangeData.orangeKey)) {
            return null;
        }

        if (StringUtil.isBlank(CunAppContext.getVersionCode()) || StringUtil.isBlank(orangeData.minimumVersionCode)) {
            return null;
        }

        // Non-numeric version codes throw NumberFormatException and end as null, and a null
        // profile, roles or noticeRoles also yields null.
        try {
            int currentVersion = Integer.parseInt(CunAppContext.getVersionCode());
            int targetVersion = Integer.parseInt(orangeData.minimumVersionCode);
            if (currentVersion >= targetVersion) {
                AccountCAService accountCAService = BundlePlatform.getService(AccountCAService.class);
                AccountProfile accountProfile = accountCAService.getUserProfile();
                if (accountProfile != null && accountProfile.roles != null && orangeData.noticeRoles != null) {
                    for (String role : orangeData.noticeRoles) {
                        if (accountProfile.roles.contains(role)) {
                            return orangeData;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;

    }
}
