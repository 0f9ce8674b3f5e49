/*
 * Runnable for TMALLSTORE accounts that works from the role info and home page config stored as
 * account extra values. It first prefetches the PHA manifest for the homeUrl in the config saved
 * earlier, then requests a fresh solution config for the role. On success it stores the new config
 * under HOME_PAGE_CONFIG, so that config feeds the next run's prefetch. Every failure is caught
 * and printed, so run never throws.
 */
package com.alibaba.cun.assistant;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.cun.assistant.account.AccountProfileHelper;
import com.alibaba.cun.assistant.account.mtop.SolutionConfigResponse;
import com.alibaba.cun.assistant.work.account.ProfileToolUtil;
import com.alibaba.cun.assistant.work.account.TmStoreRoleDto;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class HomeConfigRunnable implements Runnable {
    private static final String TAG = "HomeConfig";

    private void fetchNewConfig(final String roleId) {
        // The request carries a fixed source and terminal type, the role id, and the app version
        // name.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("source", "youpin");
        param.put("roleId", roleId);
        param.put("terminalType", "android");
        param.put("terminalVersion", CunAppContext.getVersionName());
        BundlePlatform.getService(ApiService.class)
                .sendRequest("mtop.cuntao.dianzhang.atlas.getSolutionConfig", "2.0", new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int id, @NonNull Object data, Object... objects) {
                        updateConfig(data);
                    }
                }, param, SolutionConfigResponse.class);
    }

    private void updateConfig(Object data) {
        try {
            // A response that is not a SolutionConfigResponse throws ClassCastException, which the
            // catch below absorbs.
            SolutionConfigResponse response = (SolutionConfigResponse) data;
            String homeConfig = response.getHomepageConfig();
            // An empty config is not stored, so the previously saved one is kept. The store type
            // is checked again, through ProfileToolUtil, when the response arrives.
            if (!TextUtils.isEmpty(homeConfig) && "TMALLSTORE".equals(ProfileToolUtil.getStoreType())) {
                BundlePlatform.getService(CommonAccountService.class).setExtValue("HOME_PAGE_CONFIG", homeConfig);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            // Accounts of any other store type do nothing.
            if (!"TMALLSTORE".equals(AccountProfileHelper.getInstance().getStoreType())) {
                return;
            }
            TmStoreRoleDto roleInfo = null;
            CommonAccountService accountService = BundlePlatform.getService(CommonAccountService.class);
            JSONObject homeConfigObj = null;
            try {
                roleInfo = accountService.getExtValue("ROLEINFO", TmStoreRoleDto.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Without a role id there is neither a prefetch nor a request.
            if (roleInfo == null || TextUtils.isEmpty(roleInfo.roleId)) {
                return;
            }
            String homeConfigStr = accountService.getExtValue("HOME_PAGE_CONFIG", String.class);
            try {
                // A missing or unparseable saved config leaves homeConfigObj null. The prefetch is
                // then skipped, but the new config is still fetched.
                homeConfigObj = JSON.parseObject(homeConfigStr);
            } catch (Throwable ignored) {
            }
            if (homeConfigObj != null) {
                String homeUrl = homeConfigObj.getString("homeUrl");
                prefetchManifest(homeUrl);
            }
            // fetch new config
            fetchNewConfig(roleInfo.roleId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void prefetchManifest(String homeUrl) {
        if (TextUtils.isEmpty(homeUrl)) {
            return;
        }
        LogUtils.logd(TAG, "start Request Home Manifest ");
        // An empty homeUrl returns above, so only non-empty URLs are parsed and sent to the
        // manifest manager.
        Uri uri = Uri.parse(homeUrl);
        ManifestManager.instance().startRequestManifest(uri);
    }
}
