/*
 * Turns a photoId string into an IPhotoIdBean by handing it to the first registered processor that
 * reports it supports that id. The processors live in one static list shared by the whole process.
 * They must be registered before any parse call; otherwise parsing throws
 * IllegalArgumentException.
 */
package com.taobao.cun.bundle.foundation.media.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.bean.photoprocessor.IPhotoIdBeanParserProcessor;
import com.taobao.cun.bundle.foundation.media.bean.photoprocessor.PhotoIdBeanParserParameter;

import java.util.ArrayList;
import java.util.List;

/**
 *photoId所对应的PhotoIdBean的解析器
 */
public final class PhotoIdBeanParser {

    /**
     * The iteration order is the registration order. When several processors support the same id,
     * the one registered earliest wins.
     */
    private static final List<IPhotoIdBeanParserProcessor> PARSER_PROCESSORS = new ArrayList<IPhotoIdBeanParserProcessor>();

    private PhotoIdBeanParser() {
    }

    public static IPhotoIdBean parseToPhotoIdBean(@NonNull String photoId){
        // Passes a null parameter object on to the chosen processor.
        return parseToPhotoIdBean(photoId, null);
    }

    public static IPhotoIdBean parseToPhotoIdBean(@NonNull String photoId, @Nullable PhotoIdBeanParserParameter photoIdBeanParserParameter){
        for(IPhotoIdBeanParserProcessor parserProcessor : PARSER_PROCESSORS){
            if(parserProcessor.isSupported(photoId)){
                return parserProcessor.parseToPhotoIdBean(photoId, photoIdBeanParserParameter);
            }
        }
        throw new IllegalArgumentException("Plz register corresponding photoIdBeanParserProcessor for " + photoId);
    }

    public static void registerParserProcessor(IPhotoIdBeanParserProcessor processor){
        // Null and duplicate registrations, judged by the processor's equals, are ignored, so each
        // processor is consulted at most once per parse.
        if(processor != null && !PARSER_PROCESSORS.contains(processor)) {
            PARSER_PROCESSORS.add(processor);
        }
    }

    public static void unregisterParserProcessor(IPhotoIdBeanParserProcessor processor){
        if(processor != null && PARSER_PROCESSORS.contains(processor)) {
            PARSER_PROCESSORS.remove(processor);
        }
    }

}
