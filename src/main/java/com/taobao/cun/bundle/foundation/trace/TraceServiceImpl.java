/*
 * Reports page lifecycle, widget clicks, custom events and performance metrics to UT analytics and
 * AppMonitor. A page class's TrackAnnotation is parsed once per class name into
 * cacheTraceAnnotations, and pages implementing TraceValueGetterAware can override those values
 * when they are read. Per-instance flags in currentPageTraceInfo record whether a page has been
 * set up and whether it may report to UT, so a pageDisAppear reaches UT only after a successful
 * pageAppear, and pageDestroyed clears the flags. For annotated pages, each lifecycle call also
 * posts pageName plus a suffix such as ##appear## on the main thread. currentPageName is set on
 * each UT page appear and serves as the default page for widget and exposure events.
 */
package com.taobao.cun.bundle.foundation.trace;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.ICunAppFragmentBaseTab;
import com.taobao.cun.bundle.annotations.BundleService;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.util.CunLog;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.statistic.TBS;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageStatus;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 页面、控件及性能埋点服务，基于UT与AppMonitor实现
 */
@BundleService
public class TraceServiceImpl implements TraceService {

    /**
     * Uses the interface's simple name, not this class's, as the log tag.
     */
    private static final String TAG = TraceService.class.getSimpleName();

    /**
     * Keyed by page class name, so all instances of a class share one parsed annotation; it holds
     * up to 200 classes, and an evicted class is parsed again on its next parseAnnotation.
     */
    private final LruCache<String, TraceObj> cacheTraceAnnotations = new LruCache<String, TraceObj>(200);

    /**
     * 追踪STAT STATISTIC_MONITOR的注册标识</br>
     * 用于避免重复注册
     */
    private final Set<String> statTraceRegisteredSign = new HashSet<String>();

    /**
     * 用于ut统计手淘的跨页面spm传递
     */
    private static final String KEY_INTENT_SPM_KEY = "spm";
    /**
     * Because this is false, the manual path runs throughout: the parent spm is looked up from the
     * parent page, repeat updates of an activity are skipped, and doUTPageAppear never sets
     * next-page properties.
     */
    private static final Boolean TRANS_SPM_BY_UT_UP_NEXT_PAGE_PROP_API = false;//通过ut提供的updateNextPage属性进行spm传值,在所有页面都正确传递spm情况下使用这个

    /**
     * 用于ut统计手淘的当前页面spm值
     */
    private static final String KEY_SPM_CNT = "spm-cnt";//手淘

    /**
     * Property name under which the parent page's spm is sent to UT.
     */
    private static final String KEY_SPM_URL = "spm-url";

    /**
     * Parsed to an int on every report call and used as that method's UT event id.
     */
    private static final String UT_EVENT_ID = "19999";

    /**
     * Null until the first doUTPageAppear; used by widgetUsed(widgetId, params) and exposureCount
     * as the current page.
     */
    private String currentPageName;

    /**
     * 按页面对象记录当前页面的跟踪状态
     */
    private LruCache<Object, CurrentPageTraceObj> currentPageTraceInfo = new LruCache<Object, CurrentPageTraceObj>(100);


    /**
     * Holds a page name and spm; cached instances are shared by every instance of the page class.
     */
    static class TraceObj {
        public String pageName;
        public String spm;

        private TraceObj() {
        }
    }


    /**
     * Flags for one page instance: whether updatePageTraceInfo has set it up, and whether both spm
     * and pageName were present so UT appear and disappear may be reported.
     */
    static class CurrentPageTraceObj {
        public boolean curPageHasUpdatedTraceInfo;//含有当前页面的跟踪信息
        public boolean curPageCanTraceAppear;//可以跟踪当前页面的appear

        private CurrentPageTraceObj() {
        }
    }


    /**
     * The annotation is parsed first so the cache check below sees it; a fragment without
     * TrackAnnotation gets no UT page tracking here, even if it implements TraceValueGetterAware.
     */
    @Override
    public void pageAppear(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        parseAnnotation(fragment);

        if (cacheTraceAnnotations.get(fragment.getClass().getName()) != null) {
            updatePageTraceInfo(fragment);
        }

        //for appmonitor
        postLifecycleMessage(fragment, "##appear##");

    }

