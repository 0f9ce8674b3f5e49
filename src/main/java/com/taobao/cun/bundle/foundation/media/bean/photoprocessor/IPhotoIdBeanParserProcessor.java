/*
 * Contract for photo id parsers. isSupported reports whether a string's scheme is handled, and
 * parseToPhotoIdBean builds the bean or throws IllegalParserException.
 */
package com.taobao.cun.bundle.foundation.media.bean.photoprocessor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;

/**
 *
 * <p/>
 * 对 PhotoIdStr 进行解析的处理器规范
 */
public interface IPhotoIdBeanParserProcessor {

    boolean isSupported(@NonNull String photoIdStr);

    @NonNull
    IPhotoIdBean parseToPhotoIdBean(@NonNull String photoIdStr, @Nullable PhotoIdBeanParserParameter parameter) throws IllegalParserException;

}
