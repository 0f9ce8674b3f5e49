/*
 * Builds a download address for a stored file id. Ids that are already full HTTP addresses pass
 * through unchanged. Otherwise a parameter map that includes the session token is serialized to
 * JSON, Base64-encoded, URL-encoded and appended as the token query value.
 */
package com.taobao.cun.bundle.foundation.media.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.browser.utils.SimpleMethodUtils;
import com.taobao.cun.util.Base64;
import com.taobao.cun.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class CrmCompatUtils {
    /**
     * Throws so that the utility holder is never instantiated, even by reflection.
     */
    private CrmCompatUtils() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    private static final String TAG = "CrmCompatUtils";

    /**
     * 如果图片id是完整的 http 图片路径（通过
     * {@link SimpleMethodUtils#isHttpUrl(String)}去判断），直接返回，否则返回带 token 的下载地址
     * 
     * @param newFileId
     *            新的图片id
     * @param fileName
     * @param fileExt
     * @param isCompress
     * @param width
     * @param height
     * @return
     */
    public static String getDynamicUrl(String newFileId, String fileName,
            String fileExt, boolean isCompress, int width, int height) {
        if (SimpleMethodUtils.isHttpUrl(newFileId)) {
            return newFileId;
        }
        // Initial capacity 10 fits the nine entries at most that are put below.
        Map<String, Object> map = new HashMap<>(10);
        map.put("check", "token");
        String token = BundlePlatform.getService(CommonAccountService.class).getSessionToken();
        // An empty token fails fast only in debug mode; other builds carry on and sign with the
        // empty value.
        if (TextUtils.isEmpty(token) && CunAppContext.isDebugMode()) {
            throw new IllegalStateException("the access token shouldn't be empty!");
        }
        map.put("sign", token);
        map.put("from", "tfs");
        map.put("fileId", newFileId);
        map.put("fileName", fileName);
        map.put("fileExt", fileExt);
        // The compress flag is always sent, but width and height are added only when it is true.
        map.put("isImageCompress", isCompress);
        if (isCompress) {
            map.put("width", width);
            map.put("height", height);
        }

        String encode = "https://media-files.example/secfile/download.do?token=";
        try {
            // Encoding order matters: Base64 output can contain '+', '/' and '=', and URL encoding
            // escapes them so the value survives as one query parameter.
            encode += URLEncoder.encode(Base64.encode(JSON.toJSONString(map).getBytes()),
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "URLEncoder.encode error", e);
        }

        return encode;
    }
}
