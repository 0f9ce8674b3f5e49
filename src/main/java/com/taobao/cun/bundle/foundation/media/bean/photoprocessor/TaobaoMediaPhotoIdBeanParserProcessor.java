/*
 * Turns http and https photo id strings into a RemotePhotoIdBean and refuses every local scheme.
 * parseToPhotoIdBean classifies the string and passes it to parseToRemotePhotoIdBean. That method
 * picks a file id from an exclude list, a customkey query value or the SchemeInfo base name. It
 * hashes that file id with MD5 into the photo id, then fills in sizes, the extension and the
 * global encrypt flag. The static URL, size and hashing helpers below share no state.
 */
package com.taobao.cun.bundle.foundation.media.bean.photoprocessor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.bundle.foundation.media.bean.UrlDecomposeBean;
import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.bean.photo.RemotePhotoIdBean;
import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.manager.MediaGlobalManager;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.MD5Helper;
import com.taobao.phenix.request.SchemeInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * <p/>
 * 处理 http，https scheme 开头的 PhotoIdStr
 */
public class TaobaoMediaPhotoIdBeanParserProcessor implements IPhotoIdBeanParserProcessor {

    @Override
    public boolean isSupported(@NonNull String photoIdStr) {
        ExPhenixSchemeType photoIdScheme = ExPhenixSchemeType.getPhotoIdScheme(photoIdStr);
        // A null scheme gives false without throwing, because each right-hand test is an equality
        // comparison.
        return photoIdScheme != null & (photoIdScheme == ExPhenixSchemeType.HTTP ||
                photoIdScheme == ExPhenixSchemeType.HTTPS);
    }

    @Override
    @NonNull
    public IPhotoIdBean parseToPhotoIdBean(@NonNull String photoIdStr, @Nullable PhotoIdBeanParserParameter parameter) throws IllegalParserException {
        ExPhenixSchemeType photoIdScheme = ExPhenixSchemeType.getPhotoIdScheme(photoIdStr);
        if (photoIdScheme == null) {
            throw new IllegalParserException("the photoId should have a corresponding ExPhenixSchemeType, and the illegal photoIdStr is " + photoIdStr);
        }
        IPhotoIdBean photoIdBean = null;
        switch (photoIdScheme) {
            case FILE:
            case FILEN:
            case FILES:
            case MEDIA:
                // Local schemes belong to BaseMediaPhotoIdBeanParserProcessor, so they are
                // rejected here even though they are recognised.
                throw new IllegalParserException("the photoIdBean parser in CunMedia bundle shouldn't process file filen files or media scheme photoIdStr, and the illegal photoIdStr is " + photoIdStr);
            case HTTP:
            case HTTPS:
                photoIdBean = parseToRemotePhotoIdBean(photoIdStr, photoIdScheme, parameter);
                break;
            default:
                throw new IllegalParserException(String.format(Locale.getDefault(), "unknown exception, don't support current ExPhenixSchemeType, " +
                        "and the phenixScheme is %s and the photoId is %s", photoIdScheme.toString(), photoIdStr));
        }
        return photoIdBean;
    }

    private static RemotePhotoIdBean parseToRemotePhotoIdBean(@NonNull String photoIdStr, @NonNull ExPhenixSchemeType scheme, @Nullable PhotoIdBeanParserParameter parameter) {
        // A SchemeInfo passed in the parameter avoids parsing the string a second time. Otherwise
        // the string is parsed here.
        SchemeInfo schemeInfo;
        if (parameter != null && parameter.getSchemeInfo() != null) {
            schemeInfo = parameter.getSchemeInfo();
        } else {
            schemeInfo = SchemeInfo.parse(photoIdStr);
        }
        RemotePhotoIdBean.Builder builder = new RemotePhotoIdBean.Builder();
        builder.setOriginPhotoId(photoIdStr).setPhotoIdScheme(scheme);
        String fileId;
        // The file id type stays GENERAL unless the customkey branch reads a fileidtype value.
        FileIdType fileIdType = FileIdType.GENERAL;
        String photoId;
        // contains matches the text anywhere in the string, not only as a query key. The exclude
        // branch is checked before the customkey branch.
        if (photoIdStr.contains("exclude")) {
            UrlDecomposeBean uent = new UrlDecomposeBean(photoIdStr);
            String excludeStr = uent.obtainValueByKey("exclude");
            List<String> excludeKeys = new LinkedList<>();
            excludeKeys.add("exclude");
            uent.excludeKeys(excludeKeys);
            // The standard URL drops only the exclude key. The keys named in its value, split on
            // '-', are removed afterwards for the file id alone. For example, exclude=w-h removes
            // w and h as well.
            builder.setStandardUrl(uent.toString());
            Collections.addAll(excludeKeys, excludeStr.split("-"));
            uent.excludeKeys(excludeKeys);
            fileId = scheme.crop(uent.toString());
        } else if (photoIdStr.contains("customkey")) {
            UrlDecomposeBean uent = new UrlDecomposeBean(photoIdStr);
            String fileIdTypeStr = uent.getValueByKey("fileidtype");
            if (!TextUtils.isEmpty(fileIdTypeStr)) {
                // An unparseable fileidtype is logged and leaves type 0, which is then passed to
                // FileIdType.ofFileIdType. An empty value keeps GENERAL.
                int type = 0;
                try {
                    type = Integer.parseInt(fileIdTypeStr);
                } catch (Exception e) {
                    Logger.log(e);
                }
                fileIdType = FileIdType.ofFileIdType(type);
            }
            // In this branch the customkey value itself is the file id. The standard URL drops
            // both customkey and fileidtype.
            fileId = uent.obtainValueByKey("customkey");
            List<String> excludeKeys = new LinkedList<>();
            excludeKeys.add("customkey");
            excludeKeys.add("fileidtype");
            uent.excludeKeys(excludeKeys);
            builder.setStandardUrl(uent.toString());
        } else {
            // With neither key present, the string is kept whole as the standard URL. The file id
            // is the SchemeInfo base name, or the cropped string when that name is empty.
            builder.setStandardUrl(photoIdStr);
            if (TextUtils.isEmpty(schemeInfo.baseName)) {
                fileId = scheme.crop(photoIdStr);
            } else {
                fileId = schemeInfo.baseName;
            }
        }
        // The photo id is the MD5 of the file id, so two URLs with the same file id map to the
        // same photo id.
        photoId = MD5Helper.md5(fileId);
        builder.setFileId(fileId).setFileIdType(fileIdType).setPhotoId(photoId);
        //设置加密状态
        builder.setEncrypt(MediaGlobalManager.getInstance().isEncryptPhoto());
        if (parameter != null) {
            if (parameter.photoSize != null) {
                builder.setPhotoSize(parameter.photoSize);
            }
            if (parameter.rawPhotoSize != null) {
                builder.setRawPhotoSize(parameter.rawPhotoSize);
            }
        }

        builder.setPhotoExt(schemeInfo.extension);
        // A raw size from the parameter was already set above. Only when the parameter has none is
        // the raw size taken from the width and height SchemeInfo found in a CDN-sized network
        // URI.
        if (schemeInfo.isNetworkUri() && schemeInfo.isCdnSize && (parameter == null || parameter.getRawPhotoSize() == null)) {
            builder.setRawPhotoSize(new PhotoSize(schemeInfo.width, schemeInfo.height));
        }

        return builder.build();
    }

