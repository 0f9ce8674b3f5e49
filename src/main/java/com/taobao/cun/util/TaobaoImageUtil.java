/*
 * Rewrites image URLs on the Ali CDN so they load a right-sized, lower-quality and, where the
 * device allows, webp image. convertUrl trims the URL and returns it unchanged unless isCdnImage
 * accepts it. It then adds an "http:" scheme through genUrl, strips any size and quality suffix
 * the URL already has, and appends "_<w>x<h>q70.jpg" with each side rounded up to an entry of CDN.
 * Last, applyFormatStrategy appends the device format suffix. The screen density, the format
 * suffix and the two compiled patterns are static fields, filled on first use and kept from then
 * on.
 */
package com.taobao.cun.util;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 淘宝系图片地址转换工具类：仅处理阿里CDN域名下的图片，
 * 按展示尺寸选取CDN支持的最接近分辨率，降低图片质量，并按机型追加webp格式后缀。
 */

public class TaobaoImageUtil {
    /**
     * 阿里CDN支持分辨率列表 fid_640x640 fid_120x120的形式
     */
    private static final int[] CDN = new int[] { 16, 20, 24, 30, 32, 36, 40, 48, 50, 60, 64, 70, 72, 80,
        88, 90, 100, 110, 120, 125, 128, 130, 145, 160, 170, 180, 190, 200, 210, 220, 230, 234, 240, 250,
        270, 290, 300, 310, 315, 320, 336, 350, 360,  400, 430, 460, 468, 480, 490,  540, 560, 570, 580, 600,
        640, 670, 720, 728, 760, 960, 970 };

    // 默认图片质量70
    private final static String QUALITY = "q70.jpg";

    /**
     * 追加在URL末尾的图片格式后缀（webp或空）
     */
    private static String format = null;

    /**
     * 缓存的屏幕密度，未初始化时为负数
     */
    private static float mDip = -1.0F;

    /**
     * 将原始URL转换成CDN URL，提升下载速度
     * @param url 原始URL
     * @return CDN URL
     */
    public static String convertUrl(String url) {
        // A dip of 0 gives dipTopx(0) == 0, so the one-argument form appends only the quality
        // suffix and no size.
        return convertUrl(url, 0);
    }

    /**
     * 将原始URL转换成CDN URL，提升下载速度, 根据dip值返回
     * @param url 原始URL
     * @return CDN URL
     */
    public static String convertUrl(String url, int dip) {
        // The same pixel value is used for width and height. For example, 48 dp at density 2.0
        // gives (int)(96.5) == 96.
        int x = dipTopx(dip);
        return convertUrl(url, x, x);
    }

    /**
     * 将原始URL转换成CDN URL，提升下载速度, 根据像素值返回
     * @param url 原始URL
     * @return CDN URL
     */
    public static String converUrlByPixel(String url, int pixel) {
        return convertUrl(url, pixel, pixel);
    }

    /**
     * 将原始URL转换成CDN URL，提升下载速度
     *
     * @param url 原始URL
     * @param width 需要展示的图片的像素宽，为0则不指定分辨率
     * @param height 需要展示的图片的像素高，为0则不指定分辨率
     * @return CDN URL
     */
    public static String convertUrl(String url, int width, int height) {
        // A null or empty URL is returned as it is, before trim() could throw.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String cdnUrl = url.trim();

        // 若不是CDN的URL，直接返回
        if (!isCdnImage(cdnUrl)) {
            // URLs that are not on the CDN come back trimmed but otherwise untouched.
            return cdnUrl;
        }

        // The scheme is added before the size and quality suffixes are rewritten, and the format
        // suffix is added last so that it stays at the very end of the URL.
        cdnUrl = genUrl(cdnUrl);
        cdnUrl = applySizeQualityStrategy(cdnUrl, width, height);
        return applyFormatStrategy(cdnUrl);
    }

    /**
     * dip（dp）转换为像素.
     * @param dip dip(dp)
     * @return 像素px
     */
    private static int dipTopx(float dip) {
        // The negative start value marks the density as not yet read. It is read once from the
        // system resources and then reused for the life of the process.
        if (mDip < 0) {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

            // 屏幕密度
            mDip = displayMetrics.density;
        }
        // Adding 0.5 before truncating rounds positive results to the nearest pixel rather than
        // down.
        return (int) (dip * mDip + 0.5f);
    }

    /**
     * 转换图片格式
     * @param url 原图的URL
     * @return 转换格式后的URL
     */
    private static String applyFormatStrategy(String url) {
        // The choice is made once. An empty string also counts as decided, so the brand checks are
        // not run again on later calls.
        if (format == null) {
            // Android 4.2及以上且不属于排除品牌的设备使用webp格式
            format = android.os.Build.VERSION.SDK_INT >= 17
                             && !StringUtil.defaultIfBlank(Build.BRAND).toLowerCase().contains(
                "nokia") && !StringUtil.defaultIfBlank(Build.BRAND).toLowerCase().contains(
                "xiaomi") && !StringUtil.defaultIfBlank(Build.BRAND).toLowerCase().contains(
                "vivo") && !StringUtil.defaultIfBlank(Build.BRAND).toLowerCase().contains(
                "meizu") ? "_.webp" : "";
        }

        // The contains check stops a URL that already carries the suffix from getting it twice.
        if (!TextUtils.isEmpty(format) && !url.contains(format)) {
            url = url + format;
        }

        return url;
    }

