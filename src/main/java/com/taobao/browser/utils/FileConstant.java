package com.taobao.browser.utils;

import android.webkit.MimeTypeMap;

/**
 * File kinds of downloads: the file suffix (".pdf") of a MIME type, and the MIME type of a suffix.
 */
public class FileConstant {
    /** The suffix, dot included, of a MIME type; "" when the type is unknown. */
    public static String getFileType(String mimeType) {
        String ext = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return ext == null ? "" : "." + ext;
    }

    public static String getMimeType(String fileType) {
        String ext = fileType == null ? "" : (fileType.startsWith(".") ? fileType.substring(1) : fileType);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return mime != null ? mime : "*/*";
    }
}
