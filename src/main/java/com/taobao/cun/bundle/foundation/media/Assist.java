/*
 * Builds the ID strings that identify photos. For remote http/https IDs it appends query
 * parameters: a list of excluded cache keys, a custom cache key, or a custom key together with a
 * file-ID type. Local media IDs are handed to SystemMediaImageKind. Each remote wrapper first
 * checks the scheme with ExPhenixSchemeType and throws IllegalArgumentException if it is not
 * remote. It then joins the new parameters with '?' when the ID has no query yet, or with '&' when
 * it already has one.
 */
package com.taobao.cun.bundle.foundation.media;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.enumeration.SystemMediaImageKind;

import java.util.List;

/**
 * 媒体库服务接口提供的辅助类
 */
@SuppressWarnings("unused")
public final class Assist {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private Assist() {
    }

    /**
     * 转换远程文件ID：
     * http/https远程资源,追加排除的key
     *
     * @param fileId      http/https远程资源ID
     * @param excludeKeys 排除的缓存key，为空时原样返回
     * @return 远程资源ID
     */
    public static String wrapRemotePhotoIdbyExcludeKeys(@NonNull final String fileId, final List<String> excludeKeys) {
        // The scheme check runs before the empty-list shortcut, so a non-remote ID throws even
        // when there is nothing to append.
        if (!ExPhenixSchemeType.belongsToRemotePhotoId(fileId)) {
            throw new IllegalArgumentException(String.format("URI [%1$s] must belong to scheme [%2$s] or [%3$s]",
                    fileId, ExPhenixSchemeType.HTTP.getScheme(), ExPhenixSchemeType.HTTPS.getScheme()));
        }
        if (excludeKeys == null || excludeKeys.size() == 0) {
            return fileId;
        }
        StringBuilder sb = new StringBuilder(fileId);
        if (sb.indexOf("?") == -1) {
            sb.append('?');
        } else {
            sb.append('&');
        }
        sb.append(Constants.EXCLUDE);
        sb.append('=');
        for (String excludeKey : excludeKeys) {
            sb.append(excludeKey);
            sb.append(Constants.CUSTOMKEY_SPLIT);
        }
        // Removes the separator left after the last key. The list is known to be non-empty here,
        // so at least one separator was appended. Only one character is removed, which is why
        // CUSTOMKEY_SPLIT has to stay a single character.
        sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    /**
     * 转换远程文件ID：
     * http/https远程资源,追加自定义缓存key
     *
     * @param fileId    http/https远程资源ID
     * @param customKey 被包装的文件Id将被转成缓存的Key
     * @return 远程资源ID
     */
    public static String wrapRemotePhotoIdbyCustomkey(@NonNull final String fileId, @NonNull final String customKey) {
        // Empty strings are rejected as well as null, and both cases raise NullPointerException
        // rather than IllegalArgumentException.
        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(customKey)) {
            throw new NullPointerException("the parameter shouldn't be null!");
        }
        if (!ExPhenixSchemeType.belongsToRemotePhotoId(fileId)) {
            throw new IllegalArgumentException(String.format("URI [%1$s] must belong to scheme [%2$s] or [%3$s]",
                    fileId, ExPhenixSchemeType.HTTP.getScheme(), ExPhenixSchemeType.HTTPS.getScheme()));
        }
        StringBuilder sb = new StringBuilder(fileId);
        if (sb.indexOf("?") == -1) {
            sb.append('?');
        } else {
            sb.append('&');
        }
        sb.append(Constants.CUSTOMKEY);
        sb.append('=');
        // The key is appended as given, with no URL encoding.
        sb.append(customKey);
        return sb.toString();
    }

    /**
     * 转换远程文件ID：
     * http/https远程资源,追加文件id及其类型
     *
     * @return 远程资源ID
     */
    public static String wrapRemotePhotoIdbyFileId(@NonNull final String originFileId,
                                                   @NonNull final FileIdType fileIdType,
                                                   @NonNull final String realFileId) {
        // fileIdType is not checked here; a null value would fail only later, at getId().
        if (TextUtils.isEmpty(originFileId) || TextUtils.isEmpty(realFileId)) {
            throw new NullPointerException("the parameter shouldn't be null!");
        }
        if (!ExPhenixSchemeType.belongsToRemotePhotoId(originFileId)) {
            throw new IllegalArgumentException(String.format("URI [%1$s] must belong to scheme [%2$s] or [%3$s]",
                    originFileId, ExPhenixSchemeType.HTTP.getScheme(), ExPhenixSchemeType.HTTPS.getScheme()));
        }
        StringBuilder sb = new StringBuilder(originFileId);
        if (sb.indexOf("?") == -1) {
            sb.append('?');
        } else {
            sb.append('&');
        }
        sb.append(Constants.CUSTOMKEY);
        sb.append('=');
        sb.append(realFileId);

        sb.append('&');
        sb.append(Constants.FILEID_TYPE);
        sb.append('=');
        sb.append(fileIdType.getId());
        return sb.toString();
    }

    /**
     * 转换本地媒体文件id
     */
    @Deprecated
    public static String wrapMediaPhotoid(@NonNull final SystemMediaImageKind mediaImageKind,
                                          final long id) {
        // Older form without the bt argument; it calls the one-argument wrapToPhotoId.
        return mediaImageKind.wrapToPhotoId(id);
    }

    /**
     * 转换本地媒体文件id
     */
    public static String wrapMediaPhotoId(@NonNull final SystemMediaImageKind mediaImageKind,
                                          final long id,
                                          @NonNull final String bt) {
        return mediaImageKind.wrapToPhotoId(id, bt);
    }
}
