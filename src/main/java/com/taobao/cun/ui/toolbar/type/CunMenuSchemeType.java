/*
 * Scheme names that CunIconTextView.setIconByUrl switches on. The text before "://" picks how the
 * rest of the source is loaded.
 */
package com.taobao.cun.ui.toolbar.type;

/**
 * iconSrc支持的类型
 */
public class CunMenuSchemeType {

    //本地图片
    public final static String SCHEME_LOCAL = "local";

    //base64
    public final static String SCHEME_BASE64 = "base64";

    // 网络图片
    public final static String SCHEME_HTTP = "http";
    /**
     * http and https take the same path, and the whole source string is handed to the photo
     * service.
     */
    public final static String SCHEME_HTTPS = "https";

    //iconfont字体的unicode
    public final static String SCHEME_ICONFONT = "iconfont";

    //目前ICON支持的字符
    public final static String SCHEME_TEXT= "text";

}
