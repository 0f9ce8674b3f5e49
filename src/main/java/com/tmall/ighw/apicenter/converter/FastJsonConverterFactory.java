/*
 * Builds fastjson-based body converters for any requested type. Each converter shares one
 * unmodifiable list of transformers, which always ends with a StandardTransformer in fallback
 * mode.
 */
package com.tmall.ighw.apicenter.converter;

import com.alibaba.fastjson.JSONObject;
import com.tmall.ighw.apicenter.APICenter;
import com.tmall.ighw.apicenter.Converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class FastJsonConverterFactory extends Converter.Factory {

    public static FastJsonConverterFactory create() {
        // A null list means the default transformer becomes the only entry.
        return createWithTransformers((List<Transformer<Object, JSONObject>>) null);
    }

    public static FastJsonConverterFactory createWithTransformers(List<Transformer<Object, JSONObject>> transformers) {
        FastJsonConverterFactory factory = new FastJsonConverterFactory();
        if (transformers == null) {
            transformers = new ArrayList<>();
        }
        // Appended last, so caller transformers are tried first; the caller's own list is
        // modified, and an unmodifiable one would throw UnsupportedOperationException here.
        transformers.add(new StandardTransformer<>(true));
        factory.transformers = Collections.unmodifiableList(transformers);
        return factory;
    }

    private List<Transformer<Object, JSONObject>> transformers;

    private FastJsonConverterFactory() {
    }

    @Override
    public Converter<MtopResponse, ?> responseBodyConverter(Type type, Annotation[] annotations, APICenter apiCenter) {
        return new FastJsonResponseBodyConverter<>(type, transformers);
    }
}