    /**
     * Sends a UT disappear only for fragments whose appear was reported, passing the host activity
     * to UT.
     */
    @Override
    public void pageDisAppear(Fragment fragment) {

        CurrentPageTraceObj curPageTraceObj = currentPageTraceInfo.get(fragment);
        if (curPageTraceObj != null) {
            if (curPageTraceObj.curPageCanTraceAppear) {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(fragment.getActivity());
            }
        }

        //for appmonitor
        postLifecycleMessage(fragment, "##hide##");
    }


    /**
     * Only the per-instance state is dropped; the class-level annotation cache stays, so a new
     * instance of the same class starts fresh but is not parsed again.
     */
    @Override
    public void pageDestroyed(Fragment fragment) {
        currentPageTraceInfo.remove(fragment);

        //for appmonitor
        postLifecycleMessage(fragment, "##destroy##");
    }

    /**
     * Same flow as the fragment version, with the activity itself as the UT page.
     */
    @Override
    public void pageAppear(Activity activity) {
        if (activity == null) {
            return;
        }

        parseAnnotation(activity);

        if (cacheTraceAnnotations.get(activity.getClass().getName()) != null) {
            updatePageTraceInfo(activity);
        }

        //for appmonitor
        postLifecycleMessage(activity, "##appear##");
    }

    @Override
    public void pageDisAppear(Activity activity) {

        CurrentPageTraceObj curPageTraceObj = currentPageTraceInfo.get(activity);
        if (curPageTraceObj != null) {
            if (curPageTraceObj.curPageCanTraceAppear) {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
            }
        }

        //for appmonitor
        postLifecycleMessage(activity, "##hide##");
    }


    @Override
    public void pageDestroyed(Activity activity) {
        currentPageTraceInfo.remove(activity);
        //for appmonitor
        postLifecycleMessage(activity, "##destroy##");
    }

    /**
     * Because && binds tighter than ||, skipPage runs for an annotated activity in the Taobao
     * environment, or for any ICunAppFragmentBaseTab regardless of annotation or environment.
     */
    @Override
    public void pageCreated(Activity activity) {
        //相应环境初始化trace

        parseAnnotation(activity);

        if (cacheTraceAnnotations.get(activity.getClass().getName()) != null && CunAppContext.isTaobaoEnv()
            || activity instanceof ICunAppFragmentBaseTab) {
            UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
        }

        //for appmonitor
        postLifecycleMessage(activity, "##create##");
    }

    /**
     * Posts pageName followed by the suffix; for a page named home with ##appear## this posts
     * home##appear##. Classes without a cached annotation post nothing.
     */
    private void postLifecycleMessage(Activity activity, String suffix) {
        TraceObj traceAnnotation = cacheTraceAnnotations.get(activity.getClass().getName());
        if (traceAnnotation != null) {
            BundlePlatform.postMessage(Message.MODE_MAIN_THREAD, traceAnnotation.pageName + suffix);
        }
    }

    private void postLifecycleMessage(Fragment fragment, String suffix) {
        TraceObj traceAnnotation = cacheTraceAnnotations.get(fragment.getClass().getName());
        if (traceAnnotation != null) {
            BundlePlatform.postMessage(Message.MODE_MAIN_THREAD, traceAnnotation.pageName + suffix);
        }
    }

    /**
     * Sends the parent page's spm to UT as spm-url on the current activity; if none is found, only
     * a warning is logged.
     */
    private void initParentPageSpm(Activity currentActivity) {
        String parentSpm = parseParentPageSpm(currentActivity);
        if (StringUtil.isNotBlank(parentSpm)) {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put(KEY_SPM_URL, parentSpm);
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(currentActivity, properties);
        } else {
            if (!TRANS_SPM_BY_UT_UP_NEXT_PAGE_PROP_API) {
                Logger.w(TAG, "LostPrePageTraceInfo,activity=" + currentActivity.getClass().getSimpleName());
            }
        }

    }

