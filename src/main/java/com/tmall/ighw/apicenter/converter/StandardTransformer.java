/*
 * Maps a fastjson object to the requested type. When errorCode or result is present it checks that
 * envelope first, and it parses the module field, or the whole object when module is absent.
 */
package com.tmall.ighw.apicenter.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.ighw.apicenter.ResponseException;

import java.lang.reflect.Type;

public class StandardTransformer<T> implements Transformer<T, JSONObject> {

    private static final String MODULE_KEY = "module";
    private static final String ERROR_CODE_KEY = "errorCode";
    private static final String RESULT_KEY = "result";
    private static final String SUCCESS_CODE = "0";

    /**
     * When false, an object lacking both envelope keys returns null so the converter moves on to
     * the next transformer; the factory's default instance uses true.
     */
    private boolean useFallback;

    public StandardTransformer() {
    }

    public StandardTransformer(boolean useFallback) {
        this.useFallback = useFallback;
    }

    @Override
    public T transform(Type type, JSONObject jsonObject) throws ResponseException {
        if (jsonObject.containsKey(ERROR_CODE_KEY) || jsonObject.containsKey(RESULT_KEY)) {
            String errorCode = jsonObject.getString(ERROR_CODE_KEY);
            String result = jsonObject.getString(RESULT_KEY);
            // Fails only when both checks fail: errorCode "0" or a result of "success" in any case
            // is enough, so errorCode "5" with result "SUCCESS" passes, while a missing errorCode
            // with result "fail" throws.
            if (!SUCCESS_CODE.equals(errorCode) && !"success".equalsIgnoreCase(result)) {
                throw new ResponseException(errorCode, result);
            }
            String jsonStringData = jsonObject.toJSONString();
            Object module = jsonObject.get(MODULE_KEY);
            if (module != null) {
                jsonStringData = module.toString();
            }
            return JSON.parseObject(jsonStringData, type);
        } else if (useFallback) {
            String jsonStringData = jsonObject.toJSONString();
            Object module = jsonObject.get(MODULE_KEY);
            if (module != null) {
                jsonStringData = module.toString();
            }
            return JSON.parseObject(jsonStringData, type);
        } else {
            return null;
        }
    }
}
