/*
 * Reads the scanCodeBanner JSON from the config center, parses it into a QrcodeBannerResponse, and
 * asks the gray service whether its decision id grants permission. The callback gets the banner
 * when permission is granted, and null when it is denied or when any step throws.
 */
package com.taobao.cun.service.qrcode.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.gray.CheckDecisionPermissionCallback;
import com.taobao.cun.bundle.foundation.gray.CunGrayService;
import com.taobao.cun.util.StringUtil;

public class QrcodeNoticeModel {
    public interface ScrollBannerDataCallback {
        void onResult(QrcodeBannerResponse bannerResponse);
    }

    public static void getScrollBannerData(final ScrollBannerDataCallback callback) {
        // With no callback there is nowhere to deliver a result, so nothing is fetched.
        if (callback == null) return;

        try {
            final QrcodeBannerResponse banner = JSONObject.parseObject(BundlePlatform.getService(ConfigCenterService.class)
                    .getConfig("scanCodeBanner", null), QrcodeBannerResponse.class);

            // A blank decisionId is sent as 0, while a non-numeric one throws
            // NumberFormatException. If parsing gives no object, reading decisionId throws; either
            // way the catch reports null.
            BundlePlatform.getService(CunGrayService.class)
                    .checkDecisionPermission(StringUtil.isNotBlank(banner.decisionId) ? Long.parseLong(banner.decisionId) : 0L,
                            "", "", "", new CheckDecisionPermissionCallback() {
                        @Override
                        public void onResult(boolean hasPermission) {
                            callback.onResult(hasPermission ? banner : null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(null);
        }
    }

}
