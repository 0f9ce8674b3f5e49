/*
 * Holds the route settings as one shared instance. The activator writes the check-login mode, the
 * processor, the middle URL, the trace page name and the ignored routes through package-private
 * setters. The route activity reads them back through the public getters. ignoreUri matches an
 * incoming Uri, by authority plus path, against the set of ignored routes.
 */
package com.taobao.cun.bundle.foundation.outsideroute;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.bundle.foundation.outsideroute.processor.IOutsideRouteProcessor;
import com.taobao.cun.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

public final class ConfigManager {

    private final Set<String> ignoreUriSet = new HashSet<>();

    /**
     * Stays "auto" until setCheckLogin runs. The activator stores one of "auto", "manual" or
     * "none".
     */
    private String checkLogin = "auto";

    @Nullable
    private IOutsideRouteProcessor processor = null;

    @Nullable
    private String middleUrl;

    private String tracePageName;

    public static ConfigManager getInstance() {
        return InnerHolder.INSTANCE;
    }

    private ConfigManager() {

    }

    public String getCheckLogin() {
        return checkLogin;
    }

    void setCheckLogin(String checkLogin) {
        this.checkLogin = checkLogin;
    }

    @Nullable
    public IOutsideRouteProcessor getProcessor() {
        return processor;
    }

    void setProcessor(@Nullable IOutsideRouteProcessor processor) {
        this.processor = processor;
    }

    @Nullable
    public String getMiddleUrl() {
        return middleUrl;
    }

    void setMiddleUrl(@Nullable String middleUrl) {
        this.middleUrl = middleUrl;
    }

    public String getTracePageName() {
        return tracePageName;
    }

    void setTracePageName(String tracePageName) {
        this.tracePageName = tracePageName;
    }

    void addIgnoreUri(@Nullable String uri) {
        if (!TextUtils.isEmpty(uri)) {
            ignoreUriSet.add(uri);
        }
    }

    /**
     * A null Uri counts as ignored. The lookup key is the authority joined directly to the path,
     * so host "a.b" with path "/c" is checked as "a.b/c". Entries must be added in that form to
     * match. An empty combined key is also treated as ignored.
     */
    public boolean ignoreUri(@Nullable Uri uri) {
        if (uri == null) {
            return true;
        }
        String tmp = StringUtil.defaultIfBlank(uri.getAuthority()) + StringUtil.defaultIfBlank(uri.getPath());
        return TextUtils.isEmpty(tmp) || ignoreUriSet.contains(tmp);
    }

    /**
     * Holder idiom: INSTANCE is built when InnerHolder is first initialized, on the first
     * getInstance call. JVM class initialization guarantees that only one instance is created.
     */
    static class InnerHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InnerHolder() {}
    }
}
