/*
 * Stand-in for the image-URL strategy of the host framework (it rewrites CDN image URLs to sizes
 * and formats the device suits). Images are not fetched from a CDN here, so URLs stay as they are;
 * only the exclusion list the media bundle sets is kept.
 */
package com.taobao.tao.util;

public class TaobaoImageUrlStrategy {
    private static final TaobaoImageUrlStrategy INSTANCE = new TaobaoImageUrlStrategy();

    private String[] exactExcludeDomain = new String[0];

    public static TaobaoImageUrlStrategy getInstance() {
        return INSTANCE;
    }

    public void setExactExcludeDomain(String[] domains) {
        exactExcludeDomain = domains == null ? new String[0] : domains.clone();
    }
}
