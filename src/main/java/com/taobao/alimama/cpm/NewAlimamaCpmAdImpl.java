/*
 * Loads, refreshes and displays CPM ads for one namespace, keeping two in-memory bundles: the
 * latest fetched data and the latest data whose images are ready. init() applies the config,
 * restores the local disk cache on a background thread and can request fresh data.
 * updateAdvertises() moves onto the ad looper thread, where UpdateStrategy, the pending
 * force-update state and the pull-to-refresh limit decide whether a CpmAdUpdater request is sent.
 * AdDataUpdateListener receives the result, builds each ad's CpmView and component holder, and
 * then downloads images or validates directly. The completed bundle is persisted when allowed and
 * delivered to the update listener on the main thread.
 */
package com.taobao.alimama.cpm;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.component.ComponentUtils;
import com.taobao.alimama.component.CpmComponentHolder;
import com.taobao.alimama.login.LoginManager;
import com.taobao.alimama.sdk.cpm.R;
import com.taobao.alimama.threads.AdLooper;
import com.taobao.alimama.threads.AdThreadExecutor;
import com.taobao.alimama.threads.BackgroundExecutor;
import com.taobao.alimama.threads.MainThreadExecutor;
import com.taobao.alimama.utils.AdMemCache;
import com.taobao.alimama.utils.ArrayUtils;
import com.taobao.alimama.utils.BannerImageAddSignHelper;
import com.taobao.alimama.utils.BucketTools;
import com.taobao.alimama.utils.KeySteps;
import com.taobao.alimama.utils.PerformMonitor;
import com.taobao.alimama.utils.UserTrackLogs;
import com.taobao.muniontaobaosdk.util.SdkUtil;
import com.taobao.muniontaobaosdk.util.TaoLog;
import com.taobao.utils.Global;
import com.taobao.utils.ILoginInfoGetter;
import com.taobao.utils.LoginInfo;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Owns every cache, request and callback for a single namespace, so separate namespaces never
 * share ad data or listeners.
 */
public class NewAlimamaCpmAdImpl implements IAlimamaCpmAd {
    /**
     * Size of the pull-to-refresh window: at most this many "pr" force updates are accepted within
     * any 60-second span.
     */
    private static final int MAX_PULL_PER_MINUTE = 5;

    /**
     * main components
     */
    private AlimamaCpmAdConfig mConfig;
    private Context mContext;
    /**
     * Disk cache keyed by the namespace, read once in init() and written after a validated update.
     */
    private AdLocalCache mLocalCache;
    private String mNamespace;
    private AlimamaCpmAdUpdateListener mUpdateListener;


    /**
     * data controllers
     */
    private UpdateStrategy mUpdateStrategy;
    /**
     * Created in init() and handed to each new CpmAdUpdater, so updates need init() to have run
     * first.
     */
    private CpmFlowLimitConf mFlowLimitConf;
    /**
     * Scene that replaces the caller's scene when a scheduled force update is consumed by a
     * non-forced updateAdvertises() call.
     */
    private String mScheduledScene = "";
    /**
     * Timestamps of the most recently accepted pull-to-refresh updates, oldest first and never
     * more than MAX_PULL_PER_MINUTE entries.
     */
    private ArrayDeque<PullToRefresh> mValidPullToRefreshes = new ArrayDeque<>(MAX_PULL_PER_MINUTE);
    /**
     * The request in flight, or null; it is set to null again when the request reports success or
     * failure.
     */
    private CpmAdUpdater mUpdater;
    /**
     * data and data relevant
     */
    private AdMemCache<CpmAdvertiseBundle> mMemCache;
    // record the newest completed cache
    // the completed means the image was downloaded successful.
    private AdMemCache<CpmAdvertiseBundle> mLastCompletedAdCache;

    /**
     * Set when a completed update still lacks valid images; the next update call that sends no
     * request clears it and retries the downloads once.
     */
    private AtomicBoolean mFlagImageFailed;
    /**
     * Ads whose images are still being fetched. It is copy-on-write, so download callbacks may
     * remove entries while checkAndDownloadImages() is still iterating over it.
     */
    private List<CpmAdvertise> downloadPenddingAds = new CopyOnWriteArrayList<>();
    /**
     * Tracks the force-update cycle: SCHEDULED by scheduleForceUpdate(), UPDATING once a call
     * consumes it, then FINISHED on fresh data or back to SCHEDULED on failure or cached data.
     */
    private AtomicReference<ForceUpdate> mRequestForceUpdateStatus;

    // save callback runnable in case exterior call too often.
    private Runnable mFinishCallbackRunnable;
    /**
     * Only the latest posted callback runnable is kept, so an older one that is still queued can
     * be aborted before a newer one is posted.
     */
    private Runnable mErrorCallbackRunnable;

