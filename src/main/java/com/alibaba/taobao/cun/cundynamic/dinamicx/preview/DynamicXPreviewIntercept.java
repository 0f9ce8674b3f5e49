/*
 * Catches scanned QR results that point at the homepage preview page and routes them to the in-app
 * dinamicx/main page instead. It returns true to mark the result handled; any other URL returns
 * false.
 */
package com.alibaba.taobao.cun.cundynamic.dinamicx.preview;

import android.net.Uri;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.qrcode.QrcodeResultIntercept;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

public class DynamicXPreviewIntercept implements QrcodeResultIntercept {


    @Override
    public boolean doIntercept(String url) {
        String param;
        boolean flag = false;
        flag = url.contains("m.taobao.com/homepage/preview.htm");
        if (flag) {
            param = Uri.parse(url).getQueryParameter("previewParam");
            UrlBuilder urlBuilder = new UrlBuilder();
            urlBuilder.setHost("dinamicx/main");
            if (StringUtil.isNotBlank(param)) {
                // Keeps only the text after the first '=', so "id=42" becomes "42"; with no '=',
                // indexOf gives -1 and the whole value is kept.
                param = param.substring(param.indexOf("=") + 1);
                urlBuilder.addParam("previewParam", param);
            }
            BundlePlatform.route(BundlePlatform.getContext(), urlBuilder.build(), null);
        }
        return flag;
    }
}
