/*
 * Turns local photo id strings whose scheme is file, filen, files or media into the matching
 * IPhotoIdBean, and rejects http and https. Both isSupported and parseToPhotoIdBean classify the
 * string through ExPhenixSchemeType.getPhotoIdScheme, and parseToPhotoIdBean then hands it to one
 * private builder method per scheme. Each builder records the original string and its scheme, and
 * copies photoSize from the optional parameter. Each builder sets the photo id to the MD5 of a
 * cropped part of the string, so equal inputs always give equal ids. The class keeps no state
 * between calls.
 */
package com.taobao.cun.bundle.foundation.media.bean.photoprocessor;

import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.media.bean.UrlDecomposeBean;
import com.taobao.cun.bundle.foundation.media.bean.photo.FilePhotoIdBean;
import com.taobao.cun.bundle.foundation.media.bean.photo.FilenPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.bean.photo.FilesPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.bean.photo.MediaPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.util.MD5Helper;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 *
 *这里是Media bundle自己的 PhotoIdStr 到 PhotoIdBean 的转换处理器，不能处理http或https
 */
public final class BaseMediaPhotoIdBeanParserProcessor implements IPhotoIdBeanParserProcessor {

    @Override
    public boolean isSupported(@NonNull String photoIdStr) {
        // The result is true only for the four local schemes. An unrecognised string gives a null
        // scheme and therefore false, because every right-hand test is a plain equality comparison
        // that cannot throw on null.
        ExPhenixSchemeType photoIdScheme = ExPhenixSchemeType.getPhotoIdScheme(photoIdStr);
        return photoIdScheme != null & (photoIdScheme == ExPhenixSchemeType.FILE ||
                photoIdScheme == ExPhenixSchemeType.FILEN ||
                photoIdScheme == ExPhenixSchemeType.FILES ||
                photoIdScheme == ExPhenixSchemeType.MEDIA);
    }

    @Override
    @NonNull
    public IPhotoIdBean parseToPhotoIdBean(@NonNull String photoIdStr, @Nullable PhotoIdBeanParserParameter parameter) throws IllegalParserException {
        ExPhenixSchemeType photoIdScheme = ExPhenixSchemeType.getPhotoIdScheme(photoIdStr);
        // An unknown scheme is reported by throwing rather than by returning null, which keeps the
        // @NonNull promise on the return value.
        if (photoIdScheme == null) {
            throw new IllegalParserException("the photoId should have a corresponding ExPhenixSchemeType, and the illegal photoIdStr is " + photoIdStr);
        }
        IPhotoIdBean photoIdBean = null;
        switch (photoIdScheme) {
            case FILE:
                photoIdBean = parseToFilePhotoIdBean(photoIdStr, parameter);
                break;
            case FILEN:
                photoIdBean = parseToFilenPhotoIdBean(photoIdStr, parameter);
                break;
            case FILES:
                photoIdBean = parseToFilesPhotoIdBean(photoIdStr, parameter);
                break;
            case MEDIA:
                photoIdBean = parseToMediaPhotoIdBean(photoIdStr, parameter);
                break;
            // These schemes are recognised but deliberately refused, because
            // TaobaoMediaPhotoIdBeanParserProcessor builds the beans for http and https strings.
            case HTTP:
            case HTTPS:
                throw new IllegalParserException("the photoIdBean parser in BaseMedia bundle shouldn't process http and https scheme photoIdStr, and the illegal photoIdStr is " + photoIdStr);
            // This branch catches any further ExPhenixSchemeType constant that neither branch
            // above lists.
            default:
                throw new IllegalParserException(String.format(Locale.getDefault(), "unknown exception, don't support current ExPhenixSchemeType, " +
                        "and the phenixScheme is %s and the photoId is %s", photoIdScheme.toString(), photoIdStr));
        }
        return photoIdBean;
    }

    private static FilePhotoIdBean parseToFilePhotoIdBean(@NonNull String photoIdStr, @Nullable PhotoIdBeanParserParameter parameter) {
        FilePhotoIdBean.Builder builder = new FilePhotoIdBean.Builder();
        builder.setOriginPhotoId(photoIdStr).setPhotoIdScheme(ExPhenixSchemeType.FILE);

        // The cropped path is used twice: hashed into the photo id and stored as the full path.
        // Only the FILE scheme keeps the path and an extension.
        String filePath = ExPhenixSchemeType.FILE.crop(photoIdStr);
        builder.setPhotoId(MD5Helper.md5(filePath)).setPhotoFullPath(filePath);

        if (parameter != null && parameter.photoSize != null) {
            builder.setPhotoSize(parameter.photoSize);
        }

        // The extension starts at the last '.' of the whole string and includes the dot, so
        // "/sdcard/a.b.jpg" gives ".jpg". No extension is set when the string has no dot or only a
        // leading one.
        int firstOfDot = photoIdStr.lastIndexOf('.');
        if (firstOfDot > 0) {
            builder.setPhotoExt(photoIdStr.substring(firstOfDot));
        }
        return builder.build();
    }