    @Override
    public String parseParentPageSpm(Activity currentActivity) {
        // With the flag false, this always runs the manual lookup.
        return parseParentPageSpm(currentActivity, !TRANS_SPM_BY_UT_UP_NEXT_PAGE_PROP_API);//若依赖自动取,就设置为false,不需要再处理
    }

    //是否手动取,还是自动取决定于spm会不会导致已有机制改变，若依赖自动取，就设置为false
    private String parseParentPageSpm(Activity currentActivity, boolean isManual) {
        if (currentActivity == null) {
            return null;
        }
        Intent currentIntent = currentActivity.getIntent();
        if (null != currentIntent) {
            try {
                // An spm passed in the intent extras takes priority and is returned unchanged; in
                // automatic mode nothing else is tried, even when it is null.
                String spm = currentIntent.getStringExtra(KEY_INTENT_SPM_KEY);
                //by ut自动取
                if (!isManual) {
                    return spm;
                }

                boolean isFromCurrentActivitySpm = false;
                //Intent中未传spm时,取父页面注解中的spm
                if (StringUtil.isBlank(spm)) {
                    // With no intent spm, the value comes from the parent activity's annotation,
                    // or from its current tab fragment when the parent is a tab container. That
                    // class is parsed first in case it has never appeared.
                    Activity parentActivity = CunAppActivitiesManager.getParentActivity();
                    if (null != parentActivity) {
                        TraceObj traceAnnotation;
                        if (parentActivity instanceof ICunAppFragmentBaseTab) {
                            Fragment currentTabFragment = ((ICunAppFragmentBaseTab) parentActivity).getCurrentTabFragment();
                            parseAnnotation(currentTabFragment);//拿之前先解析注解,若存在直接返回,否则解析tabfragment注解
                            traceAnnotation = getTraceObj(currentTabFragment);
                        } else {
                            parseAnnotation(parentActivity);
                            traceAnnotation = getTraceObj(parentActivity);
                        }
                        if (traceAnnotation != null) {
                            spm = traceAnnotation.spm;
                            isFromCurrentActivitySpm = true;
                        }
                    }
                }

                if (StringUtil.isNotBlank(spm)) {
                    // Only an spm taken from an annotation is passed through SPMUtil.getSPMAB; any
                    // exception is logged and yields null.
                    return isFromCurrentActivitySpm ? SPMUtil.getSPMAB(spm) : spm;//需要手动前缀
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }

        return null;
    }

    @Override
    public String getFullSpm(String spmc, String spmd, String spme) {
        // Joins appSpmA with the c, d and e segments using dots, putting unknown, unknown and 0 in
        // place of blank parts; for example, (null, "list", "") gives appSpmA + ".unknown.list.0".
        return TraceActivator.appSpmA + "." + StringUtil.defaultIfBlank(spmc, "unknown") + "." + StringUtil.defaultIfBlank(spmd
            , "unknown") + "." + StringUtil.defaultIfBlank(spme, "0");
    }

    @Override
    public void pagePropertiesUpdate(Activity currentActivity, Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(currentActivity, properties);
    }

    @Override
    public void nextPagePropertiesUpdate(Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
    }

    @Override
    public void setPageBrowserStatus(Activity currentActivity) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(currentActivity, UTPageStatus.UT_H5_IN_WebView);
    }

    @Override
    public void updateCurrentUserAccount(String userNick, String userId) {
        UTAnalytics.getInstance().updateUserAccount(userNick, userId, null);

    }

    /**
     * Resolves the UT activity, which is the host activity for a fragment. It then either replays
     * an appear for an activity that is already set up, or stores new state, sends the parent
     * spm-url and its own spm-cnt, and reports appear only when both spm and pageName exist.
     */
    private void updatePageTraceInfo(Object pageObject) {
        Activity currentActivity;
        Fragment currentFragment = null;
        boolean isCurPageObjectActivity = pageObject instanceof Activity;
        if (isCurPageObjectActivity) {
            currentActivity = (Activity) pageObject;
        } else if (pageObject instanceof Fragment) {//Fragment场景
            currentFragment = (Fragment) pageObject;
            currentActivity = currentFragment.getActivity();
        } else {
            Logger.e(TAG, "illegal pageObject,pageObject=" + pageObject);
            return;
        }


        CurrentPageTraceObj curPageTraceObj;
        if (!TRANS_SPM_BY_UT_UP_NEXT_PAGE_PROP_API) {
            curPageTraceObj = currentPageTraceInfo.get(pageObject);
            // Only activities short-circuit here: an activity shown again reuses its state and
            // just re-reports appear, while a fragment is set up again in full on every appear.
            if (curPageTraceObj != null && curPageTraceObj.curPageHasUpdatedTraceInfo && isCurPageObjectActivity) {//Activity可以直接判断，Fragment不能（场景如Fragment访问，返回，再访问）
                //防止前后台切换再次准备更新跟踪信息
                Logger.i(TAG, "page has updated trace info,pageObject=" + pageObject);
                if (curPageTraceObj.curPageCanTraceAppear) {
                    TraceObj traceObj = getTraceObj(pageObject);
                    if (traceObj != null) {
                        doUTPageAppear(currentActivity, currentFragment, traceObj);
                    }
                }
                return;
            }
        }

        // State is stored before the trace info is checked, so an activity with no usable trace
        // info is still marked as updated and later appears return early without reporting.
        curPageTraceObj = new CurrentPageTraceObj();
        curPageTraceObj.curPageHasUpdatedTraceInfo = true;
        currentPageTraceInfo.put(pageObject, curPageTraceObj);

        //init activity level parent spm info
        initParentPageSpm(currentActivity);

        TraceObj traceObj = getTraceObj(pageObject);

        if (traceObj == null) {
            Logger.w(TAG, "LostTraceInfo,pageObject=" + pageObject.getClass().getSimpleName());
            return;
        }

        boolean canUpdageSpm = false;
        if (StringUtil.isNotBlank(traceObj.spm)) {
            Map<String, String> properties = new HashMap<String, String>();
            // The page's own spm goes to UT as spm-cnt after SPMUtil.getSPMAB.
            properties.put(KEY_SPM_CNT, SPMUtil.getSPMAB(traceObj.spm));
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(currentActivity, properties);

            canUpdageSpm = true;
        }

        boolean hasPageName = StringUtil.isNotBlank(traceObj.pageName);
        // Both values are needed; without them curPageCanTraceAppear stays false, so later
        // pageDisAppear calls skip UT for this instance.
        if (canUpdageSpm && hasPageName) {
            curPageTraceObj.curPageCanTraceAppear = true;
            doUTPageAppear(currentActivity, currentFragment, traceObj);
        } else {
            Logger.w(TAG, "LostTraceInfo,pageObject=" + pageObject.getClass().getSimpleName() + ",pageName=" + traceObj.pageName + ","
                + "spm=" + traceObj.spm);
        }
    }

    /**
     * For a fragment, the host activity is first ended with pageDisAppear, so the previous page on
     * that activity closes before the fragment's page appears under its pageName.
     */
    private void doUTPageAppear(Activity activity, Fragment fragment, TraceObj traceObj) {
        if (fragment != null) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        }
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, traceObj.pageName);
        // Behaviour logging is sampled, and any failure in it is swallowed so the UT report
        // already sent is unaffected.
        try {
            if(shouldLogUserBehavior()) {
                CunLog.d("UserPageBehavior", traceObj.pageName, JSON.toJSONString(new PageTraceLog(
                    traceObj.pageName, traceObj.spm, System.currentTimeMillis() + "", "pageAppear")));
            }
        } catch(Exception e) {
        }
        currentPageName = traceObj.pageName;

