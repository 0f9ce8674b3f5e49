/*
 * Holds process-wide map rendering resources and per-marker data in one lazily created instance.
 * Bitmaps and drawables sit in unbounded maps, and marker icon descriptors sit in a 20-entry LRU
 * cache. A HashMap holds info attached to each Marker, alongside one remembered store marker.
 * Image caches keep the first value stored for a key, while marker info is overwritten.
 * releaseCache and releaseMarkerCache empty separate groups, so clearing images leaves marker info
 * and the store marker in place.
 */
package com.alibaba.cun.assistant.module.home.map.manager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;

import java.util.HashMap;
import java.util.Map;

public class CunMapCacheManager {

    private static CunMapCacheManager instance;
    private Marker storeMarker;
    private Map<String, Bitmap> bitmapCache = new HashMap<>();
    private Map<String, Drawable> drawableCache = new HashMap<>();
    /**
     * The default sizeOf counts each entry as 1, so at most 20 descriptors are kept, and the least
     * recently used one is evicted first.
     */
    private LruCache<String, BitmapDescriptor> mLruCache = new LruCache<>(20);

    private Map<Marker, HashMap> markerInfoCache = new HashMap<>();

    public Marker getStoreMarker() {
        return storeMarker;
    }

    public void setStoreMarker(Marker storeMarker) {
        this.storeMarker = storeMarker;
    }

    private CunMapCacheManager() {

    }

    public static CunMapCacheManager getInstance() {
        if (instance == null)
            instance = new CunMapCacheManager();
        return instance;
    }

    public void releaseCache() {
        bitmapCache.clear();
        drawableCache.clear();
        mLruCache.evictAll();
    }

    public void releaseMarkerCache() {
        markerInfoCache.clear();
    }

    public HashMap getMarkerInfo(Marker marker) {
        return markerInfoCache.get(marker);
    }

    /**
     * Any existing entry for the same marker is replaced by the new data.
     */
    public void addMarkerInfo(Marker marker, HashMap data) {
        if (markerInfoCache.containsKey(marker)) {
            markerInfoCache.remove(marker);
        }
        markerInfoCache.put(marker, data);

    }

    public void removeMarkerInfo(Marker marker) {
        if (markerInfoCache.containsKey(marker)) {
            markerInfoCache.remove(marker);
        }
    }

    public boolean hasBitmapCache(String key) {
        // A key mapped to null counts as absent here.
        return bitmapCache.containsKey(key) && bitmapCache.get(key) != null;
    }

    public boolean hasDrawableCache(String key) {
        return drawableCache.containsKey(key) && drawableCache.get(key) != null;
    }

    public boolean hasBitmapDescriptor(String key) {
        return mLruCache.get(key) != null;
    }

    public BitmapDescriptor getBitmapDescriptor(String key) {
        return mLruCache.get(key);
    }

    public Bitmap getBitmapCache(String key) {
        if (bitmapCache.containsKey(key))
            return bitmapCache.get(key);
        return null;
    }

    public void addBitmapDescriptor(String key, BitmapDescriptor bitmapDescriptor) {
        if (key == null || bitmapDescriptor == null) return;
        // The lookup also marks an existing entry as recently used, and an existing descriptor is
        // never replaced.
        if (mLruCache.get(key) == null)
            mLruCache.put(key, bitmapDescriptor);

    }

    public void addBitmapCache(String key, Bitmap value) {
        // First write wins: a key already present, even with a null value, is left unchanged.
        if (!bitmapCache.containsKey(key))
            bitmapCache.put(key, value);
    }

    public void addDrawableCache(String key, Drawable value) {
        if (!drawableCache.containsKey(key))
            drawableCache.put(key, value);
    }

    public Drawable getDrawableCache(String key) {
        if (drawableCache.containsKey(key))
            return drawableCache.get(key);
        return null;
    }

}