    /**
     * The FILEN and FILES beans carry only the id, the scheme and an optional size, with no path
     * or extension.
     */
    private static FilenPhotoIdBean parseToFilenPhotoIdBean(@NonNull String photoIdStr, @Nullable PhotoIdBeanParserParameter parameter) {
        FilenPhotoIdBean.Builder builder = new FilenPhotoIdBean.Builder();
        builder.setOriginPhotoId(photoIdStr).setPhotoIdScheme(ExPhenixSchemeType.FILEN);

        builder.setPhotoId(MD5Helper.md5(ExPhenixSchemeType.FILEN.crop(photoIdStr)));

        if (parameter != null && parameter.photoSize != null) {
            builder.setPhotoSize(parameter.photoSize);
        }
        return builder.build();
    }

    private static FilesPhotoIdBean parseToFilesPhotoIdBean(@NonNull String photoIdStr, @Nullable PhotoIdBeanParserParameter parameter) {
        FilesPhotoIdBean.Builder builder = new FilesPhotoIdBean.Builder();
        builder.setOriginPhotoId(photoIdStr).setPhotoIdScheme(ExPhenixSchemeType.FILES);

        builder.setPhotoId(MD5Helper.md5(ExPhenixSchemeType.FILES.crop(photoIdStr)));

        if (parameter != null && parameter.photoSize != null) {
            builder.setPhotoSize(parameter.photoSize);
        }
        return builder.build();
    }

    /**
     * 解析 media scheme 的 photoId，kind 参数决定系统缩略图类型
     */
    private static MediaPhotoIdBean parseToMediaPhotoIdBean(@NonNull String photoIdStr, @Nullable PhotoIdBeanParserParameter parameter) throws IllegalParserException {
        MediaPhotoIdBean.Builder builder = new MediaPhotoIdBean.Builder();
        builder.setOriginPhotoId(photoIdStr).setPhotoIdScheme(ExPhenixSchemeType.MEDIA);

        if (parameter != null && parameter.photoSize != null) {
            builder.setPhotoSize(parameter.photoSize);
        }

        // The kind value is read first. Then kind and path are passed to excludeKeys before
        // toString, so that the cropped remainder can be parsed as a number. For example, a
        // remainder of "1234" gives system image id 1234 and photo id md5("1234").
        UrlDecomposeBean urlDecomposeBean = new UrlDecomposeBean(photoIdStr);
        String kind = urlDecomposeBean.obtainValueByKey("kind");
        urlDecomposeBean.obtainValueByKey("path");
        List<String> exKeys = new LinkedList<>();
        exKeys.add("kind");
        exKeys.add("path");
        urlDecomposeBean.excludeKeys(exKeys);
        String mediaIdStr = ExPhenixSchemeType.MEDIA.crop(urlDecomposeBean.toString());
        builder.setPhotoId(MD5Helper.md5(mediaIdStr));
        // A remainder that is not a decimal long is rethrown as IllegalParserException, so callers
        // handle a single exception type. The stack trace is still printed first.
        try {
            builder.setSystemMediaImageId(Long.parseLong(mediaIdStr));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            throw new IllegalParserException(String.format(Locale.getDefault(), "the PhotoID [%1$s] isn't a legal MediaPhotoId!", photoIdStr));
        }

        // The strings "mini", "mirco" and "full" select the MINI, MICRO and FULL_SCREEN thumbnail
        // kinds of MediaStore.
        if ("mini".equals(kind)) {
            builder.setSystemMediaImageKind(MediaStore.Images.Thumbnails.MINI_KIND);
        } else if ("mirco".equals(kind)) {
            builder.setSystemMediaImageKind(MediaStore.Images.Thumbnails.MICRO_KIND);
        } else if ("full".equals(kind)) {
            builder.setSystemMediaImageKind(MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        } else {
            // A missing or unknown kind throws in debug builds. Release builds fall back to
            // MINI_KIND instead.
            if (CunAppContext.isDebugMode()) {
                throw new IllegalParserException(String.format(Locale.getDefault(), "the PhotoID [%1$s] isn't a legal MediaPhotoId!", photoIdStr));
            }
            builder.setSystemMediaImageKind(MediaStore.Images.Thumbnails.MINI_KIND);
        }
        return builder.build();
    }
}