        if (TRANS_SPM_BY_UT_UP_NEXT_PAGE_PROP_API) {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put(KEY_SPM_URL, SPMUtil.getSPMAB(traceObj.spm));
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
        }
    }

    /**
     * A value of 0 means not yet loaded. shouldLogUserBehavior reads it from the config center
     * with a default of 0.5; a configured 0 or a parse failure leaves it at 0, so the config is
     * read again on every call.
     */
    private float userBehaviorRate = 0;

    private boolean shouldLogUserBehavior() {
        if(userBehaviorRate == 0) {
            try {
                String behaviorRateStr = BundlePlatform.getService(ConfigCenterService.class)
                    .getConfig("UserBehaviorRate", "0.5");
                userBehaviorRate = Float.parseFloat(behaviorRateStr);
            } catch(Exception e) {
                //ignore
            }
        }
        // Draws a value from 0 to 9 and logs when it is below 10 × rate: at 0.5, values 0 to 4
        // pass, about half of calls; a rate of 1 or more logs every call.
        return new Random().nextInt(10) < 10 * userBehaviorRate;
    }

    /**
     * 支持Fragment注解，多级注解需自行维护
     *
     * @param pageObject
     */
    private void parseAnnotation(final Object pageObject) {
        //Activity or fragment
        boolean isLegalPage = (pageObject instanceof Activity || pageObject instanceof Fragment);
        if (!isLegalPage) {
            return;
        }

        Class pageInter = pageObject.getClass();

        // Cached classes return at once. Classes without TrackAnnotation are never cached, so
        // their annotations are read by reflection on every call.
        TraceObj traceObj = cacheTraceAnnotations.get(pageObject.getClass().getName());
        if (traceObj != null) {
            return;
        }

        try {
            // getAnnotations returns inherited annotations only for @Inherited types, and
            // TrackAnnotation is not one, so a subclass of an annotated page gets no entry of its
            // own.
            Annotation[] annotations = pageInter.getAnnotations();
            if (annotations == null || annotations.length == 0) {
                return;
            }

            for (Annotation annotation : annotations) {
                if (annotation != null && annotation instanceof TrackAnnotation) {
                    TrackAnnotation trackAnnotation = (TrackAnnotation) annotation;
                    traceObj = new TraceObj();
                    traceObj.pageName = trackAnnotation.pageName();
                    traceObj.spm = trackAnnotation.spm();

                    cacheTraceAnnotations.put(pageObject.getClass().getName(), traceObj);

                    Logger.v(TAG, "pageObject = " + pageObject + ",pageName = " + traceObj.pageName + ",spm = " + traceObj.spm);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "parseAnnotation exception", e);
        }

    }


    @Override
    public void widgetUsed(String widgetId, Map<String, String> widgetParams) {
        // Uses the page last reported to UT as the page name.
        widgetUsed(StringUtil.defaultIfBlank(currentPageName), widgetId, widgetParams);
    }

    @Override
    public void widgetUsed(String pageName, String widgetId) {
        widgetUsed(pageName, widgetId, null);
    }

    @Override
    public void widgetUsed(String pageName, String widgetId, Map<String, String> widgetParams) {

        // A blank widgetId drops the event, with a warning.
        if (StringUtil.isBlank(widgetId)) {
            Logger.w(TAG, "LostWidgetTraceInfo, pageName=" + pageName);
            return;
        }

        // Builds a UT control hit for this page and widget; parameters are attached only when
        // non-null.
        com.ut.mini.UTHitBuilders.UTControlHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, widgetId);
        if (widgetParams != null) {
            hitBuilder.setProperties(widgetParams);
        }
        com.ut.mini.UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();

        tracker.send(hitBuilder.build());

        try {
            if(shouldLogUserBehavior()) {
                CunLog.d("UserWidgetUsedBehavior", widgetId, JSON.toJSONString(
                    WidgetUsedTraceLog.create(pageName, widgetId, widgetParams)));
            }
        } catch(Exception e) {
        }
    }


    @Override
    public void report(String eTag, String arg1, String arg2, Map<String, String> trackProperties) {
        eTag = StringUtil.defaultIfEmpty(eTag);
        arg1 = StringUtil.defaultIfEmpty(arg1);
        arg2 = StringUtil.defaultIfEmpty(arg2);
        try {
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            // Blank arguments were replaced by defaults above; every call sends event UT_EVENT_ID,
            // and any Throwable, including from parsing or sending, is swallowed.
            UTOriginalCustomHitBuilder hitBuilder = new UTOriginalCustomHitBuilder("", Integer.parseInt(UT_EVENT_ID), eTag, arg1,
                arg2, trackProperties);
            tracker.send(hitBuilder.build());
        } catch (Throwable e) {/*silent*/}
    }

    @Override
    public void traceCustomEvent(int eventId, String eTag, String arg1, String arg2, Map<String, String> trackProperties) {
        eTag = StringUtil.defaultIfEmpty(eTag);
        arg1 = StringUtil.defaultIfEmpty(arg1);
        arg2 = StringUtil.defaultIfEmpty(arg2);
        try {
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            // Same as report, but the caller chooses the event id.
            UTOriginalCustomHitBuilder hitBuilder = new UTOriginalCustomHitBuilder("", eventId, eTag, arg1,
                arg2, trackProperties);
            tracker.send(hitBuilder.build());
        } catch (Throwable e) {/*silent*/}
    }

    /*
     * @param module 模块名
     * @param monitorPoint 统计点
     */
    @Override
    public void traceSuccess(String module, String monitorPoint) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint);
    }

    @Override
    public void traceSuccess(String module, String monitorPoint, String arg) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
    }


    @Override
    public void traceFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, arg, errorCode, errorMsg);
    }

    @Override
    public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
    }

    @Override
    public void traceCount(String module, String monitorPoint, double value) {
        AppMonitor.Counter.commit(module, monitorPoint, value);
    }

    @Override
    public void traceCount(String module, String monitorPoint, double value, String argument) {
        // The AppMonitor overload takes the argument before the value.
        AppMonitor.Counter.commit(module, monitorPoint, argument, value);
    }

    /**
     * 性能记录统计
     */
    @Override
    public void tracePerformance(String module, String monitorPoint, String[] dimensionNames, String[] measureNames
        , String[] dimensionValues, String[] measureValues) {

        // Every name and value array must be non-null and non-empty, and names must pair one to
        // one with values; otherwise nothing is sent.
        if (StringUtil.isBlank(module) || StringUtil.isBlank(monitorPoint) || dimensionNames == null || dimensionNames.length == 0
            || measureNames == null	|| measureNames.length == 0 || dimensionValues == null || dimensionValues.length == 0
            || measureValues == null || measureValues.length == 0) {
            Logger.e(TAG, "illegal tracePerformance params0");
            return;
        }

        if (dimensionNames.length != dimensionValues.length || measureNames.length != measureValues.length) {
            Logger.e(TAG, "illegal tracePerformance params1");
            return;
        }

        try {
            // module#monitorPoint keys the registration set, so net and rpc give net#rpc. A point
            // is registered once per service instance with the names from its first call; later
            // calls with other names are not registered again.
            String statPoint = module + "#" + monitorPoint;
            boolean isRegistered = statTraceRegisteredSign.contains(statPoint);

            if (!isRegistered) {
                DimensionSet dimensions = DimensionSet.create();
                for (String dimensionName : dimensionNames) {
                    dimensions.addDimension(dimensionName);
                }


                MeasureSet measures = MeasureSet.create();
                for (String measureName : measureNames) {
                    measures.addMeasure(measureName);
                }

                // register stats point
                AppMonitor.register(module, monitorPoint, measures, dimensions);

                statTraceRegisteredSign.add(statPoint);
            }

            // commit stats value
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            for (int i = 0; i < dimensionValues.length; i++) {
                dimensionValueSet.setValue(dimensionNames[i], dimensionValues[i]);
            }

            MeasureValueSet values = MeasureValueSet.create();
            for (int i = 0; i < measureValues.length; i++) {
                // Measure strings are parsed with Double.valueOf; a non-numeric value throws, is
                // logged, and the whole commit is skipped.
                values.setValue(measureNames[i], Double.valueOf(measureValues[i]));
            }

            AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, values);
        } catch (Exception e) {
            Logger.e(TAG, "tracePerformanceException", e);
        }
    }

    /**
     * Starts from the cached annotation. For TraceValueGetterAware objects, getter values that are
     * non-blank and not NULL_VALUE override it, written into the cached instance when one exists
     * or into a new object otherwise. Returns null for objects with neither.
     */
    private TraceObj getTraceObj(Object traceAnnotatedObj) {
        if (traceAnnotatedObj == null) {
            return null;
        }
        TraceObj traceObj = cacheTraceAnnotations.get(traceAnnotatedObj.getClass().getName());
        if (traceAnnotatedObj instanceof TraceValueGetterAware) {
            if (traceObj == null) {
                traceObj = new TraceObj();
            }

            TraceValueGetterAware traceValueGetter = (TraceValueGetterAware) traceAnnotatedObj;
            if (StringUtil.isNotBlank(traceValueGetter.pageName()) && !TraceValueGetterAware.NULL_VALUE.equals(traceValueGetter.pageName
                ())) {
                traceObj.pageName = traceValueGetter.pageName();
            }
            if (StringUtil.isNotBlank(traceValueGetter.spm()) && !TraceValueGetterAware.NULL_VALUE.equals(traceValueGetter.spm())) {
                traceObj.spm = traceValueGetter.spm();
            }
        }
        return traceObj;
    }

    @Override
    public String getDeviceId() {
        return UTDevice.getUtdid(CunAppContext.getApplication());
    }


    @Override
    public void traceWvApi(String apiName) {
    }

    @Override
    public void traceWxApi(final String time) {
    }

    @Override
    public void traceH5PageStart(String pageKey) {
        if (StringUtil.isBlank(pageKey)) {
            return;
        }
        // Stores the start time in uptime milliseconds; a second start for the same key overwrites
        // the first.
        this.urlTimingMap.put(pageKey, SystemClock.uptimeMillis());
    }

    @Override
    public void traceH5PageFinish(String pageKey) {
        if (StringUtil.isBlank(pageKey)) {
            return;
        }
        Long startTime = this.urlTimingMap.get(pageKey);
        if (startTime != null && startTime > 0) {
            // Commits the elapsed milliseconds as PageResponse under PagePerformance with a page
            // dimension, then removes the key, so a repeated finish without a new start commits
            // nothing.
            long time = SystemClock.uptimeMillis() - startTime;
            AppMonitor.Stat.commit("PagePerformance", "PageResponse", DimensionValueSet.create().setValue("page", pageKey),
                MeasureValueSet.create().setValue("time", time));
            this.urlTimingMap.remove(pageKey);
        }
    }

    /**
     * 保存url及访问时间
     */
    private final Map<String, Long> urlTimingMap = new HashMap<String, Long>();

    /**
     * 页面曝光
     *
     * @param pageSpm
     */
    @Override
    public void exposureCount(String pageSpm, Map<String, String> args) {
        try {
            // Sends event id 2201 through TBS with the current page name, pageSpm as the first
            // argument and the flattened args; any exception is ignored.
            TBS.Ext.commitEvent(currentPageName, 2201, pageSpm, null, null, new String[]{toTrackString(args)});
        } catch (Exception e) {
        }
    }

    @Override
    public void skipPage(Activity activity) {
        if (activity != null) {
            UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
        }
    }

    /**
     * Joins entries with non-empty values as key=value separated by commas, in the map's iteration
     * order; for example, {a=1, b=""} gives a=1. A null or empty map, or one whose values are all
     * empty, gives an empty string.
     */
    private static String toTrackString(Map<String, String> map) {

        if (null == map || map.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder(200);

        for (String key : map.keySet()) {
            String value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                sb.append(key).append("=").append(value).append(",");
            }
        }

        if (sb.length() > 0) {
            // Removes the trailing comma left by the loop.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
        return "";
    }
}
