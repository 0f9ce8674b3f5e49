/*
 * Rewrites Phenix cache keys for URLs that ExPhenixSchemeType recognises as photo-id schemes, and
 * leaves every other URL with the key Phenix proposed. Both key hooks parse the URL into an
 * IPhotoIdBean through generatePhotoIdBean and ask that bean for the key. Any exception while
 * building the bean is logged and the original key is returned, so a malformed photo URL falls
 * back to default caching rather than failing the load.
 */
package com.taobao.cun.bundle.foundation.media.phenix;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.bundle.foundation.media.bean.PhotoIdBeanParser;
import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.bean.photoprocessor.PhotoIdBeanParserParameter;
import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.NumberUtil;
import com.taobao.cun.util.StringUtil;
import com.taobao.phenix.cache.CacheKeyInspector;
import com.taobao.phenix.request.SchemeInfo;

public class CacheKeyGenerator extends CacheKeyInspector{
    @Override
    public String inspectMemoryCacheKey(String url, String originKey) {
        ExPhenixSchemeType schemeType = ExPhenixSchemeType.getPhotoIdScheme(url);
        if (schemeType == null){
            return originKey;
        }
        try{
            // The original key is passed in so the requested display size is part of the bean,
            // which lets memory keys differ per display size of the same photo.
            IPhotoIdBean photoIdBean = generatePhotoIdBean(url, originKey);
            return photoIdBean.getMemCacheKey();
        }
        catch (Exception ex){
            Logger.log(ex);
        }
        return originKey;
    }

    @Override
    public String inspectDiskCacheKey(String url, String originKey) {
        ExPhenixSchemeType schemeType = ExPhenixSchemeType.getPhotoIdScheme(url);
        if (schemeType == null){
            return originKey;
        }
        try{
            // With a null origin key no expected size is set, so all requested sizes of one photo
            // share a disk key; only the first element of the returned pair is used.
            IPhotoIdBean photoIdBean = generatePhotoIdBean(url, null);
            return photoIdBean.getDiskCacheKey().first;
        }
        catch (Exception ex){
            Logger.log(ex);
        }
        return originKey;
    }

    private IPhotoIdBean generatePhotoIdBean(@NonNull String url, @Nullable String originKey){
        String keyPrefix = null;

        SchemeInfo info = SchemeInfo.parse(url);

        PhotoIdBeanParserParameter.Builder parameterBuilder = new PhotoIdBeanParserParameter.Builder();

        // cdnSize
        if (info.isNetworkUri() && info.isCdnSize){
            // For network URLs that carry a CDN size, that width and height become the raw photo
            // size.
            parameterBuilder.setRawPhotoSize(new PhotoSize(info.width, info.height));
        }

        // baseName
        keyPrefix = StringUtil.defaultIfEmpty(info.baseName);

        // expectSize: packed as (width << 16 | height) after the base name
        if (!TextUtils.isEmpty(originKey) && originKey.length() > keyPrefix.length()){
            // Only the base name's length is stripped, so originKey is assumed to start with the
            // base name. Example: base name "abc" and key "abc13107600" give 13107600 = 200 << 16
            // | 400, which is width 200 and height 400; text that does not parse falls back to 0,
            // giving a 0 x 0 size.
            String sizeString = originKey.substring(keyPrefix.length());
            int sizeValue = NumberUtil.parseInt(sizeString, 0);
            parameterBuilder.setPhotoSize(new PhotoSize(sizeValue >>> 16, sizeValue & 0xFFFF));
        }

        parameterBuilder.setSchemeInfo(info);

        return PhotoIdBeanParser.parseToPhotoIdBean(url, parameterBuilder.build());
    }

    @Override
    public int inspectDiskCacheCatalog(String url, int catalog){
        return catalog;
    }
}