    private static Pattern qualityPattern = null;
    private static Pattern sizePattern = null;

    /**
     * 转换图片分辨率, 并降低图片质量.
     * @param url 原图URL
     * @param width 宽, 为0则不指定分辨率
     * @param height 高，为0则不指定分辨率
     * @return 转换后的URL
     */
    private static String applySizeQualityStrategy(String url, int width, int height) {
        if (qualityPattern == null) {
            // The first alternative matches "q<n>s<n>.jpg". The second matches a suffix of the
            // form this class writes, "_[<w>x<h>]q<n>.jpg", with or without a following "_.webp".
            qualityPattern = Pattern.compile("q\\d+s\\d+\\.jpg|_(\\d+x\\d+)?q\\d+\\.jpg(_\\.webp)?", Pattern.CASE_INSENSITIVE);
        }

        if (sizePattern == null) {
            sizePattern = Pattern.compile("_\\d+x\\d+", Pattern.CASE_INSENSITIVE);
        }

        Matcher qualityMatcher = qualityPattern.matcher(url);

        // Existing "q<n>s<n>.jpg" segments, suffixes added by this class (with any webp suffix) and
        // "_<w>x<h>" segments are removed before the new suffix is added.
        if (qualityMatcher.find()) {
            url = qualityMatcher.replaceAll("");
        }

        Matcher sizeMatcher = sizePattern.matcher(url);

        if (sizeMatcher.find()) {
            url = sizeMatcher.replaceAll("");
        }

        // 如果外层控件没有给宽高，则只追加图片质量
        if (width == 0 || height == 0) {
            StringBuffer sb = new StringBuffer("_").append(QUALITY);
            return url + sb.toString();
        }

        // 图片宽高去找到cdn最接近的宽高值
        width = calculateImageSize(width);
        height = calculateImageSize(height);
        StringBuffer sb = new StringBuffer("_").append(width).append("x").append(height).append(QUALITY);
        return url + sb.toString();
    }

    private static int calculateImageSize(int px) {
        // Rounding up (isUp true) means the CDN returns at least the requested size, up to the
        // largest entry.
        int mCDNIndex = binarySearch(CDN, px, true);

        return CDN[mCDNIndex];
    }

    /**
     * 二分法找出最接近的分辨率下标
     */
    private static int binarySearch(int r[], int resolution, boolean isUp) {
        // Standard binary search over the sorted CDN table. An exact hit returns its index at
        // once.
        int lo = 0;
        int hi = r.length - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) / 2;

            if (resolution == r[mid]) {
                return mid;
            } else if (resolution < r[mid]) {
                hi = mid - 1;
            } else {
                lo = mid + 1;
            }
        }

        // 如果没找到，则退而求其次，取相邻的分辨率
        if (hi < 0) {
            return 0;
        }

        if (isUp) {
            // 此处hi < lo
            return (resolution > r[hi] && hi + 1 <= (r.length - 1)) ? hi + 1 : hi;
        } else {
            // After the loop r[hi] is below resolution, so this branch returns hi, the largest
            // entry smaller than the value.
            return (resolution < r[hi] && hi - 1 >= 0) ? hi - 1 : hi;
        }
    }

    /**
     * These strings are matched as substrings anywhere in the URL, path included, not only against
     * the host.
     */
    private static final String[] EXCLUDE_PATH = new String[] { "avatar", "a.tbcdn.cn", "b.tbcdn.cn","gqrcode.alcdn.com" };

    /**
     * 是否阿里的CDN图片
     * @param url 图片链接
     * @return 是否阿里的CDN图片
     */
    private static boolean isCdnImage(String url) {
        // Exclusion is checked first, so a URL such as one on a.tbcdn.cn, which also contains
        // ".tbcdn.cn", is treated as not on the CDN.
        if (isExcludeUrl(url)){
            return false;
        }

        return url.contains(".alicdn.com") || url.contains(".tbcdn.cn") || url.contains(".taobaocdn.net")
                       || url.contains(".taobaocdn.com") || url.contains(".wimg.taobao.com");
    }
    private static boolean isExcludeUrl(String url){
        // A null URL counts as excluded, so isCdnImage returns false for it.
        if (url==null){
            return true;
        }
        int length=EXCLUDE_PATH.length;
        for (int i=0;i<length;i++){
            if (url.contains(EXCLUDE_PATH[i])){
                return true;
            }
        }
        return false;
    }


    public static String genUrl(String url) {
        if (StringUtil.isBlank(url)) {
            return url;
        }

        if (url.startsWith("http:") || url.startsWith("https:")) {
            return url;
        }

        return "http:" + url;
    }

}
