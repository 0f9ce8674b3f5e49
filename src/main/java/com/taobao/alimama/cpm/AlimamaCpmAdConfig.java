/*
 * Holds the options for CPM ad loading: image download and target size, cache and image
 * serialization, empty-ad tolerance, image strategy, and the login and URL navigation hooks. All
 * fields are public and mutable. The static instance is a single default-configured object shared
 * within the package.
 */
package com.taobao.alimama.cpm;

import com.taobao.alimama.services.IUrlNavService;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.utils.ILoginInfoGetter;

import java.util.HashMap;
import java.util.Map;

public class AlimamaCpmAdConfig {

    public boolean isNeedDownloadImage = false;
    public boolean isNeedRetryImageOnUpdate = true;
    public boolean isNeedUpdateAdOnInit = true;
    public boolean isNeedSerializeCache = true;
    public boolean isNeedSerializeImage = true;
    public boolean isAllowEmptyAd = false;
    /**
     * -1 means no target size; only the three-argument constructor sets width and height.
     */
    public int bitmapTargetWidth = -1;
    public int bitmapTargetHeight = -1;
    public ImageStrategyConfig imageConfig = null;
    public String bizId = null;
    public ILoginInfoGetter loginInfoGetter = null;
    public IUrlNavService urlNavService = null;
    static final AlimamaCpmAdConfig instance = new AlimamaCpmAdConfig();

    public AlimamaCpmAdConfig() {
    }

    /**
     * Sets the target size and image strategy and turns image download on; every other option
     * keeps the default from the field initializers.
     */
    public AlimamaCpmAdConfig(int width, int height, ImageStrategyConfig imageStrategyConfig) {
        this();
        isNeedDownloadImage = true;
        bitmapTargetWidth = width;
        bitmapTargetHeight = height;
        imageConfig = imageStrategyConfig;
    }

    /**
     * Flattens the options to strings for reporting. Objects go through String.valueOf, so unset
     * ones appear as "null". bizId is left out.
     */
    Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>(8);
        map.put("isNeedDownloadImage", String.valueOf(isNeedDownloadImage));
        map.put("isNeedRetryImageOnUpdate", String.valueOf(isNeedRetryImageOnUpdate));
        map.put("isNeedUpdateAdOnInit", String.valueOf(isNeedUpdateAdOnInit));
        map.put("isNeedSerializeCache", String.valueOf(isNeedSerializeCache));
        map.put("isNeedSerializeImage", String.valueOf(isNeedSerializeImage));
        map.put("isAllowEmptyAd", String.valueOf(isAllowEmptyAd));
        map.put("bitmapTargetWidth", String.valueOf(bitmapTargetWidth));
        map.put("bitmapTargetHeight", String.valueOf(bitmapTargetHeight));
        map.put("imageConfig", String.valueOf(imageConfig));
        map.put("loginInfoGetter", String.valueOf(loginInfoGetter));
        map.put("urlNavService", String.valueOf(urlNavService));
        return map;
    }
}