    /**
     * Decoding as UTF-8 happens only when the URL contains ".abn". Otherwise, and on an encoding
     * failure, the input is returned unchanged.
     */
    private static String decodeUrlIfAbn(String url) {
        if (!TextUtils.isEmpty(url) && url.contains(".abn")) {
            try {
                return URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return url;
    }

    /**
     * 从 startIndex 向左读取的数字为宽，向右读取的数字为高
     */
    private static PhotoSize initSizeFromUrl(String photoIdUrl, int startIndex) {
        // index walks left from startIndex and index2 walks right. Each counter becomes -1 at the
        // first non-digit, and either one ending stops the loop.
        int index = 1;
        int leftWidth = 0;
        int leftHeight = 0;
        int index2 = 1;
        int value = 0;
        while (index > 0 && index2 > 0) {
            int index1 = photoIdUrl.charAt(startIndex - index);
            index1 -= '0';
            if (index1 >= 0 && index1 <= 9) {
                // Digits read leftward are least significant first, so they are weighted by powers
                // of ten. For "200x300" with startIndex at 'x', the left side reads 0, 0, 2 and
                // gives 200.
                leftWidth = index1 * (int) Math.pow(10, value) + leftWidth;
                index++;
                value++;
            } else {
                index = -1;
            }
            index1 = photoIdUrl.charAt(startIndex + index2);
            index1 -= '0';
            if (index1 >= 0 && index1 <= 9) {
                // Digits read rightward are most significant first, so the running value is
                // shifted by ten. Reading 3, 0, 0 gives 300.
                leftHeight = index1 + leftHeight * 10;
                index2++;
            } else {
                index2 = -1;
            }
        }

        return new PhotoSize(leftWidth, leftHeight);
    }

    /**
     * 获取网络图片URl中的文件名
     */
    private static String getFileNameFromBaseUrl(String baseUrl) {
        // The name is the text after the last '/'. If there is no slash, or the slash ends the
        // string, the whole URL is returned.
        int index = baseUrl.lastIndexOf('/');
        String fileId;
        if (index != -1 && (index + 1) < baseUrl.length()) {
            fileId = baseUrl.substring(index + 1);
            index = fileId.indexOf('?');
            if (index != -1) {
                // A name with a query, such as "x.jpg?w=1", becomes "a" followed by its
                // 32-character lowercase MD5 hex.
                fileId = "a" + signutf8(fileId);
            }
        } else {
            fileId = baseUrl;
        }
        return fileId;
    }


    /**
     * Null input returns null. Any digest or encoding failure is rethrown as an unchecked
     * RuntimeException.
     */
    private static String signutf8(String raw) {
        if (raw == null) {
            return null;
        }
        String sign;
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            byte[] tmp = m.digest(raw.getBytes("utf-8"));
            sign = byte2hex(tmp);

        } catch (Exception e) {
            throw new RuntimeException("sign error !");
        }

        return sign.toLowerCase();
    }

    private static String byte2hex(byte[] b) {
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending, and single digits are
            // padded. For example, byte 0x0A becomes "0a" and then "0A" in the uppercase result.
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                sign.append("0");
                sign.append(hex);
            } else {
                sign.append(hex);
            }
        }
        return sign.toString().toUpperCase();
    }

}
