package com.taobao.browser;

import android.app.Activity;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.packageapp.ZipAppFileManager;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.browser.BrowserService;
import com.taobao.cun.bundle.framework.Message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The H5 container's entry for other bundles: URL filters that may take a URL before the web view
 * loads it, the trusted-URL check, the message creator for pages' messages, and the container's
 * start and exit.
 */
public class BrowserFacade {

    /** Takes a URL before the web view loads it; true means the filter has handled it. */
    public interface UrlFilter {
        boolean prefilter(String url, Activity activity, BrowserHybridWebView webView);

        boolean filter(String url, Activity activity, BrowserHybridWebView webView);
    }

    public interface UrlChecker {
        boolean isTrustedUrl(String url);
    }

    public interface MessageCreator {
        Message createMessage(String serialized);
    }

    /** Acts on the meta tags of a loaded page. */
    public interface MetaApi {
        List<String> getMetaKeys();

        boolean onGetMetaInfo(Activity activity, BrowserHybridWebView webView, Map<String, String> meta);
    }

    private static final List<UrlFilter> urlFilters = new CopyOnWriteArrayList<>();
    private static UrlChecker urlChecker;
    private static MessageCreator messageCreator;
    private static boolean disableUrlChecking;

    public static void addUrlFilter(UrlFilter filter) {
        if (filter != null && !urlFilters.contains(filter)) {
            urlFilters.add(filter);
        }
    }

    public static void removeUrlFilter(UrlFilter filter) {
        urlFilters.remove(filter);
    }

    /** True when one of the filters takes the URL before the page is first loaded. */
    public static boolean prefilter(String url, Activity activity, BrowserHybridWebView webView) {
        for (UrlFilter filter : urlFilters) {
            if (filter.prefilter(url, activity, webView)) {
                return true;
            }
        }
        return false;
    }

    /** True when one of the filters takes a URL the page navigates to. */
    public static boolean filter(String url, Activity activity, BrowserHybridWebView webView) {
        for (UrlFilter filter : urlFilters) {
            if (filter.filter(url, activity, webView)) {
                return true;
            }
        }
        return false;
    }

    public static void setUrlChecker(UrlChecker checker) {
        urlChecker = checker;
    }

    /** A page opened with "_ctDisableCheckUrl" trusts every URL until it is closed. */
    public static void setDisableUrlChecking(boolean disable) {
        disableUrlChecking = disable;
    }

    /** Every URL is trusted while checking is off or no checker is set. */
    public static boolean isTrustedUrl(String url) {
        if (disableUrlChecking || urlChecker == null) {
            return true;
        }
        return url != null && urlChecker.isTrustedUrl(url);
    }

    public static void setMessageCreator(MessageCreator creator) {
        messageCreator = creator;
    }

    /** The message a page's serialized message stands for; null without a creator. */
    public static Message createMessage(String serialized) {
        return messageCreator == null ? null : messageCreator.createMessage(serialized);
    }

    /** Sets up the web container and offers BrowserService to the other bundles. */
    public static void initWindvane(Map<String, Object> configs) {
        GlobalConfig.context = CunAppContext.getApplication();
        GlobalConfig.getInstance().setTtid(CunAppContext.getTTID());
        BundlePlatform.registerGlobalService(BrowserService.class, new BrowserServiceImpl());
    }

    public static void initJsApi() {
        CunJsApiManager.initJsApiGlobal();
    }

    /** Makes the folder the offline package cache lives in. */
    public static void initZCache() {
        ZipAppFileManager.getInstance().getRootDir("zcache").mkdirs();
    }

    public static void exit() {
        BundlePlatform.unregisterGlobalService(BrowserService.class);
        CunJsApiManager.deinit();
        urlChecker = null;
        messageCreator = null;
    }
}
