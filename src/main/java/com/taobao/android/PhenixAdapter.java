/*
 * Wraps a Phenix instance behind AliImageInterface so callers can configure and load images
 * through the adapter types. Configuration, builder and cache methods forward straight to the
 * wrapped instance and return its results unchanged. Each createCreator and load call wraps the
 * returned PhenixCreator in a new PhenixCreatorAdapter, which keeps the request chain on the
 * adapter interfaces. Apart from the final phenix reference the adapter holds no state, so any
 * call order comes from the wrapped instance.
 */
package com.taobao.android;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.builder.BitmapPoolBuilder;
import com.taobao.phenix.builder.BytesPoolBuilder;
import com.taobao.phenix.builder.DiskCacheBuilder;
import com.taobao.phenix.builder.FileLoaderBuilder;
import com.taobao.phenix.builder.HttpLoaderBuilder;
import com.taobao.phenix.builder.MemCacheBuilder;
import com.taobao.phenix.builder.SchedulerBuilder;
import com.taobao.phenix.cache.CacheKeyInspector;
import com.taobao.phenix.chain.ImageDecodingListener;
import com.taobao.phenix.decode.EncodedDataInspector;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.ImageInfo;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.PrefetchCreator;
import com.taobao.phenix.loader.LocalSchemeHandler;
import com.taobao.phenix.request.ImageFlowMonitor;
import com.taobao.phenix.strategy.ModuleStrategySupplier;

import java.util.List;

public class PhenixAdapter implements AliImageInterface {

    /**
     * Set once in the constructor. Every instance method forwards to it, so a null here fails with
     * NullPointerException on first use.
     */
    private final Phenix phenix;

    public PhenixAdapter(Phenix phenix) {
        this.phenix = phenix;
    }


    /**
     * Static and independent of the wrapped instance. The value comes from Phenix.a() rather than
     * the phenix field, so it need not be the instance this adapter wraps.
     */
    public static Phenix getPhenix() {
        return Phenix.a();
    }


    public boolean isGenericTypeCheckEnabled() {
        return phenix.isGenericTypeCheckEnabled();
    }

    public void setGenericTypeCheckEnabled(boolean enabled) {
        phenix.J(enabled);

    }

    public Context applicationContext() {
        return phenix.applicationContext();
    }

    public EncodedDataInspector getEncodedDataInspector() {
        return phenix.a_10();
    }

    public void setCacheKeyInspector(CacheKeyInspector cacheKeyInspector) {
        phenix.a(cacheKeyInspector);
    }

    public void setFlowMonitor(ImageFlowMonitor flowMonitor) {
        phenix.a(flowMonitor);
    }

    public void setStrategySupplier(ModuleStrategySupplier strategySupplier) {
        phenix.a(strategySupplier);
    }

    public void setEncodedDataInspector(EncodedDataInspector encodedDataInspector) {
        phenix.a(encodedDataInspector);
    }

    public boolean registerLocalSchemeHandler(LocalSchemeHandler handler) {
        return phenix.a(handler);
    }

    public boolean unregisterLocalSchemeHandler(LocalSchemeHandler handler) {
        return phenix.b(handler);
    }

    public List<LocalSchemeHandler> getLocalSchemeHandlers() {
        return phenix.u();
    }

    /**
     * These builder getters and the two pool getters below return whatever the wrapped instance
     * hands back, without wrapping it in an adapter.
     */
    public MemCacheBuilder memCacheBuilder() {
        return phenix.memCacheBuilder();
    }


    public DiskCacheBuilder diskCacheBuilder() {
        return phenix.diskCacheBuilder();
    }


    public FileLoaderBuilder fileLoaderBuilder() {
        return phenix.fileLoaderBuilder();
    }


    public SchedulerBuilder schedulerBuilder() {
        return phenix.schedulerBuilder();
    }


    public HttpLoaderBuilder httpLoaderBuilder() {
        return phenix.httpLoaderBuilder();
    }


    public BytesPoolBuilder getBytesPoolBuilder() {
        return phenix.a_11();
    }


    public BitmapPoolBuilder getBitmapPoolBuilder() {
        return phenix.a_12();
    }


    /**
     * Returns the Phenix object from the wrapped call rather than this adapter, so chained calls
     * after init continue on the raw Phenix API.
     */
    public Phenix init(Context context) {
        return phenix.a(context);
    }


    public void build() {
        phenix.build();
    }


    public Phenix setLogEnabled(boolean enabled) {
        return phenix.a(enabled);
    }


    public Phenix setMonitorEnabled(boolean enabled) {
        return phenix.b(enabled);
    }


    /**
     * Each createCreator overload and load builds a new PhenixCreatorAdapter around the returned
     * creator, so two calls never share one adapter object.
     */
    public AliImageCreatorInterface createCreator(String wrappedUrl, String bizId, CacheKeyInspector cki) {
        return new PhenixCreatorAdapter(phenix.a(wrappedUrl, bizId, cki));
    }


    public AliImageCreatorInterface createCreator(String url, CacheKeyInspector cki) {
        return new PhenixCreatorAdapter(phenix.a(url, cki));
    }


    /**
     * Both parameters are Strings, so a swapped bizId and URL still compiles. The order must match
     * what the wrapped two-argument call expects.
     */
    public AliImageCreatorInterface createCreator(String bizId, String originUrl) {
        return new PhenixCreatorAdapter(phenix.a(bizId, originUrl));
    }


    @Override
    public AliImageCreatorInterface load(String url) {
        return new PhenixCreatorAdapter(phenix.a_13(url));
    }

    /**
     * Unlike createCreator, this returns the raw PrefetchCreator without an adapter.
     */
    public PrefetchCreator createPrefetch(String bizId, List<String> urls) {
        return phenix.a(bizId, urls);
    }


    public boolean setAllowCache(String cacheKey, boolean alloWcache) {
        return phenix.b(cacheKey, alloWcache);
    }


    public boolean removeKey(String bizId, String cacheKey) {
        return phenix.g(bizId, cacheKey);
    }


    @Deprecated
    public void removeCacheEntry(String originUrl) {
        phenix.au(originUrl);
    }


    public void clearAll() {
        phenix.clearAll();
    }


    @Deprecated
    public void cancelTicket(PhenixTicket ticket) {
        phenix.a(ticket);
    }



    @Deprecated
    public BitmapDrawable getCachedDrawable(String cacheKey) {
        return phenix.a_14(cacheKey);
    }


    /**
     * Passes all four arguments through unchanged and returns the wrapped call's ResponseData.
     * asyncEnabled is not read here.
     */
    public ResponseData fetchData(String originUrl, String cacheKey, int bizType, boolean asyncEnabled) {
        return phenix.a(originUrl, cacheKey, bizType, asyncEnabled);

    }


    @Deprecated
    public List<ImageInfo> getImageInfos(String bizId) {
        return phenix.d(bizId);
    }


    public void setDecodingListener(ImageDecodingListener decodingListener) {
        phenix.a(decodingListener);
    }


    @Deprecated
    public void shutdown() {
        phenix.shutdown();
    }



}
