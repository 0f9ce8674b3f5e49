/*
 * Keeps zip-packaged web resource caches on disk and indexes them in a LitePal database: it
 * downloads packages, checks their MD5, unpacks them, validates meta.json, records per-resource
 * rows, and then enables or removes them. In the main process a single HandlerThread runs every
 * load and biz-switch event in order. Loads are scheduled on boot, on network recovery, on push
 * messages and on manual requests, and each load schedules the next periodic one. A remote
 * download flows checkNew -> toInstall -> installCache -> checkAndUnzip -> parseMetaInfo, followed
 * by removal of stale disabled versions and an optional enableCache. Queries switch LitePal to the
 * cache database inside a lock on LitePalSupport.class and restore the default in finally, because
 * the selected database is global to LitePal. Registered listeners are notified on the main
 * thread, and the update listener receives named event strings.
 */
package com.tmall.ighw.cache.zip;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.common.util.Util;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.tmall.ighw.cache.ResRepository;
import com.tmall.ighw.cache.WVCacheDB;
import com.tmall.ighw.cache.atm.WVCacheAtmCmd;
import com.tmall.ighw.cache.zip.bean.CacheInfo;
import com.tmall.ighw.cache.zip.bean.MetaInfo;
import com.tmall.ighw.cache.zip.bean.MqttPushInfo;
import com.tmall.ighw.cache.zip.bean.ResInfo;
import com.tmall.ighw.cache.zip.dto.RollbackInfo;
import com.tmall.ighw.cache.zip.dto.VersionInfo;
import com.tmall.ighw.cache.zip.dto.ZCacheVersion;
import com.tmall.ighw.common.utility.IOUtils;
import com.tmall.ighw.common.utility.JSONUtils;
import com.tmall.ighw.common.utility.UrlUtils;
import com.tmall.ighw.configcenter.ConfigNotFoundException;
import com.tmall.ighw.configcenter.ConfigUtils;
import com.tmall.ighw.configcenter.Configuration;
import com.tmall.ighw.logger.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.FluentQuery;
import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * Lazy singleton. Construction needs ServiceProxyFactory to already supply an application context,
 * and it builds the worker thread and schedules only in the app's main process.
 */
public class ZipCacheManager {

    /**
     * Message codes for the worker handler. Loads are coalesced by removing pending
     * EVENT_LOAD_CACHE messages before queuing a new one.
     */
    private static final int EVENT_LOAD_CACHE = 0x01;
    private static final int EVENT_SWITCH_BIZ = 0x02;

    /**
     * Delay before the first remote check after construction.
     */
    private static final long REFRESH_INTERVAL_ON_BOOT = 60 * 1000;
    /**
     * Delay used when the network status changes to a connected state.
     */
    private static final long REFRESH_INTERVAL_ON_NETWORK_READY = 10 * 1000;

    /**
     * Default gap between periodic checks. The config key read in getDelayTime can override it.
     */
    private static final long REFRESH_INTERVAL = 60 * 60 * 1000;// 1 hour
    /**
     * Used both as the name of the app-private directory and as the assets folder that holds
     * preset zips.
     */
    private static final String CACHE_PATH = "web_cache";

    private final Context mContext;
    private HandlerThread workThread;
    private Handler mHandler;
    private Handler uiHandler;

    /**
     * Set in the finally block of the preset install, so it becomes true even when that install
     * throws.
     */
    private boolean cacheReady;

    private final File cacheRoot;
    /**
     * Supplies new version info to checkNew and receives install and download event reports. It
     * may be null, and then checkNew only lists pending caches.
     */
    private IZipCacheUpdateListener zipCacheListener;

    private static ZipCacheManager ourInstance;
    /**
     * Read only in the constructor, so it takes effect only if set before the first getInstance
     * call.
     */
    private static String GLOBAL_BIZ;
    /**
     * Written only on the worker thread by setBizCodeInner. While non-empty, installCache rejects
     * packages whose meta biz code differs.
     */
    private String bizCode;