    /**
     * Constructor.
     * Create instances according to namespace.
     *
     * @param context context
     */
    public NewAlimamaCpmAdImpl(Context context, String namespace) {
        mContext = context;
        mNamespace = namespace;

        // The force-update state starts at NONEED, so a force update only comes from a caller flag
        // or scheduleForceUpdate().
        mRequestForceUpdateStatus = new AtomicReference<>(ForceUpdate.NONEED);
        mFlagImageFailed = new AtomicBoolean(false);
        mLocalCache = new AdLocalCache(namespace);
        mMemCache = new AdMemCache<>();
        mLastCompletedAdCache = new AdMemCache<>();
        // UpdateStrategy reads the same mMemCache instance, so its cache checks always see the
        // latest fetched bundle rather than the completed one.
        mUpdateStrategy = new UpdateStrategy(mMemCache);
    }

    /**
     * enter point
     *
     * @param config config obj
     * @param pids   pids need update.
     */
    @Override
    public void init(@Nullable AlimamaCpmAdConfig config, @NonNull String[] pids) {
        // A null config falls back to the shared default, so mConfig is never null after init().
        if (config == null) {
            config = AlimamaCpmAdConfig.DEFAULT;
        }

        KeySteps.mark("cpm_init", SdkUtil.buildUTKvs(config.getConfigMap()), "pids=", TextUtils.join(";", pids));
        // 1. apply the config
        ApplyConfig(config);

        // Built before the background load and before any update, because
        // updateAdvertisesInternal() passes it to the updater.
        mFlowLimitConf = new CpmFlowLimitConf(mContext, config);
        // 2. load local cache
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A fresh update may already have completed, and disk data must never overwrite
                // newer data.
                if (getAdvertises() != null) {
                    TaoLog.Logd("AlimamaSdk", "Data has loaded in memory cache, no need to load local cache");
                    return;
                }

                PerformMonitor.getScene("cpm_load_cache").Reset();
                PerformMonitor.getScene("cpm_load_cache").Record("start_load_cache");
                KeySteps.mark("start_load_cache");
                // The disk read happens on the background thread. The check is then repeated
                // because an update can finish while the file is being read.
                CpmAdvertiseBundle localCache = mLocalCache.load(mContext);
                if (localCache == null || localCache.advertises == null) {
                    return;
                }

                if (getAdvertises() != null) {
                    TaoLog.Logd("AlimamaSdk", "Data has loaded in memory cache, local cache is abandoned");
                    return;
                }

                // 1. validate cache data, maybe timeout or some error
                if (!mConfig.isAllowEmptyAd && localCache.advertises.isEmpty()) {
                    return;
                }
                // First validation ignores images (false); image readiness is checked separately
                // below so that missing images can still be downloaded.
                if (!CpmAdHelper.isCpmAdsValid(localCache.advertises.values(), false)) {
                    return;
                }
                // report cache
                CpmAdHelper.recordLocalCacheAdvertises(localCache);
                // 2. update mem cache if it is still empty
                if (mMemCache.fetchAdvertise() == null) {
                    mMemCache.updateAdvertise(localCache);
                }

                // Views are rebuilt for restored ads because CpmView instances only exist in
                // memory.
                for (CpmAdvertise advertise : localCache.advertises.values()) {
                    initCpmViewGroup(advertise);
                }

                // When images are not required, passing the first validation is enough to publish
                // the cache.
                boolean isCacheValid = true;
                if (mConfig.isNeedDownloadImage) {
                    isCacheValid = CpmAdHelper.isCpmAdsValid(localCache.advertises.values(), true);
                }

                // Valid data becomes the completed bundle, which is what getAdvertises() and the
                // listener see.
                if (isCacheValid) {
                    mLastCompletedAdCache.updateAdvertise(localCache);
                    notifyUpdateFinishedOnUi(localCache.advertises);
                } else {
                    // Fetches the missing images for the memory-cache bundle and notifies once
                    // every download has finished.
                    checkAndDownloadImages(true);
                }
            }
        });

        // 3. request update
        if (mConfig.isNeedUpdateAdOnInit) {
            // The initial update is forced with scene "cs", so a cached bundle for the same user
            // and pids does not suppress it.
            updateAdvertises(pids, true, "cs");
        }
    }

    private void ApplyConfig(AlimamaCpmAdConfig config) {
        mConfig = config;
    }


    /**
     * The public entry point is never forced and reports scene "wa".
     */
    @Override
    public void updateAdvertises(@NonNull String[] pids) {
        updateAdvertises(pids, false, "wa");
    }

    /**
     * update advertises
     *
     * @param pids pids need update
     */
    @Override
    public void updateAdvertises(@NonNull final String[] pids, boolean isForceUpdate, String scene) {

        // All update decisions run on the ad looper thread. Calls from other threads are reposted
        // there with the same arguments, so the strategy and pull-window state are only touched
        // from that thread.
        if (Looper.myLooper() != AdLooper.getLooper()) {
            final boolean finalIsForce = isForceUpdate;
            final String sceneCopy = scene;
            AdThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    TaoLog.Logd("AlimamaSdk", "Transfer update request to ad thread...");
                    updateAdvertises(pids, finalIsForce, sceneCopy);
                }
            });
            return;
        }

        // The nickname is read on each call, so a login change since the last request makes
        // UpdateStrategy treat the cache as belonging to another user.
        String userNick = getNicknameForUpdate();
        // Consumes a pending scheduled force update exactly once: SCHEDULED moves to UPDATING and
        // this call becomes forced.
        if (mRequestForceUpdateStatus.compareAndSet(ForceUpdate.SCHEDULED, ForceUpdate.UPDATING)) {
            // A caller that already forces keeps its own scene; otherwise the scene stored by
            // scheduleForceUpdate() is used.
            if (!isForceUpdate) {
                scene = mScheduledScene;
            }
            isForceUpdate = true;
        }

        /**
         * controlling pull behavoirs
         */
        if (isForceUpdate && "pr".equals(scene) && pullToRefreshFrequencyControlOutOfLimit()) {
            return;
        }

        // When no request is needed the current data stays. Such a call is the only point where a
        // failed image download is retried, and only if the config allows it.
        if (!mUpdateStrategy.getUpdateType(userNick, pids, isForceUpdate)) {
            if (mConfig.isNeedRetryImageOnUpdate) {
                // compareAndSet resets the flag, so one failure leads to a single retry rather
                // than one per call.
                if (mFlagImageFailed.compareAndSet(true, false)) {
                    checkAndDownloadImages(false);
                }
            }
            return;
        }

        HashMap<String, String> properties = new HashMap<>(2);
        properties.put("scene", scene);
        updateAdvertisesInternal(userNick, pids, properties);
    }

    /**
     * Check if is updating advertise data, including data download.
     *
     * @return true if updating, otherwise false
     */
    @Override
    public boolean isAdvertisesUpdating() {
        // A request counts as running while onStartRequest() has stored nick and pids and
        // onFinishRequest() has not yet cleared them.
        boolean isAdsUpdating = mUpdateStrategy.mUpdatingNickname != null
                && mUpdateStrategy.mUpdatePids != null;
        boolean isDownloadingAnyImage = !downloadPenddingAds.isEmpty();

        return isAdsUpdating || isDownloadingAnyImage;
    }

    @Override
    public AlimamaCpmAdConfig getConfig() {
        return mConfig;
    }

    private boolean pullToRefreshFrequencyControlOutOfLimit() {
        PullToRefresh refresh = new PullToRefresh();
        refresh.pullTime = System.currentTimeMillis();
        // Example: forced "pr" pulls at 0, 10, 20, 30 and 40 seconds fill the window. A pull at 50
        // s is compared with the one at 0 s, 50000 ms < 60000, so it is rejected. A pull at 65 s
        // gives 65000 ms, so the 0 s entry is dropped and 65 s is appended.
        if (mValidPullToRefreshes.size() < MAX_PULL_PER_MINUTE) {
            mValidPullToRefreshes.add(refresh);
        } else {
            PullToRefresh first = mValidPullToRefreshes.getFirst();
            long quitTime = refresh.pullTime - first.pullTime;
            // Math.abs also treats a clock that moved backwards by under a minute as inside the
            // window.
            if (Math.abs(quitTime) < 60000) { // 一分钟内已拉了5次
                return true;
            }
            mValidPullToRefreshes.pollFirst();
            mValidPullToRefreshes.add(refresh);
        }
        return false;
    }

    @Override
    public void scheduleForceUpdate(@NonNull String scene) {
        // Only records the request; nothing is fetched until the next updateAdvertises() call
        // consumes it.
        mRequestForceUpdateStatus.set(ForceUpdate.SCHEDULED);
        mScheduledScene = scene;
    }


    /**
     * cancel any running request and start a new one.
     *
     * @param nick       user nickname
     * @param pids       pids need update
     * @param properties request properties
     */
    private void updateAdvertisesInternal(String nick, String[] pids,
                                          Map<String, String> properties) {
        // Only one request may be in flight. The old updater's listener is detached before
        // cancel(), so it cannot report results or reset strategy state for the newer request.
        if (mUpdater != null) {
            // canceling request, doesn't need updating until OnFinished is called
            mUpdater.setUpdateListener(null);
            mUpdater.cancel();
        }

        KeySteps.mark("cpm_req_update", "nick=" + nick,
                "pids=" + TextUtils.join(";", pids), SdkUtil.buildUTKvs(properties));
        PerformMonitor.getScene("cpm_request").Reset();
        PerformMonitor.getScene("cpm_request").Record("start_request");

        // A fresh updater is created per request and bound to the application context, not the
        // caller's context.
        mUpdater = new CpmAdUpdater((Application) mContext.getApplicationContext(), mNamespace, mConfig.bizId);
        mUpdater.setCpmOrangeConf(mFlowLimitConf);
        mUpdater.setIsAllowEmptyAd(mConfig.isAllowEmptyAd);
        // Every request gets its own listener instance, whose updatedBundle field belongs to that
        // request only.
        mUpdater.setUpdateListener(new AdDataUpdateListener());

        CpmAdUpdater.RequestParams reqParams =
                new CpmAdUpdater.RequestParams(nick, pids, properties);
        mUpdater.startRequest(reqParams);

        // Recorded after startRequest(), so later update calls can see an identical in-flight
        // request and skip it.
        mUpdateStrategy.onStartRequest(nick, pids);
    }

    private String getNicknameForUpdate() {
        String nick = "";
        // A login getter set in the config takes precedence over the global LoginManager one.
        ILoginInfoGetter getter = mConfig.loginInfoGetter;
        if (getter == null) {
            getter = LoginManager.getLoginInfoGetter();
        }
        if (getter != null) {
            LoginInfo loginInfo = getter.getLastLoginUserInfo();
            if (loginInfo != null) {
                nick = loginInfo.nickname;
            }
        }
        // Always returns a non-null string, with "" for a logged-out or unknown user, which
        // UpdateStrategy's equality checks rely on.
        return nick == null ? "" : nick;
    }


    @Override
    public void setAdUpdateListener(@Nullable AlimamaCpmAdUpdateListener listener) {
        // Only a non-null listener that differs from the current one counts as new; setting the
        // same listener again or null does not replay data.
        boolean hasNewListener = mUpdateListener != listener && listener != null;
        mUpdateListener = listener;
        KeySteps.mark("set_update_listener", String.format("listener=%s,need_notify_on_new_listener=%s,is_last_ads_valid=%s", String.valueOf(listener), String.valueOf(hasNewListener), String.valueOf(getAdvertises() != null)));

        // notify update finished on ui for more than one callback invoke
        if (hasNewListener) {
            Map<String, CpmAdvertise> advertises = getAdvertises();
            // A newly set listener immediately receives the last completed ads, so it does not
            // wait for the next update.
            if (advertises != null) {
                notifyUpdateFinishedOnUi(advertises);
            }
        }
    }


    /**
     * get advertises in memory cache.
     * Return null if cache is empty.
     *
     * @return memory cache under namespace
     */
    @Override
    public Map<String, CpmAdvertise> getAdvertises() {
        // Reads the completed cache, so ads whose images are still downloading are not returned;
        // null means nothing has completed yet.
        return mLastCompletedAdCache.fetchAdvertise() == null ? null : mLastCompletedAdCache.fetchAdvertise().advertises;
    }


    /**
     * Dispatch events to the advertises whose pids are not in the given list,
     * or to all advertises if the list is empty.
     *
     * @param eventName event name
     * @param pid       pids to leave out
     * @param params    event params
     */
    @Override
    public void dispatchAdEvents(String eventName, String[] pid, Map<String, String> params) {
        // Works on the latest fetched bundle, not the completed one, so ads without views or
        // images are skipped in showComponent().
        CpmAdvertiseBundle bundle = mMemCache.fetchAdvertise();
        if (bundle == null || bundle.advertises == null) {
            return;
        }

        Map<String, CpmAdvertise> advertises = bundle.advertises;
        // With no pids every ad is shown. Otherwise only ads whose pid is absent from the list are
        // shown, without rebinding their images.
        if (pid == null || pid.length == 0) {
            for (CpmAdvertise advertise : advertises.values()) {
                showComponent(advertise, false);
            }
        } else {
            List<String> appearedPIDs = Arrays.asList(pid);
            for (String pidInAd : advertises.keySet()) {
                if (appearedPIDs.contains(pidInAd)) {
                    continue;
                }
                showComponent(advertises.get(pidInAd), false);
            }
        }
    }

    private void showComponent(CpmAdvertise advertise, boolean needRebind) {
        // Nothing is drawn unless the ad has a view and at least one loaded image (bitmap or
        // animated drawable).
        if (advertise == null || advertise.cpmView == null || (advertise.bitmap == null && advertise.animatedDrawable == null)) {
            return;
        }

        // With rebinding, an animated drawable takes priority over a static bitmap when both
        // exist.
        if (needRebind) {
            // 1. render gif
            if (advertise.animatedDrawable != null) {
                KeySteps.mark("cpm_render_gif", "pid=" + advertise.pid);
                advertise.cpmView.updateAdGif(advertise.animatedDrawable);
            } else if (advertise.bitmap != null) {
                // 2. render static picture
                advertise.cpmView.updateAdBitmap(advertise.bitmap);
            }
        }

        TaoLog.Logd("cpm_component", "cpm render main bitmap success");
        // 3. render components

        Object object = advertise.cpmView.getTag(R.id.cpm_view_render_holder);
        if (object instanceof CpmComponentHolder) {
            CpmComponentHolder holder = (CpmComponentHolder) object;
            holder.addViewToParent();
        }
    }


    private void serializeCacheDependsOnConfig(final CpmAdvertiseBundle adBundle) {
        // Becomes true as soon as any ad is a PK or GIF ad; those flags are set from the component
        // holder when the data arrives.
        boolean isCpmAdHasGifAd = false;
        if (adBundle.advertises != null) {
            for (CpmAdvertise advertise : adBundle.advertises.values()) {
                if (advertise.isPKAd || advertise.isGifAd) {
                    isCpmAdHasGifAd = true;
                    break;
                }
            }
        }

        // After inversion the flag means "no PK or GIF ad", so bundles containing such ads are
        // never written to disk.
        isCpmAdHasGifAd = !isCpmAdHasGifAd;
        // The disk write runs on a background thread and includes images only if the config says
        // so.
        if (mConfig.isNeedSerializeCache && isCpmAdHasGifAd) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mLocalCache.write(mContext, adBundle, mConfig.isNeedSerializeImage);
                }
            });
        }
    }


    private void notifyUpdateFinishedOnUi(final Map<String, CpmAdvertise> advertises) {
        // Off the main thread, the previously queued finish callback is aborted and replaced, so
        // bursts of results collapse into one callback carrying the newest ads.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadExecutor.abortExecuting(mFinishCallbackRunnable);
            mFinishCallbackRunnable = new Runnable() {
                @Override
                public void run() {
                    notifyUpdateFinishedOnUi(advertises);
                }
            };
            MainThreadExecutor.execute(mFinishCallbackRunnable);
            return;
        }

        // On the main thread each ad is rebound with its image, then its view type is logged.
        for (CpmAdvertise advertise : advertises.values()) {
            showComponent(advertise, true);
            UserTrackLogs.trackAdLog("cpm_view_type", "pid=" + advertise.pid,
                    "isBitmap=" + (advertise.bitmap == null ? 0 : 1),
                    "isGif=" + (advertise.isGifAd ? 1 : 0),
                    "isView=" + (advertise.cpmView == null ? 0 : 1));
        }

        // Comparing with the local cached data decides whether this delivery is reported as the
        // cache-load or the request performance scene.
        boolean isSameWithLastCachedData = CpmAdHelper.isAdsSameWithLocalCachedData(advertises);
        KeySteps.mark("callback_with_ad_data", "namespace=" + mNamespace, "is_cache=" + (isSameWithLastCachedData ? 1 : 0));
        UserTrackLogs.trackAdLog("callback_with_ad_data", "namespace=" + mNamespace, "is_cache=" + (isSameWithLastCachedData ? 1 : 0));
        String finishedName = isSameWithLastCachedData ? "cpm_load_cache" : "cpm_request";
        PerformMonitor.getScene(finishedName).Record("finish_and_callback");
        PerformMonitor.getScene(finishedName).Commit();
        // Both listener overloads are called in turn, the second one also saying whether the data
        // came from cache.
        if (mUpdateListener != null) {
            mUpdateListener.onUpdateFinished(advertises);
            mUpdateListener.onUpdateFinished(advertises, isSameWithLastCachedData);
        }
    }

    private void notifyUpdateFailedOnUi(final String errorCode, final String errorMsg) {
        // Failure callbacks are coalesced the same way as finish callbacks, using their own
        // runnable.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadExecutor.abortExecuting(mErrorCallbackRunnable);
            mErrorCallbackRunnable = new Runnable() {
                @Override
                public void run() {
                    notifyUpdateFailedOnUi(errorCode, errorMsg);
                }
            };
            MainThreadExecutor.execute(mErrorCallbackRunnable);
            return;
        }

        KeySteps.mark("callback_with_error", "namespace=" + mNamespace,
                "error_code=" + errorCode, "error_msg=" + errorMsg);
        if (mUpdateListener != null) {
            mUpdateListener.onUpdateFailed(errorCode, errorMsg);
        }

    }

    /**
     * check if cache is valid when downloading images finished
     *
     * @param adBundle      advertises to check
     * @param hasImageMaybe whether images are checked as well
     */
    private void checkAndNotifyCallbackOnImageDownloadFinished(
            CpmAdvertiseBundle adBundle, boolean hasImageMaybe) {

        // hasImageMaybe false only checks ad data; true also requires the images to be loaded.
        boolean isDataValid = CpmAdHelper.isCpmAdsValid(adBundle.advertises.values(), hasImageMaybe);
        if (isDataValid) {
            // if success
            mLastCompletedAdCache.updateAdvertise(adBundle);
            // A clone is handed to the serializer before processImageSign() changes the bitmaps
            // below.
            serializeCacheDependsOnConfig(adBundle.clone());
            // The sign overlay is applied before the listener is notified, so callers receive the
            // merged bitmaps.
            processImageSign(adBundle);
            notifyUpdateFinishedOnUi(adBundle.advertises);
        } else {
            //if failed
            mFlagImageFailed.set(true);
            String code = "IMAGE_DOWNLOAD_ERROR";
            String msg = "fail to fetch ad images";
            notifyUpdateFailedOnUi(code, msg);
        }
    }


    private void checkAndDownloadImages(final boolean needNotifyOnFinished) {
        // Always works on the latest fetched bundle; with no data nothing is downloaded or
        // notified.
        final CpmAdvertiseBundle adBundle = mMemCache.fetchAdvertise();
        if (adBundle == null) {
            return;
        }

        // Clearing the list orphans downloads from an earlier round: their callbacks find nothing
        // to remove and their images are discarded.
        downloadPenddingAds.clear();
        // An ad counts as needing a download only when its bitmap is null.
        for (CpmAdvertise advertise : adBundle.advertises.values()) {
            if (advertise.bitmap == null) {
                downloadPenddingAds.add(advertise);
            }
        }

        // If every bitmap is present, the bundle is completed immediately, but the listener is
        // notified only when the caller asked for it.
        if (downloadPenddingAds.isEmpty()) {
            if (needNotifyOnFinished) {
                mLastCompletedAdCache.updateAdvertise(adBundle);
                notifyUpdateFinishedOnUi(adBundle.advertises);
            }
            return;
        }

        // download asynchronously
        for (CpmAdvertise ad : downloadPenddingAds) {
            ZzAdContentDownloader downloader = new ZzAdContentDownloader(mNamespace, ad, mConfig,
                    new ZzAdContentDownloader.DownloadListener() {
                        @Override
                        public void onAdDownloadCompleted(CpmAdvertise ad, ZzAdContentDownloader.ErrorCode code) {
                            // remove() returning false means the pending list was cleared since
                            // this download started, so the result belongs to outdated data.
                            if (downloadPenddingAds.remove(ad)) {
                                if (code == ZzAdContentDownloader.ErrorCode.SUCC) {
                                    // Only successful downloads are written back. A failed ad
                                    // still leaves the pending list, so the final validation
                                    // notices its missing image.
                                    adBundle.advertises.put(ad.pid, ad);
                                    mMemCache.updateAdvertise(adBundle);
                                }

                                // The last download to finish, whether it succeeded or failed,
                                // triggers the single validation and callback for the whole
                                // bundle.
                                if (downloadPenddingAds.isEmpty()) {
                                    PerformMonitor.getScene("cpm_request").Record("finish_ad_image_fetch");
                                    checkAndNotifyCallbackOnImageDownloadFinished(adBundle, true);
                                }
                            } else {
                                TaoLog.Logd("AlimamaSdk", "data changed, image abandoned ");
                            }
                        }
                    }
            );
            downloader.fetchZzAdImageContent(ad.isGifAd);
        }
    }

    private void processImageSign(CpmAdvertiseBundle bundle) {
        // Data matching the local cache is skipped, so cached bitmaps are not merged a second
        // time.
        if (CpmAdHelper.isAdsSameWithLocalCachedData(bundle.advertises)) {
            return;
        }

        for (CpmAdvertise advertise : bundle.advertises.values()) {
            if (TextUtils.isEmpty(advertise.tmpl)) {
                continue;
            }

            // Any parse or merge error is swallowed and leaves that ad's bitmap as it was.
            try {
                JSONObject tmpl = JSON.parseObject(advertise.tmpl);
                String rcsign = tmpl.getString("rcsign");
                // The overlay needs both an "rcsign" value in the template JSON and a loaded
                // bitmap; a null merge result keeps the original bitmap.
                if (!TextUtils.isEmpty(rcsign) && advertise.bitmap != null) {
                    Bitmap bitmap = BannerImageAddSignHelper.mergeFloatView(
                            Global.getApplication(), advertise.bitmap, rcsign);
                    if (bitmap != null) {
                        UserTrackLogs.trackAdLog("cpm_image_render", "pid=" + advertise.pid,
                                "rcsign=" + rcsign);
                        advertise.bitmap = bitmap;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each call replaces the ad's view with a new CpmView, dropping any holder tagged on the
     * previous one.
     */
    private void initCpmViewGroup(final CpmAdvertise ad) {
        ad.cpmView = new CpmView(mContext);
        ad.cpmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks need a navigation service in the config; without one the click is only
                // logged.
                if (mConfig.urlNavService != null) {

                    // An empty click URL is logged as an error, but navigation is still attempted
                    // with it.
                    if (TextUtils.isEmpty(ad.clickUrl)) {
                        UserTrackLogs.trackAdLog("container_click_error",
                                "pid=" + ad.pid,
                                "ifs_url=" + ad.ifs, "image_url=" + ad.imageUrl);
                    }

                    String hashedUrl = ComponentUtils.getEUrlHashByClickUrl(ad.clickUrl);
                    UserTrackLogs.trackAdLog("cpm_click_url_callback", "pid=" + ad.pid
                            + ",types=" + ad.componentTypes + ",hash_eurl=" + hashedUrl);

                    KeySteps.mark("cpm_new_click_event", "namespace=" + mNamespace
                            + ",pid=" + ad.pid + ",click_url=" + ad.clickUrl + ",types="
                            + ad.componentTypes + ",hash_eurl=" + hashedUrl);
                    mConfig.urlNavService.navTo(mNamespace, ad.pid, ad.clickUrl, new Bundle());
                } else {
                    UserTrackLogs.trackAdLog("container_click_error", "url_nav_service_is_null");
                }
            }
        });
    }


    /**
     * Handles the outcome of one CpmAdUpdater request. Both paths clear the strategy's in-flight
     * record and the updater reference first.
     */
    class AdDataUpdateListener implements CpmAdUpdater.UpdateListener {
        /**
         * Bundle of this listener's fresh result, passed on when validation happens without image
         * downloads.
         */
        private CpmAdvertiseBundle updatedBundle;

        private AdDataUpdateListener() {
        }

        @Override
        public void onUpdateSucc(CpmAdvertiseBundle bundle, boolean isCached) {
            mUpdateStrategy.onFinishRequest();
            mUpdater = null;
            // cache validation
            if (!isCached) {
                // Fresh data completes a forced cycle. UPDATING becomes FINISHED, while any other
                // state is left as it is.
                mRequestForceUpdateStatus.compareAndSet(ForceUpdate.UPDATING, ForceUpdate.FINISHED);

                updatedBundle = bundle;
                mMemCache.updateAdvertise(bundle);
                // Finds whether any ad's template JSON has a non-empty "comInfo" entry.
                boolean hasComponentInfo = false;
                for (CpmAdvertise advertise : bundle.advertises.values()) {
                    if (advertise != null && !TextUtils.isEmpty(advertise.tmpl)) {
                        JSONObject tmplObj = JSONObject.parseObject(advertise.tmpl);

                        if (tmplObj != null && !TextUtils.isEmpty(tmplObj.getString("comInfo"))) {
                            hasComponentInfo = true;
                            break;
                        }
                    }
                }

                // If any ad has component info, or the bucket switch is on, every ad gets a new
                // view. Holders are built only for ads that have comInfo; otherwise the fresh ads
                // keep the views they already have.
                if (hasComponentInfo || BucketTools.useNewCpmRender()) {
                    for (CpmAdvertise advertise : bundle.advertises.values()) {
                        initCpmViewGroup(advertise);
                        JSONObject tmplObj = JSONObject.parseObject(advertise.tmpl);
                        if (tmplObj == null || TextUtils.isEmpty(tmplObj.getString("comInfo"))) {
                            continue;
                        }
                        JSONArray comInfo = tmplObj.getJSONArray("comInfo");

                        TaoLog.Logd("cpm_component", advertise.pid + "cpm starts component render");
                        CpmComponentHolder holder = new CpmComponentHolder(mContext, mConfig, mNamespace,
                                advertise.cpmView, advertise.pid);
                        holder.parseComponentsData(comInfo);
                        // These flags come from the parsed components;
                        // serializeCacheDependsOnConfig() and the image downloader read them
                        // later.
                        advertise.isGifAd = holder.isGif();
                        advertise.isPKAd = holder.isPK();
                        advertise.componentTypes = holder.getAdTypes();
                        advertise.cpmView.setTag(R.id.cpm_view_render_holder, holder);
                    }
                }


                // An empty bundle skips downloading and goes straight to validation without
                // images.
                if (mConfig.isNeedDownloadImage && !bundle.advertises.isEmpty()) {
                    checkAndDownloadImages(true);
                } else {
                    checkAndNotifyCallbackOnImageDownloadFinished(updatedBundle, false);
                }
                PerformMonitor.getScene("cpm_request").Record("finish_ad_data_fetch");
            } else {
                // Cached results skip image download and validation: views are rebuilt and the
                // bundle is completed and delivered at once.
                for (CpmAdvertise advertise : bundle.advertises.values()) {
                    initCpmViewGroup(advertise);
                }
                // A cached answer does not finish a forced cycle: UPDATING returns to SCHEDULED,
                // so the next update call forces again.
                mRequestForceUpdateStatus.compareAndSet(ForceUpdate.UPDATING, ForceUpdate.SCHEDULED);
                mLastCompletedAdCache.updateAdvertise(bundle);
                notifyUpdateFinishedOnUi(bundle.advertises);
            }
        }

        @Override
        public void onUpdateFail(String code, String msg) {
            mUpdateStrategy.onFinishRequest();
            mUpdater = null;
            // After a failure, a consumed force update is scheduled again so the next
            // updateAdvertises() call retries it as forced.
            mRequestForceUpdateStatus.compareAndSet(ForceUpdate.UPDATING, ForceUpdate.SCHEDULED);
            notifyUpdateFailedOnUi(code, msg);
        }
    }


    /**
     * States of the force-update cycle; only scheduleForceUpdate() can move FINISHED or NONEED
     * back to SCHEDULED.
     */
    enum ForceUpdate {
        NONEED,
        SCHEDULED,
        UPDATING,
        FINISHED
    }


    /**
     * Decides whether a new request is needed by comparing the current user and pids with the
     * fetched cache and with the request in flight.
     */
    static class UpdateStrategy {
        private AdMemCache<CpmAdvertiseBundle> mCache;
        private String mUpdatingNickname;
        private String[] mUpdatePids;

        UpdateStrategy(@NonNull AdMemCache<CpmAdvertiseBundle> cache) {
            this.mCache = cache;
        }

        /**
         * record updating nick/pids when a request starts.
         */
        void onStartRequest(String nick, String[] pids) {
            // The pid array is stored as given, without a copy.
            mUpdatingNickname = nick;
            mUpdatePids = pids;
        }

        void onFinishRequest() {
            // Clearing both fields is what marks the strategy, and isAdvertisesUpdating(), as
            // idle.
            mUpdatingNickname = null;
            mUpdatePids = null;
        }

        /**
         * Returns true when a request should be sent. Example: user "a" with pids {p1,p2} in
         * flight and a forced call for {p2,p1} gives false, while user "b" gives true; while idle,
         * an unforced call matching the cache depends only on expiry.
         */
        boolean getUpdateType(@NonNull String userNick, @NonNull String[] pids, boolean isForceUpdate) {
            boolean isSameUserWithCache = isSameUserWithCache(userNick);
            boolean isSamePidsWithCache = isSameUserWithCache && isSamePidsWithCache(pids);

            boolean isSameUserWithUpdating = TextUtils.equals(userNick, mUpdatingNickname);
            boolean isSamePidsWithUpdating = isSameUserWithUpdating
                    && ArrayUtils.isTheSameIgnoreOrder(pids, mUpdatePids);

            boolean willRequestForCachetimeOutdated;
            // A forced call, a different user or different pids always need a request once nothing
            // is in flight.
            if (isForceUpdate || !isSameUserWithCache || !isSamePidsWithCache) {
                // 强制刷新，或者 不同用户，不同广告位，不需要考虑缓存
                willRequestForCachetimeOutdated = true;
            } else {
                // 同用户 同广告位，看是否能用memory cache广告数据
                willRequestForCachetimeOutdated = isCachetimeExpired();
            }

            // While a request is in flight, the force flag and cache age are ignored; only a
            // different user or pid set triggers another request.
            if (mUpdatingNickname != null && mUpdatePids != null) {
                // 正在更新，不需要考虑缓存
                return !isSameUserWithUpdating || !isSamePidsWithUpdating;
            }
            // 不在更新
            return willRequestForCachetimeOutdated;
        }

        private boolean isSameUserWithCache(String userNick) {
            return mCache.fetchAdvertise() != null
                    && TextUtils.equals(mCache.fetchAdvertise().userNick, userNick);
        }

        private boolean isSamePidsWithCache(String[] pids) {
            // Pid sets are compared without regard to order against the keys of the cached
            // advertise map; a null pid array never matches.
            if (mCache.fetchAdvertise() == null || pids == null) {
                return false;
            }

            Set<String> pidSet = mCache.fetchAdvertise().advertises.keySet();
            String[] dataPids = new String[pidSet.size()];
            pidSet.toArray(dataPids);
            return ArrayUtils.isTheSameIgnoreOrder(dataPids, pids);
        }

        private boolean isCachetimeExpired() {
            CpmAdvertiseBundle dataBundle = mCache.fetchAdvertise();
            if (dataBundle == null) {
                return true;
            }
            // if time out, update will be requested
            long currentTime = System.currentTimeMillis();
            long dataProcessTime = currentTime - dataBundle.timeStamp;
            // Example: timeStamp 1000, cacheTimeInMillis 60000, now 70000 gives age 69000 > 60000,
            // so it has expired. A negative age, from a clock set back, also counts as expired.
            return (dataProcessTime < 0) || (dataProcessTime > dataBundle.cacheTimeInMillis);
        }
    }
}
