/*
 * Stand-in for the image library's CDN URL decider, which appends size and format suffixes for
 * the view. Images come from the run's own input here, so the URL is kept as it is.
 */
package com.taobao.tao.util;

import com.taobao.tao.image.ImageStrategyConfig;

public class ImageStrategyDecider {

    public static String decideUrl(String url, int width, int height, ImageStrategyConfig config) {
        return url;
    }
}
