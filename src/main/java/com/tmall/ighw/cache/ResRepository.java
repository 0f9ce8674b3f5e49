/*
 * Serves resources by URL from an ordered chain of data sources built once from a
 * RepositoryConfig: zip, memory, disk, asset, raw, network and accs, each added only when enabled.
 * Every read goes through the private load, which asks each source in list order. A
 * DataSourceFilter built from the caller's type constants can skip a source or stop the search,
 * and the first hit is returned. A hit from a remote source is written back to every writeable
 * source, and each hit gets timing statistics. The public reads differ in the type lists they pass
 * and in whether a miss throws, logs or returns null; save, clear and delete fan out to the
 * writeable sources.
 */
package com.tmall.ighw.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.common.util.Util;
import com.alibaba.fastjson.JSON;
import com.tmall.ighw.cache.datasource.AccsDataSource;
import com.tmall.ighw.cache.datasource.AssetDataSource;
import com.tmall.ighw.cache.datasource.LocalDataSource;
import com.tmall.ighw.cache.datasource.MemDataSource;
import com.tmall.ighw.cache.datasource.RawResSource;
import com.tmall.ighw.cache.datasource.RemoteDataSource;
import com.tmall.ighw.cache.datasource.ZipCacheDataSource;
import com.tmall.ighw.common.functions.Func2;
import com.tmall.ighw.common.storage.IReadableStorage;
import com.tmall.ighw.common.storage.IWriteableStorage;
import com.tmall.ighw.common.utility.IOUtils;
import com.tmall.ighw.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ResRepository implements IWriteableStorage<String, ResourceItem> {

    /**
     * Volatile so the double-checked locking in init and getInstance cannot publish a partly
     * constructed repository to another thread.
     */
    private static volatile ResRepository INSTANCE;

    /**
     * Lookup order is the insertion order in the constructor, so an earlier source shadows later
     * ones for the same URL; only the constructor adds to this list.
     */
    private List<IReadableStorage<Request, ResourceItem>> dataSources;

    private Context mContext;

    /**
     * Needs the application context from ServiceProxyFactory, so the proxy must be registered
     * before the first init or getInstance call; otherwise an IllegalStateException is thrown and
     * no instance is stored.
     */
    private ResRepository(@NonNull RepositoryConfig config) {
        mContext = ServiceProxyFactory.getProxy().getApplicationContext();
        if (mContext == null) {
            throw new IllegalStateException("ServiceProxyFactory.registerProxy not init");
        }

        Logger.debug("Cache", "Config", "init config: " +
            JSON.toJSONString(config));
        dataSources = new ArrayList<>();
        // The zip source is added only when the process name equals the package name, i.e. in the
        // app's main process; in other processes it is absent even when enabled.
        if(mContext.getPackageName().equals(Util.getProcessName(mContext))){
            if (config.isEnableZipCache()) {
                // 配置用内置zip包代理
                dataSources.add(new ZipCacheDataSource());
            }
        }
        if (config.isEnableMemCache()) {
            dataSources.add(new MemDataSource(config.getMemCacheSize(),
                config.getMemCacheSingleMaxSize()));
        }
        if (config.isEnableDiskCache()) {
            dataSources.add(new LocalDataSource(mContext, config.getDiskCacheSize()));
        }

        if (config.isEnableAssetCache()) {
            dataSources.add(new AssetDataSource(mContext));
        }

        if (config.isEnableRawCache()) {
            dataSources.add(new RawResSource(mContext));
        }

        // Network and accs come last, so they are reached only after every earlier source missed
        // or was skipped.
        if (config.isEnableNetworkCache()) {
            dataSources.add(new RemoteDataSource(mContext,
                config.getRetryTimes(), config.getConnTime(),
                config.getReadTime(), config.isFollowRedirects()));
        }

        if (config.isEnableAccsCache()) {
            dataSources.add(new AccsDataSource(mContext));
        }
    }

    /**
     * 初始化配置
     */
    public static void init(RepositoryConfig config) {
        // Only the first call builds the instance; a later init, or an init after getInstance
        // already built one with defaults, has its config ignored.
        if (INSTANCE == null) {
            synchronized (ResRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ResRepository(config);
                }
            }
        }
    }

    /**
     * Falls back to RepositoryConfig.getDefault() when init has not run yet.
     */
    public static ResRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (ResRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ResRepository(RepositoryConfig.getDefault());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public ResourceItem get(@NonNull String key) throws IOException {
        // The filter is built from every type constant except TYPE_ACCS; its verdict for each
        // source decides which ones load actually queries.
        return load(new Request(key), new DataSourceFilter(mContext, Arrays.asList(
            ResourceItem.TYPE_NETWORK, ResourceItem.TYPE_ASSET, ResourceItem.TYPE_DISK,
            ResourceItem.TYPE_MEM, ResourceItem.TYPE_RAW, ResourceItem.TYPE_ZIP
        )));
    }

    /**
     * Tries every writeable source even after one succeeds, because |= does not short-circuit;
     * returns true if at least one reported success, and false when no source is writeable.
     */
    @Override
    public boolean save(@NonNull String key, ResourceItem value) {
        boolean result = false;
        final Request request = new Request(key);
        for (IReadableStorage<Request, ResourceItem> item : dataSources) {
            if (item instanceof IWriteableStorage) {
                result |= ((IWriteableStorage) item).save(request, value);
            }
        }
        return result;
    }

    /**
     * Same fan-out as save: each writeable source is cleared and the results are ORed.
     */
    @Override
    public boolean clear() {
        boolean result = false;
        for (IReadableStorage<Request, ResourceItem> item : dataSources) {
            if (item instanceof IWriteableStorage) {
                result |= ((IWriteableStorage) item).clear();
            }
        }
        return result;
    }

    /**
     * One Request built from the key is removed from every writeable source, and the results are
     * ORed.
     */
    @Override
    public boolean delete(@NonNull String key) {
        boolean result = false;
        final Request request = new Request(key);
        for (IReadableStorage<Request, ResourceItem> item : dataSources) {
            if (item instanceof IWriteableStorage) {
                result |= ((IWriteableStorage) item).delete(request);
            }
        }
        return result;
    }

    /**
     * 查找离线（硬盘）缓存
     *
     * @throws IOException 没有有效资源文件
     */
    public String loadDiskCache(String url) throws IOException {
        // A null or empty URL is reported as an IOException rather than null, the same way as a
        // miss below.
        if (TextUtils.isEmpty(url)) {
            throw new IOException("url is empty");
        }

        // The filter here is built from the disk and zip types only.
        ResourceItem item = load(new Request(url), new DataSourceFilter(mContext,
            Arrays.asList(ResourceItem.TYPE_DISK, ResourceItem.TYPE_ZIP)));
        // A miss is logged as res_mismatch and turned into an IOException, so callers never
        // receive a null path.
        if (item == null) {
            Logger.utEvent("Cache", "Downloader", 19999,
                "res_mismatch", url, null, null);
            throw new IOException("failed to download");
        }
        Logger.utEvent("Cache", "Downloader", 19999,
            "res_match", url, null, item.toArgs());
        // close input stream, because we only care path
        IOUtils.closeQuietly(item.getInputStream());
        return item.getPath();
    }

    /**
     * 下载资源
     *
     * @param url 文件网络请求地址
     *
     * @return 文件本地路径
     *
     * @throws IOException 没有有效资源文件
     */
    public String download(String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("url is empty");
        }

        // Like loadDiskCache but adds TYPE_ACCS and passes true as the filter's third argument; an
        // accs hit counts as remote, so load saves it to the writeable sources before the path is
        // returned here.
        ResourceItem item = load(new Request(url), new DataSourceFilter(mContext, Arrays.asList(
            ResourceItem.TYPE_ACCS, ResourceItem.TYPE_DISK, ResourceItem.TYPE_ZIP
        ), true));
        if (item == null) {
            Logger.utEvent("Cache", "Downloader", 19999,
                "res_mismatch", url, null, null);
            throw new IOException("failed to download");
        }
        Logger.utEvent("Cache", "Downloader", 19999,
            "res_match", url, null, item.toArgs());
        // close input stream, because we only care path
        IOUtils.closeQuietly(item.getInputStream());
        return item.getPath();
    }

    /**
     * load local cache, don't download online resource
     */
    public ResourceItem loadLocalCache(String url) {
        // Unlike loadDiskCache, an empty URL or a failed lookup yields null; IOExceptions from the
        // sources are only logged at debug level.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        ResourceItem target = null;
        try {
            target = load(new Request(url), new DataSourceFilter(mContext,
                Arrays.asList(ResourceItem.TYPE_ASSET, ResourceItem.TYPE_DISK,
                    ResourceItem.TYPE_MEM, ResourceItem.TYPE_RAW, ResourceItem.TYPE_ZIP)));
            if (target != null) {
                Logger.utEvent("Cache", "Query", 19999,
                    "res_match", url, null, target.toArgs());
            } else {
                Logger.utEvent("Cache", "Query", 19999,
                    "res_mismatch", url, null, null);
            }
        } catch (IOException e) {
            Logger.debug("Cache", "Query",
                String.format("res mismatch %s, reason: %s", url, e.getMessage()));
        }
        return target;
    }

    /**
     * Shorthand that passes null method and headers straight into the Request.
     */
    public ResourceItem httpRequest(String url) {
        return httpRequest(url, null, null);
    }

    /**
     * Uses the same type list as get, but logs the outcome and returns null on a miss or
     * IOException instead of throwing; the URL is not checked for emptiness here.
     */
    public ResourceItem httpRequest(String url, String method, Map<String, String> headers) {
        ResourceItem target = null;
        try {
            target = load(new Request(url, method, headers), new DataSourceFilter(mContext,
                Arrays.asList(ResourceItem.TYPE_NETWORK, ResourceItem.TYPE_ASSET,
                    ResourceItem.TYPE_DISK, ResourceItem.TYPE_MEM, ResourceItem.TYPE_RAW,
                    ResourceItem.TYPE_ZIP)));
            if (target != null) {
                Logger.utEvent("Cache", "Http", 19999,
                    "res_match", url, null, target.toArgs());
            } else {
                Logger.utEvent("Cache", "Http", 19999,
                    "res_mismatch", url, null, null);
            }
        } catch (IOException e) {
            Logger.debug("Cache", "Http",
                String.format("res mismatch %s, reason: %s", url, e.getMessage()));
        }
        return target;
    }

    /**
     * Core lookup shared by every public read; returns the first non-null item in source order, or
     * null.
     */
    private ResourceItem load(Request request,
                              Func2<IReadableStorage<Request, ResourceItem>, String, InterceptState> filter)
        throws IOException {
        // The stored cost covers the whole walk, including write-back; e.g. a start at 1000 ms and
        // a hit stamped at 1250 ms gives costTime 250.
        long start = System.currentTimeMillis();
        for (IReadableStorage<Request, ResourceItem> item : dataSources) {
            // A null filter queries every source; otherwise BREAK ends the whole search with null,
            // CONTINUE skips this source, and any other state falls through to querying it.
            if (filter != null) {
                InterceptState filterResult = filter.call(item, request.getUrl());
                switch (filterResult) {
                    case BREAK:
                        return null;
                    case CONTINUE:
                        continue;
                }
            }

            // An IOException from a source leaves load at once, so later sources are not tried for
            // this request.
            ResourceItem res = item.get(request);
            if (res != null) {
                // Write-back happens only for network or accs hits, so a later lookup can be
                // answered by a local source that stored the item.
                if (ResourceItem.isRemoteDataSource(item.getStorageId())) {
                    for (IReadableStorage<Request, ResourceItem> saveTarget : dataSources) {
                        if (saveTarget instanceof IWriteableStorage) {
                            ((IWriteableStorage<Request, ResourceItem>) saveTarget).save(request,
                                res);
                        }
                    }
                }
                // 记录加载统计信息
                res.setStatistics(ResStatistics.create(request.getUrl(),
                    System.currentTimeMillis() - start));
                return res;
            }
        }
        // Reached when every source was skipped or returned null.
        return null;
    }

    @Override
    public int getStorageId() {
        return 0;
    }


}
