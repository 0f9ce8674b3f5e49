/*
 * Converts the response's data object into the target type by reparsing it as a fastjson
 * JSONObject and asking each transformer in order, where the first non-null result wins. Every
 * failure leaves as a ResponseException tied to this response.
 */
package com.tmall.ighw.apicenter.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.ighw.apicenter.Converter;
import com.tmall.ighw.apicenter.ResponseException;

import java.lang.reflect.Type;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

final class FastJsonResponseBodyConverter<T> implements Converter<MtopResponse, T> {

    private final Type type;
    private final List<Transformer<T, JSONObject>> transformers;

    FastJsonResponseBodyConverter(Type type, List<Transformer<T, JSONObject>> transformers) {
        this.type = type;
        this.transformers = transformers;
    }

    @Override
    public T convert(MtopResponse response) throws ResponseException {
        try {
            org.json.JSONObject orgJsonObject = response.getDataJsonObject();
            if (orgJsonObject == null) {
                throw new ResponseException(response, new IllegalArgumentException("json data is null"));
            }
            if (transformers != null && !transformers.isEmpty()) {
                // The org.json object is serialized and parsed once, and the same fastjson object
                // is reused for every transformer.
                JSONObject jsonObject = JSON.parseObject(orgJsonObject.toString());
                T t;
                for (Transformer<T, JSONObject> transformer : transformers) {
                    if (transformer == null) continue;
                    t = transformer.transform(type, jsonObject);
                    if (t != null) {
                        return t;
                    }
                }
            }
            // Reached when the list is null or empty, or when every transformer returned null.
            throw new ResponseException(response, new IllegalArgumentException("can not transform " + type));
        } catch (Throwable e) {
            if (e instanceof ResponseException) {
                ResponseException responseException = (ResponseException) e;
                // A ResponseException without a response, as a transformer may throw, gets this
                // one attached before it is rethrown; any other throwable is wrapped.
                if (responseException.response() == null) {
                    responseException.setResponse(response);
                }
                throw e;
            }
            throw new ResponseException(response, e);
        }
    }
}
