package com.taobao.cun.bundle.foundation.media.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.net.URLConnection;
import java.util.Locale;

/**
 * MIME types of files by their extension.
 */
public final class MIMETypeUtils {
    private static final String UNKNOWN_MIME_TYPE = "*/*";

    private MIMETypeUtils() {
    }

    /**
     * The extension without its leading dots and spaces, in lower case: " .PDF" gives "pdf".
     */
    @Nullable
    public static String correctFileExt(@Nullable String fileExt) {
        if (fileExt == null) {
            return null;
        }
        String ext = fileExt.trim();
        while (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        return ext.toLowerCase(Locale.ROOT);
    }

    /**
     * The MIME type of an extension given with its dot (".pdf"), or null when none is known.
     */
    @Nullable
    public static String getMIMETypeFromExt(@Nullable String dotExt) {
        String ext = correctFileExt(dotExt);
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = URLConnection.guessContentTypeFromName("file." + ext);
        }
        return mimeType;
    }

    public static boolean checkUnkownMIMEType(@Nullable String mimeType) {
        return TextUtils.isEmpty(mimeType) || UNKNOWN_MIME_TYPE.equals(mimeType);
    }

    public static boolean checkImageMIMEType(@Nullable String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }
}
