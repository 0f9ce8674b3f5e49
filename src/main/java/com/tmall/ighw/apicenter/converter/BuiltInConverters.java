/*
 * Supplies converters for exactly two body types, org.json JSONObject and Void, and returns null
 * for every other type. Both converters are stateless singletons.
 */
package com.tmall.ighw.apicenter.converter;

import com.tmall.ighw.apicenter.APICenter;
import com.tmall.ighw.apicenter.Converter;
import com.tmall.ighw.apicenter.ResponseException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class BuiltInConverters extends Converter.Factory {
    @Override
    public Converter<MtopResponse, ?> responseBodyConverter(Type type, Annotation[] annotations, APICenter apiCenter) {
        // Identity comparison, so only the exact class matches; a subclass or parameterized type
        // falls through to null.
        if (type == JSONObject.class) {
            return JSONObjectResponseBodyConverter.INSTANCE;
        }
        if (type == Void.class) {
            return VoidResponseBodyConverter.INSTANCE;
        }
        return null;
    }

    static final class VoidResponseBodyConverter implements Converter<MtopResponse, Void> {
        static final VoidResponseBodyConverter INSTANCE = new VoidResponseBodyConverter();

        @Override
        public Void convert(MtopResponse value) {
            // Always null, so a Void body carries no data from the response.
            return null;
        }
    }

    static final class JSONObjectResponseBodyConverter implements Converter<MtopResponse, JSONObject> {
        static final JSONObjectResponseBodyConverter INSTANCE = new JSONObjectResponseBodyConverter();

        @Override
        public JSONObject convert(MtopResponse response) throws ResponseException {
            JSONObject jsonObject = response.getDataJsonObject();
            // A response without a data object is treated as a failure instead of yielding a null
            // body.
            if (jsonObject == null) {
                throw new ResponseException(response);
            }
            return jsonObject;
        }
    }
}