    private ZipCacheManager() {
        mContext = ServiceProxyFactory.getProxy().getApplicationContext();
        if (mContext == null) {
            throw new IllegalStateException("ServiceProxyFactory.registerProxy not init");
        }
        cacheRoot = mContext.getDir(CACHE_PATH, Context.MODE_PRIVATE);
        uiHandler = new Handler(Looper.getMainLooper());

        // Outside the main process mHandler stays null, so fetchDelay, setBizCode and fetchNow
        // need the main process.
        if (!TextUtils.equals(Util.getProcessName(mContext), mContext.getPackageName())) {
            //only get cache info in main process
            return;
        }
        if (!cacheRoot.exists()) {
            cacheRoot.mkdirs();
        }
        // Every install, biz switch and check runs on this one thread, so those database and file
        // changes do not overlap one another.
        workThread = new HandlerThread("cache_install_thread");
        workThread.start();
        mHandler = new Handler(workThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case EVENT_LOAD_CACHE:
                        // Returns newly installed or still-disabled caches, falling back to all
                        // disabled rows from the database.
                        List<CacheInfo> installed = checkNew();
                        if (installed != null) {
                            // The manual flag is true only when the message came from fetchNow
                            // with a listener.
                            notifyCacheStateChanged(msg.obj instanceof ICacheListener, installed);
                        }
                        // The caller's own listener is called directly on the worker thread, not
                        // through uiHandler, and always with manual = true.
                        if (msg.obj instanceof ICacheListener) {
                            ((ICacheListener) msg.obj).onCacheStateChanged(true, installed);
                        }
                        // Each completed load schedules the next one, which keeps the checks
                        // periodic.
                        fetchDelay(getDelayTime());
                        break;
                    case EVENT_SWITCH_BIZ:
                        setBizCodeInner((String) msg.obj);
                        break;
                }
                return false;
            }
        });
        // Queued before the preset-install Runnable on the same looper, so the biz code is set
        // before preset zips are validated.
        if (!TextUtils.isEmpty(GLOBAL_BIZ)) {
            setBizCode(GLOBAL_BIZ);
        }
        // Preset assets are installed on the worker thread before any remote check can run,
        // because the first load is delayed by a minute.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    installPresetCache();
                } catch (Throwable tr) {
                    Logger.utEvent("Cache", "Zip", 19999, "failed_install_assets_cache", tr.getMessage(), null, null);
                } finally {
                    cacheReady = true;
                }
            }
        });
        // Removes nothing yet and schedules the first check REFRESH_INTERVAL_ON_BOOT from now.
        fetchDelay(REFRESH_INTERVAL_ON_BOOT);

        observeNetworkChange();
        try {
            // The NoClassDefFoundError catch lets the manager work when the command module is
            // absent from the build.
            WVCacheAtmCmd.register();
        } catch (NoClassDefFoundError ignore) {
            Logger.error("Cache", "Zip", "failed to load atm cmd module", ignore);
        }
    }

    /**
     * Double-checked lazy creation under the class lock. Later calls return the same instance.
     */
    public static ZipCacheManager getInstance() {
        if (ourInstance == null) {
            synchronized (ZipCacheManager.class) {
                if (ourInstance == null) {
                    ourInstance = new ZipCacheManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Only a default for construction. After getInstance, use setBizCode to switch.
     */
    public static void setGlobalBizCode(String bizCode) {
        GLOBAL_BIZ = bizCode;
    }

    /**
     * Reads the interval from configuration with REFRESH_INTERVAL as the default. A missing key
     * (ConfigNotFoundException) also yields one hour.
     */
    private long getDelayTime() {
        try {
            String time = Configuration.getInstance().getConfig("config_webview_zip_cache_refresh_interval");
            return ConfigUtils.parseLongOrDefault(time, REFRESH_INTERVAL);
        } catch (ConfigNotFoundException ignore) {
            // ignore
        }
        return REFRESH_INTERVAL;
    }

    /**
     * Any push, even a null one, triggers an immediate check. Non-null data must have non-null
     * getData(), and the event name switches to the rollback variant when the detail says so.
     */
    public void receiveUpdateMsg(MqttPushInfo data) {
        fetchDelay(0);
        if (data == null) {
            return;
        }
        String eventName = "js_cache_receive_message";
        String detail = "";
        MqttPushInfo.DataBean.DetailBean detailBean = data.getData().getDetail();
        if (detailBean != null && detailBean.isRollback()) {
            eventName = "js_cache_receive_rollback_mqtt_message";
            // For versionId 42 the detail becomes {"rollbackVersionId":"42"}.
            detail = "{\"rollbackVersionId\":\"" + detailBean.getVersionId() + "\"}";
        }
        notifyZipCacheUpdateState(eventName, detail, "", "");
    }

    /**
     * Replaces any pending load, so the latest delay wins. For example, a network change 10 s
     * delay replaces a pending one-hour timer.
     */
    public void fetchDelay(long delay) {
        mHandler.removeMessages(EVENT_LOAD_CACHE);
        mHandler.sendEmptyMessageDelayed(EVENT_LOAD_CACHE, delay);
    }

    public void setBizCode(String bizCode) {
        // Asynchronous. The switch and any uninstalls happen later on the worker thread.
        mHandler.obtainMessage(EVENT_SWITCH_BIZ, bizCode).sendToTarget();
    }

    /**
     * Cancels the pending timer and queues an immediate load. The listener's object is carried in
     * msg.obj and marks the load as manual.
     */
    public void fetchNow(ICacheListener listener) {
        mHandler.removeMessages(EVENT_LOAD_CACHE);
        mHandler.obtainMessage(EVENT_LOAD_CACHE, listener).sendToTarget();
    }

    private void observeNetworkChange() {
        NetworkStatusHelper.addStatusChangeListener(new NetworkStatusHelper.INetworkStatusChangeListener() {
            @Override
            public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus) {
                // Every status other than NO and NONE counts as connected. Repeated changes keep
                // pushing the check back by 10 s, because fetchDelay removes the pending one.
                if (NetworkStatusHelper.NetworkStatus.NO != networkStatus
                        && NetworkStatusHelper.NetworkStatus.NONE != networkStatus) {
                    fetchDelay(REFRESH_INTERVAL_ON_NETWORK_READY);
                }
            }
        });
    }

    /**
     * Guarded by this object's monitor through the synchronized register, unregister and notify
     * methods.
     */
    private List<ICacheListener> listeners = new ArrayList<>();

    public synchronized void registerCacheListener(ICacheListener listener) {
        // Duplicates are detected with equals and ignored, so a listener is notified once per
        // event.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public synchronized void unregisterCacheListener(ICacheListener listener) {
        listeners.remove(listener);
    }

    /**
     * Posts one Runnable per listener to the main looper. All listeners receive the same list
     * instance.
     */
    private synchronized void notifyCacheStateChanged(final boolean manual, final List<CacheInfo> cacheInfoList) {
        for (final ICacheListener cacheListener : listeners) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    cacheListener.onCacheStateChanged(manual, cacheInfoList);
                }
            });
        }
    }

    public boolean isCacheReady() {
        return cacheReady;
    }

    private void installPresetCache() throws IOException {
        // Asset names are expected to be "<md5>.<ext>". For example, "ab12.zip" gives the expected
        // hash "AB12".
        String[] files = mContext.getAssets().list(CACHE_PATH);
        if (files == null || files.length == 0) {
            Logger.debug("Cache", "Zip", "no build cache");
            return;
        }
        List<CacheInfo> installed = null;
        for (final String file : files) {
            // A name without a dot makes substring throw. That exception is not a
            // ZipCacheException, so it ends the loop and is logged by the constructor's catch.
            String md5 = file.substring(0, file.indexOf(".")).toUpperCase();
            InputStream inputStream = null;
            try {
                inputStream = mContext.getAssets().open(String.format("%s/%s", CACHE_PATH, file));
                // Presets carry no task id and are both enforce and silent, so installCache
                // enables each one as soon as it is indexed.
                CacheInfo cacheInfo = installCache(inputStream, md5, null, true, true, null, null);

                Logger.utEvent("Cache", "Zip", 19999, null, cacheInfo.getMd5(),
                        "SUCCESS", (Map) JSON.parseObject(JSON.toJSONString(cacheInfo), (Type) Map.class, new Feature[0]));
                if (null == installed) {
                    installed = new ArrayList<>();
                }
                installed.add(cacheInfo);
            } catch (ZipCacheException zex) {
                Logger.debug("Cache", "Zip", "failed to install assets zip cache: " + zex.getErrorCode());
            } finally {
                IOUtils.close(inputStream);
            }
        }
        // Listeners are told with manual = false, and only when at least one preset was installed.
        if (installed != null) {
            notifyCacheStateChanged(false, installed);
        }
    }

    /**
     * get all cache info sort by build time desc
     *
     * @return cache info list
     */
    public List<CacheInfo> listCaches() {
        // No filter and limit 0, which means every row in any state, newest build time first.
        return getCacheInfo(null, null, null, 0);
    }

    private void setBizCodeInner(String bizCode) {
        // The same code is a no-op. An empty code is stored but removes nothing, which disables
        // the biz check in installCache.
        if (TextUtils.equals(this.bizCode, bizCode)) {
            return;
        }
        this.bizCode = bizCode;
        if (TextUtils.isEmpty(bizCode)) {
            return;
        }
        List<CacheInfo> uninstalledCache;
        synchronized (LitePalSupport.class) {
            try {
                LitePal.use(WVCacheDB.getInstance());
                // Selects rows whose bizCode differs. Under SQL comparison rules, rows with a NULL
                // bizCode do not match "<>" and are kept.
                uninstalledCache = LitePal.where("bizCode<>?", bizCode).find(CacheInfo.class);
            } finally {
                LitePal.useDefault();
            }
        }
        Logger.debug("Cache", "Zip", String.format("uninstall %s for biz code not match %s", JSON.toJSONString(uninstalledCache), bizCode));

        // Every mismatching cache loses its resource rows, index row and directory, and listeners
        // then receive the removed list.
        if (uninstalledCache != null) {
            for (CacheInfo cacheInfo : uninstalledCache) {
                uninstallCache(cacheInfo);
            }
        }
        if (uninstalledCache != null) {
            notifyCacheStateChanged(false, uninstalledCache);
        }
    }

    /**
     * Enables every disabled cache by name through enableCache. Listeners receive only the rows
     * that method actually returned.
     */
    public void enableAllCache() {
        List<CacheInfo> requestEnabledCache;
        synchronized (LitePalSupport.class) {
            try {
                LitePal.use(WVCacheDB.getInstance());
                // The filter enable=0 selects every disabled row, whatever its biz code.
                requestEnabledCache = LitePal.where("enable=0").find(CacheInfo.class);
            } finally {
                LitePal.useDefault();
            }
        }
        Logger.debug("Cache", "Zip", "enable all zip cache: " + JSON.toJSONString(requestEnabledCache));

        List<CacheInfo> changed = null;
        if (requestEnabledCache != null) {
            for (CacheInfo cacheInfo : requestEnabledCache) {
                // enableCache works per name. If two disabled rows share a name, the first call
                // enables both and the second returns null.
                CacheInfo enabled = enableCache(cacheInfo.getName());
                if (enabled != null) {
                    if (changed == null) {
                        changed = new ArrayList<>();
                    }
                    changed.add(enabled);
                }
            }
        }
        if (changed != null) {
            notifyCacheStateChanged(false, changed);
        }
    }

    public CacheInfo getCacheInfoByName(String name) {
        // The enable filter true plus limit 1 gives the newest enabled row for the name.
        List<CacheInfo> candidate = getCacheInfo(name, null, true, 1);
        return candidate == null || candidate.isEmpty() ? null : candidate.get(0);
    }

    public CacheInfo getCacheInfoByMd5(String md5) {
        // Matches in any enable state. The md5 is uppercased inside getCacheInfo.
        List<CacheInfo> candidate = getCacheInfo(null, md5, null, 1);
        return candidate == null || candidate.isEmpty() ? null : candidate.get(0);
    }

    /**
     * Builds a LitePal where clause from the non-empty filters and joins them with "and". A limit
     * of 0 or below means no limit. Results are ordered by buildTime descending.
     */
    private List<CacheInfo> getCacheInfo(String name, String md5, Boolean enable, int limit) {
        StringBuffer condition = new StringBuffer();
        List<String> conditions = new ArrayList<>();
        if (!TextUtils.isEmpty(name)) {
            condition.append("name = ?");
            conditions.add(name);
        }
        if (!TextUtils.isEmpty(md5)) {
            if (condition.length() != 0) {
                condition.append(" and ");
            }
            condition.append("md5 = ?");
            conditions.add(md5.toUpperCase());
        }
        if (enable != null) {
            if (condition.length() != 0) {
                condition.append(" and ");
            }
            // For example, name "home", md5 "ab" and enable true give "name = ? and md5 = ? and
            // enable = 1" with arguments "home" and "AB".
            condition.append("enable = " + (enable ? 1 : 0));
        }
        FluentQuery query;
        if (condition.length() == 0) {
            query = LitePal.where();
        } else {
            // LitePal expects the clause first and its bound arguments after it, so the clause is
            // inserted at index 0.
            conditions.add(0, condition.toString());
            query = LitePal.where(conditions.toArray(new String[0]));
        }
        if (limit > 0) {
            query.limit(limit);
        }
        // Only find touches the database, so only the find call is wrapped in the database switch.
        synchronized (LitePalSupport.class) {
            try {
                LitePal.use(WVCacheDB.getInstance());
                return query.order("buildTime desc").find(CacheInfo.class);
            } finally {
                LitePal.useDefault();
            }
        }
    }

    public boolean uninstallCache(String name) {
        Logger.debug("Cache", "Zip", "uninstall cache " + name);
        // Removes every row with this name, enabled or not, and returns false only when none
        // exists.
        List<CacheInfo> candidate = getCacheInfo(name, null, null, 0);
        if (candidate == null || candidate.isEmpty()) {
            Logger.debug("Cache", "Zip", "no cache available: " + name);
            return false;
        }
        for (CacheInfo current : candidate) {
            uninstallCache(current);
        }
        return true;
    }

    /**
     * Makes the disabled versions of a name live. Enabled rows of that name are uninstalled,
     * disabled ones are flagged and saved, and the last one flagged is returned.
     */
    public CacheInfo enableCache(String name) {
        Logger.debug("Cache", "Zip", "enable cache " + name);

        CacheInfo enableSucceed = null;
        String taskId = null;
        String md = null;
        String preCacheTaskId = null;

        List<CacheInfo> candidate = getCacheInfo(name, null, null,0);
        // Returns null when nothing exists, or when the only row is already enabled. With one
        // enabled row and one disabled row, the enabled row is removed and the disabled row is
        // switched on.
        if (candidate == null || candidate.isEmpty() || (candidate.size() == 1 && candidate.get(0).isEnable())) {
            Logger.debug("Cache", "Zip", "no available disabled cache");
            return null;
        }
        // Rows arrive newest build first. With several disabled rows, all are enabled and the
        // oldest is the one returned.
        for (CacheInfo current : candidate) {
            if (current.isEnable()) {
                preCacheTaskId = current.getTaskId();
                uninstallCache(current);
            } else {
                taskId = current.getTaskId();
                md = current.getMd5();
                current.setEnable(true);
                current.save();
                Logger.utEvent("Cache", "Zip", 19999, current.getTaskId(), current.getMd5(), "Enable",
                        (Map) JSON.parseObject(JSON.toJSONString(current), (Type) Map.class, new Feature[0]));
                enableSucceed = current;
            }
        }
        if (enableSucceed != null) {
            // A null task id marks a preset package, so the event name is js_cache_preset_enabled.
            // The detail carries the md5 and version of the returned row.
            notifyZipCacheUpdateState(taskId == null ? "js_cache_preset_enabled" : "js_cache_status_enabled",
                    JSONUtils.put(JSONUtils.put(new JSONObject(), "md", md), "version", enableSucceed.getVersion()).toJSONString(), taskId, preCacheTaskId);
        }
        return enableSucceed;
    }

    /**
     * Hashes the stream, compares the result with the expected md5 and unpacks into
     * cacheRoot/<md5>. The stream is marked first so the same bytes can be unzipped after hashing.
     */
    private File checkAndUnzip(InputStream tmp, String md5) throws ZipCacheException {
        InputStream inputStream = tmp;
        String computeMd = null;
        try {
            // Streams without mark support are wrapped in a BufferedInputStream. The readlimit of
            // available()+1 lets reset rewind after the hash reads to the end.
            if (!inputStream.markSupported()) {
                inputStream = new BufferedInputStream(tmp);

            }
            inputStream.mark(inputStream.available() + 1);
            computeMd = IOUtils.computeHash(inputStream, "MD5");
        } catch (IOException ignore) {
            //ignore
        }

        // An IOException during hashing leaves computeMd null, and the comparison then fails with
        // ERROR_INVALID_MD5.
        if (!md5.equalsIgnoreCase(computeMd)) {
            throw new ZipCacheException("ERROR_INVALID_MD5");
        }
        File cacheItem = new File(cacheRoot, md5);
        // A directory left over from an earlier attempt is deleted so that no stale files mix with
        // the new contents.
        if (cacheItem.exists()) {
            Logger.warn("WebView", "Cache", cacheItem.getPath() + " folder exists");
            IOUtils.deleteFile(cacheItem);
        }
        cacheItem.mkdirs();

        try {
            // Rewinds to the mark set before hashing. A failed unzip deletes the partial directory
            // before throwing ERROR_INVALID_ZIP.
            inputStream.reset();
            IOUtils.unzip(inputStream, cacheItem.getPath());
        } catch (IOException e) {
            IOUtils.deleteFile(cacheItem);
            throw new ZipCacheException("ERROR_INVALID_ZIP");
        }
        return cacheItem;
    }

    /**
     * Reads meta.json from the unpacked root. A missing or unparsable file gives ERROR_NO_META,
     * and an empty name, biz code, version, build time or mapping gives ERROR_INVALID_META. Both
     * paths delete the directory first.
     */
    private MetaInfo parseMetaInfo(File cacheItem, String md5) throws ZipCacheException {
        MetaInfo metaInfo;
        try {
            metaInfo = readMetaInfo(new File(cacheItem, "meta.json"));
        } catch (IOException e) {
            IOUtils.deleteFile(cacheItem);
            throw new ZipCacheException("ERROR_NO_META");
        }
        if (TextUtils.isEmpty(metaInfo.getName()) ||
                TextUtils.isEmpty(metaInfo.getBizCode()) ||
                TextUtils.isEmpty(metaInfo.getVersion()) ||
                metaInfo.getBuildTime() == 0 ||
                metaInfo.getMapping() == null || metaInfo.getMapping().isEmpty()) {
            IOUtils.deleteFile(cacheItem);
            throw new ZipCacheException("ERROR_INVALID_META");
        }
        return metaInfo;
    }

    /**
     * Verifies, unpacks and indexes one package, then throws a ZipCacheException code on
     * rejection. The duplicate-md5 check runs before unzipping, so an already-indexed package
     * never touches the disk.
     */
    public CacheInfo installCache(InputStream inputStream, String md5, String taskId, boolean enforce,boolean silent, String remark, RollbackInfo rollbackInfo) throws ZipCacheException {
        md5 = md5 == null ? null : md5.toUpperCase();
        Logger.debug("Cache", "Zip", "start to install cache " + md5);
        if (TextUtils.isEmpty(md5)) {
            throw new ZipCacheException("ERROR_INVALID_MD5");
        }
        CacheInfo check = getCacheInfoByMd5(md5);
        if (check != null) {
            throw new ZipCacheException("ERROR_DUPLICATE_MD5");
        }
        File cacheItem = checkAndUnzip(inputStream, md5);
        MetaInfo metaInfo = parseMetaInfo(cacheItem, md5);

        // Checked only while a biz code is set. A mismatching package is removed from disk and not
        // indexed.
        if (!TextUtils.isEmpty(this.bizCode) && !TextUtils.equals(this.bizCode, metaInfo.getBizCode())) {
            //biz code mismatch, do not overwrite current preset cache
            IOUtils.deleteFile(cacheItem);
            throw new ZipCacheException("ERROR_BIZ_MISMATCH");
        }

        // The newest existing row of the same name, in any state. A strictly newer build rejects
        // the package and an equal build is allowed. For example, a stored build of 200 rejects a
        // new build of 100 unless rollbackInfo is present.
        List<CacheInfo> candidate = getCacheInfo(metaInfo.getName(), null, null,1);
        if (rollbackInfo != null) {
            Logger.debug("Cache", "Rollback", "ignore check build time" );
        } else if (candidate != null && !candidate.isEmpty() && candidate.get(0).getBuildTime() > metaInfo.getBuildTime()) {
            IOUtils.deleteFile(cacheItem);
            throw new ZipCacheException("ERROR_OLD_VERSION");
        }
        int success = 0;
        // One ResInfo row per mapping entry, keyed by the entry's host and path. Only saved rows
        // count toward resCount.
        for (Map.Entry<String, MetaInfo.ResMetaInfo> resInfo : metaInfo.getMapping().entrySet()) {
            String url = UrlUtils.getHostAndPath(resInfo.getKey());
            ResInfo res = new ResInfo();
            res.setUrl(url);
            res.setCacheMd5(md5);
            // A per-resource expiry wins only when it is positive. For example, an entry with 0
            // and a package value of 3600 stores 3600.
            res.setExpireTime(resInfo.getValue().getExpires() > 0 ? resInfo.getValue().getExpires() : metaInfo.getExpires());
            // An empty path falls back to the host-and-path URL itself.
            res.setPath(TextUtils.isEmpty(resInfo.getValue().getPath()) ? url : resInfo.getValue().getPath());
            if (!res.save()) {
                Logger.debug("Cache", "Zip", "failed to save res: " + JSON.toJSONString(res));
            } else {
                success++;
            }
        }
        // The enable flag is not set here. It changes only through enableCache below.
        final CacheInfo cacheInfo = new CacheInfo();
        cacheInfo.setMd5(md5);
        cacheInfo.setBizCode(metaInfo.getBizCode());
        cacheInfo.setBuildTime(metaInfo.getBuildTime());
        cacheInfo.setExpireTime(metaInfo.getExpires());
        cacheInfo.setName(metaInfo.getName());
        cacheInfo.setVersion(metaInfo.getVersion());
        cacheInfo.setSize(IOUtils.sizeOf(cacheItem));
        cacheInfo.setTaskId(taskId);
        cacheInfo.setEnforce(enforce);
        cacheInfo.setSilent(silent);
        cacheInfo.setReleaseNote(remark);
        cacheInfo.setResCount(success);
        cacheInfo.setRollback(rollbackInfo != null);

        // A non-empty rollback description replaces the release note that was set above.
        if (rollbackInfo != null && !TextUtils.isEmpty(rollbackInfo.rollbackDesc)) {
            cacheInfo.setReleaseNote(rollbackInfo.rollbackDesc);
        }
        boolean indexSaved = cacheInfo.save();
        if (indexSaved) {
            // Once this row exists, every other disabled version of the name is uninstalled, so
            // only the newest pending package remains.
            List<CacheInfo> olds = getCacheInfo(metaInfo.getName(), null, false,0);
            for (CacheInfo old : olds) {
                if (TextUtils.equals(old.getMd5(), cacheInfo.getMd5())) {
                    continue;
                }
                uninstallCache(old);
            }
            // Silent and enforced packages are enabled at once, which uninstalls the currently
            // enabled version. The returned object's flag mirrors whether this md5 was the one
            // enabled.
            if (cacheInfo.isSilent() && cacheInfo.isEnforce()) {
                CacheInfo enabled = enableCache(cacheInfo.getName());
                cacheInfo.setEnable(enabled != null && TextUtils.equals(enabled.getMd5(), cacheInfo.getMd5()));
            }
        } else {
            // When the index save fails, the resource rows and directory for this md5 are removed,
            // so nothing orphaned remains.
            synchronized (LitePalSupport.class) {
                try {
                    LitePal.use(WVCacheDB.getInstance());
                    LitePal.deleteAll(ResInfo.class, "cacheMd5=?", md5);
                } finally {
                    LitePal.useDefault();
                }
            }
            IOUtils.deleteFile(cacheItem);
            throw new ZipCacheException("ERROR_SAVE_INDEX_ERROR");
        }
        return cacheInfo;
    }

    /**
     * Removal order is resource rows under the database switch, then the index row, then the
     * directory named by the md5.
     */
    private void uninstallCache(CacheInfo cacheInfo) {
        synchronized (LitePalSupport.class) {
            try {
                LitePal.use(WVCacheDB.getInstance());
                LitePal.deleteAll(ResInfo.class, "cacheMd5=?", cacheInfo.getMd5());
            } finally {
                LitePal.useDefault();
            }
        }
        cacheInfo.delete();
        IOUtils.deleteFile(new File(cacheRoot, cacheInfo.getMd5()));

        Logger.utEvent("Cache", "Zip", 19999, cacheInfo.getTaskId(), cacheInfo.getMd5(), "Uninstall",
                (Map) JSON.parseObject(JSON.toJSONString(cacheInfo), (Type) Map.class, new Feature[0]));
    }

    /**
     * Wraps JSONException in IOException so parseMetaInfo reports every read or parse failure as
     * ERROR_NO_META.
     */
    private MetaInfo readMetaInfo(File metaFile) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(metaFile);
            return JSONObject.parseObject(IOUtils.readToString(inputStream), MetaInfo.class);
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            IOUtils.close(inputStream);
        }
    }

    /**
     * Asks the update listener for a version. Each valid resource is then either reused when its
     * md5 is already indexed, or downloaded and installed. The result falls back to all disabled
     * rows when nothing new was found.
     */
    private List<CacheInfo> checkNew() {
        VersionInfo versionInfo = zipCacheListener != null ? zipCacheListener.checkNewVersion() : null;
        if (versionInfo == null) {
            return getCacheInfo(null, null, false, 0);
        }
        ZCacheVersion version = versionInfo.getVersion();
        if (version == null) {
            Logger.debug("Cache", "Zip", "invalid version info: " + JSON.toJSONString(versionInfo));
            return getCacheInfo(null, null, false, 0);
        }
        List<ZCacheVersion.ZipResource> resources = version.resourceList;
        if (resources == null || resources.isEmpty()) {
            Logger.debug("Cache", "Zip", "resourceList is empty");
            return getCacheInfo(null, null, false, 0);
        }
        List<CacheInfo> installed = null;
        String taskId = version.taskId;
        for (ZCacheVersion.ZipResource resource : resources) {
            // Entries that are null or lack an md5 are skipped and the other resources continue.
            if (resource == null || TextUtils.isEmpty(resource.cacheMd5)) {
                Logger.debug("Cache", "Zip", "invalid zip version info: " + JSON.toJSONString(resource));
                continue;
            }
            CacheInfo cacheInfo = getCacheInfoByName(resource.name);
            RollbackInfo rollbackInfo = resource.rollbackInfo;
            if (rollbackInfo != null) {
                // A rollback applies only when the enabled cache of that name carries the rollback
                // id as its task id. For example, id 42 must match taskId "42".
                if (cacheInfo == null || !TextUtils.equals(cacheInfo.getTaskId(), "" + rollbackInfo.id)) {
                    Logger.debug("Cache", "Rollback", "not match ignore");
                    continue;
                }
                Logger.debug("Cache", "Rollback", "rollback info: " + JSON.toJSONString(rollbackInfo));
            }
            // Uppercased to match installCache, which stores md5 values in uppercase.
            resource.cacheMd5 = resource.cacheMd5.toUpperCase();
            CacheInfo local = getCacheInfoByMd5(resource.cacheMd5);
            if (local != null) {
                String extInfo = "";
                // A disabled local copy is returned as pending. Rollback options are set on that
                // returned object, and it is not saved here.
                if (!local.isEnable()) {
                    if (rollbackInfo != null && rollbackInfo.rollbackOption != null) {
                        extInfo = " replace rollback option.";
                        local.setEnforce(rollbackInfo.rollbackOption.isEnforce());
                        local.setSilent(rollbackInfo.rollbackOption.isSilent());
                    }
                    if (installed == null) {
                        installed = new ArrayList<>();
                    }
                    installed.add(local);
                }
                Logger.debug("Cache", "Zip", resource.cacheMd5 + " already installed" + extInfo);
                continue;
            }
            Map<String, String> installReportInfo = new HashMap<>(4);
            installReportInfo.put("md", resource.cacheMd5);
            installReportInfo.put("version", resource.version);
            if (rollbackInfo != null) {
                installReportInfo.put("rollbackVersionId", String.valueOf(rollbackInfo.id));
            }
            // Empty when no enabled cache of this name exists. It is passed to every event for
            // this resource.
            String preTaskId = cacheInfo == null ? "" : cacheInfo.getTaskId();
            notifyZipCacheUpdateState("js_cache_download_start", JSONUtils.fromMap(installReportInfo).toJSONString(), taskId, preTaskId);

            String zipFile;
            try {
                // A failed download is reported with the error message and skipped. The remaining
                // resources continue.
                zipFile = ResRepository.getInstance().download(resource.cacheUrl);
                notifyZipCacheUpdateState("js_cache_download_success", JSONUtils.fromMap(installReportInfo).toJSONString(), taskId, preTaskId);
            } catch (Throwable tx) {
                Map<String, Object> ext = new HashMap<>();
                ext.put("error", tx.getMessage());
                if (rollbackInfo != null) {
                    ext.put("rollbackVersionId", String.valueOf(rollbackInfo.id));
                }
                Logger.utEvent("Cache", "Zip", 19999, taskId,
                        resource.cacheMd5, "ERROR_DOWNLOAD_ERROR", ext);
                notifyZipCacheUpdateState("js_cache_download_failed", JSONUtils.fromMap(installReportInfo).toJSONString(), taskId, preTaskId);
                continue;
            }
            // The version-level force and silent flags apply unless the rollback supplies its own
            // options inside toInstall.
            CacheInfo cache = toInstall(zipFile, taskId, preTaskId, resource.cacheMd5, resource.version,
                    version.isForceUpgrade(), version.isSilentUpgrade(), version.remark, rollbackInfo);
            if (cache != null) {
                if (installed == null) {
                    installed = new ArrayList<>();
                }
                installed.add(cache);
            }
            // Releases the repository's copy after each attempt, whether the install succeeded or
            // failed.
            ResRepository.getInstance().delete(resource.cacheUrl);
        }
        return installed == null || installed.isEmpty() ? getCacheInfo(null, null, false, 0) : installed;
    }

    /**
     * Installs a downloaded zip and reports the outcome. It returns the CacheInfo on success or
     * null on any Throwable, and the zip file is deleted either way.
     */
    private CacheInfo toInstall(String zipFilePath, String taskId, String preTaskId, String md5,String version,
                                boolean forceInstall,boolean slient, String releaseNote, RollbackInfo rollbackInfo){
        //use the rollback's own enforce and silent options when present
        if (rollbackInfo != null && rollbackInfo.rollbackOption != null) {
            Logger.debug("Cache", "Rollback", "replace rollback option");
            forceInstall  = rollbackInfo.rollbackOption.isEnforce();
            slient = rollbackInfo.rollbackOption.isSilent();
        }
        InputStream inputStream = null;
        File file = new File(zipFilePath);
        Map<String, String> resultPropertiesForReport = new HashMap<>(4);
        resultPropertiesForReport.put("md", md5);
        resultPropertiesForReport.put("version", version);
        if (rollbackInfo != null) {
            resultPropertiesForReport.put("rollbackVersionId", String.valueOf(rollbackInfo.id));
        }
        try {
            long mStart = SystemClock.elapsedRealtime();
            inputStream = new FileInputStream(file);
            CacheInfo installed = installCache(inputStream, md5, taskId, forceInstall, slient, releaseNote, rollbackInfo);
            Map<String, Object> results = (Map) JSON.parseObject(JSON.toJSONString(installed), (Type) Map.class, new Feature[0]);
            // The duration in milliseconds comes from elapsedRealtime, so wall-clock changes do
            // not skew it.
            results.put("install_duration", SystemClock.elapsedRealtime() - mStart);
            if (rollbackInfo != null) {
                results.put("rollbackVersionId", rollbackInfo.id);
            }
            Logger.utEvent("Cache", "Zip", 19999, taskId, installed.getMd5(), "SUCCESS", results);
            notifyZipCacheUpdateState("js_cache_install_success", JSONUtils.fromMap(resultPropertiesForReport).toJSONString(), taskId, preTaskId);
            return installed;
        } catch (Throwable tr) {
            Logger.utEvent("Cache", "Zip", 19999,
                    taskId, md5, tr instanceof ZipCacheException ? ((ZipCacheException) tr).getErrorCode() : "ERROR_INVALID_ZIP", null);
            notifyZipCacheUpdateState("js_cache_install_failed", JSONUtils.fromMap(resultPropertiesForReport).toJSONString(), taskId, preTaskId);
        } finally {
            file.delete();
            IOUtils.close(inputStream);
        }
        return null;
    }

    public File getCacheRoot() {
        return cacheRoot;
    }

    private void notifyZipCacheUpdateState(String event, String content, String nextTaskId, String preTaskId) {
        // Read into a local once, so a concurrent setter cannot change the listener between the
        // null check and the call. Exceptions thrown by the listener are swallowed so that
        // installs continue.
        IZipCacheUpdateListener listener = this.zipCacheListener;
        if (listener != null) {
            try {
                listener.onZipcacheRvent(event, content, nextTaskId, preTaskId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setZipCacheUpdateListener(IZipCacheUpdateListener listener){
        this.zipCacheListener = listener;
    }

    /**
     * manual is true only for loads started by fetchNow with a listener. changed holds the
     * installed, enabled or removed caches.
     */
    public interface ICacheListener {
        void onCacheStateChanged(boolean manual, List<CacheInfo> changed);
    }
}
