/*
 * Decides whether a URL may be loaded, accepting it if it matches a built-in domain pattern, a
 * regex read from the config center, or the WindVane trusted list, unless checking has been
 * switched off. The built-in pattern is compiled on first use, and the config pattern is refreshed
 * on each miss of the built-in one, so config changes apply without a restart. All state is static
 * and shared process-wide.
 */
package com.taobao.cun.bundle.foundation.cunweex.util;

import android.taobao.windvane.WindVaneSDK;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.regex.Pattern;

public class CtWeexUrlChecker {
    private static Pattern pattern = null;
    private static boolean disableCheck = false;
    private static Pattern configWebURLPattern = null;

    public CtWeexUrlChecker() {
    }

    public static boolean isTrustedUrl(String url) {
        // Blank URLs are never trusted; once disableCheck is true, every non-blank URL is.
        return StringUtil.isNotBlank(url) ? (disableCheck ? true : isCtTrustedUrl(url) || WindVaneSDK.isTrustedUrl(url)) : false;
    }

    public static boolean isLoginUrl(String url) {
        return StringUtil.isNotBlank(url) ? (url.startsWith("http://login.m.taobao.com/login.htm") || url.startsWith("https://login.m.taobao.com/login.htm") || url.startsWith("https://login.taobao.com/member/login.jhtml")) : false;
    }

    /**
     * Passing true turns all checks off, making isTrustedUrl accept any non-blank URL.
     */
    public static void setDisableCheckTrustedUrl(boolean needTrustedUrlCheck) {
        disableCheck = needTrustedUrlCheck;
    }

    private static boolean isCtTrustedUrl(String url) {
        if(pattern == null) {
            String patternUrl = "^https?:\\/\\/(([^/\\?#]+\\.)*(((taobao|tmall|alipay)\\.net)|taobao\\.org|alicdn\\.com|tbcdn\\.cn|taobao\\.org)([\\?|#|/].*)?)$";
            pattern = Pattern.compile(patternUrl);
        }

        if(pattern.matcher(url).matches()) {
            return true;
        } else {
            // Reached only when the built-in pattern misses, so each such URL triggers a config
            // lookup.
            syncConfigPattern();
            if(configWebURLPattern != null && configWebURLPattern.matcher(url).matches()) {
                return true;
            }
            return false;
        }
    }

    private static void syncConfigPattern() {
        ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);

        // A null service or a config regex that fails to compile ends in the catch, which logs it
        // and keeps the previous pattern; a blank config clears the pattern, and an unchanged
        // string keeps the compiled one.
        try {
            String config = configCenterService.getConfig("cunweex_whitelist_pattern", "");
            if(StringUtil.isBlank(config) && configWebURLPattern == null) {
                return;
            }

            if(StringUtil.isBlank(config) && configWebURLPattern != null) {
                configWebURLPattern = null;
                return;
            }

            if (StringUtil.isNotBlank(config) && configWebURLPattern == null) {
                configWebURLPattern = Pattern.compile(config);
                return;
            }

            if(StringUtil.isNotBlank(config) && configWebURLPattern != null && !config.equals(configWebURLPattern.pattern())) {
                configWebURLPattern = Pattern.compile(config);
                return;
            }
        } catch (Exception e) {
            Logger.log(e);
        }

    }
}
