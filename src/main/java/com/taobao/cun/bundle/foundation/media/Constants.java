/*
 * Shared constants for the media bundle. They cover storage directory and module names, the query
 * parameter names that Assist appends to remote photo IDs, keys for image kinds, photo size and
 * compression defaults, and activity request codes. The class cannot be instantiated.
 */
package com.taobao.cun.bundle.foundation.media;

import com.taobao.cun.bundle.foundation.media.model.PhotoSize;

/**
 * 一些常量
 */
public final class Constants {
    /**
     * The Pictures directory.
     * <p/>
     * 对应 Environment.getExternalStoragePublicDirectory(string)中的字符串，以防止有些低版本没有常量
     */
    public static final String DCIM = "Pictures";
    /**
     * 各平台通用目录
     */
    public static final String ALIBABA = "Alibaba";
    /**
     * 媒体库相关目录
     */
    public static final String MEDIA = "Media";
    /**
     * 临时文件目录名
     */
    public static final String TEMP_BIZNAME = "Temp"; // 业务名可以换成小写，若业务会有多模块，这里要精细设计
    /**
     * 内部外部模块-内部照片，加密
     */
    public static final String MODULE_PHOTO_ENCRYPT = "InternalPhoto";
    /**
     * 内部外部模块-外部照片
     */
    public static final String MODULE_PHOTO_NONENCRYPT = "ExternalPhoto";
    /**
     * 内部外部模块-预览文件
     */
    public static final String MODULE_PREVIEWFILE_EF = "PreviewFile";
    /**
     * .nomedia
     */
    public static final String FILE_NOMEDIA = ".nomedia";

    /**
     * 自定义缓存key的参数名
     */
    public static final String CUSTOMKEY = "customkey";

    /**
     * Joins excluded keys in the exclude parameter. Assist strips exactly one trailing character
     * after the loop, so this value must stay one character long.
     */
    public static final String CUSTOMKEY_SPLIT = "-";

    /**
     * Parameter name that wrapRemotePhotoIdbyFileId appends after customkey, carrying
     * FileIdType.getId().
     */
    public static final String FILEID_TYPE = "fileidtype";

    /**
     * 排除的缓存key
     */
    public static final String EXCLUDE = "exclude";

    /**
     * Media 存储图片文件类型：
     * full-表示原图、
     * mini-表示中等图、
     * mirco-表示小图
     */
    public static final String MEDIA_IMAGE_TYPE = "kind";
    /**
     * Values of the "kind" image type parameter named by MEDIA_IMAGE_TYPE.
     */
    public static final String MEDIA_IMAGE_FULL = "full";
    public static final String MEDIA_IMAGE_MINI = "mini";
    public static final String MEDIA_IMAGE_MIRCO= "mirco";
    public static final String MEDIA_IMAGE_PATH= "path";

    /**
     * 默认图片压缩质量
     */
    public static final int DEFAULT_COMPRESS_QUALITY_4_MAX_PHOTO_FILE = 80;

    /**
     * 默认拍摄照片大小，全局默认
     */
    public static final PhotoSize DEFAULT_MAX_PHOTO_SIZE = new PhotoSize(2000, 2000);

    /**
     * 照片文件最大大小,1M
     */
    public static final long MAX_PHOTO_FILE_SIZE = 1024 * 1024;

    /**
     * 拍照
     */
    public static final int REQUEST_CODE_TAKEPHOTO = 1000;
    /**
     * 页面选择照片
     */
    public static final int REQUEST_CODE_SELECTPHOTO = 1001;

    /**
     * Throws on any construction, including through reflection.
     */
    private Constants() throws IllegalStateException{
        throw new IllegalStateException("shouldn't init instance!");
    }
}
