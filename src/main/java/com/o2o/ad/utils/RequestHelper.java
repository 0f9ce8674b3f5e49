/*
 * Moves JSON and string maps into request data objects. JSON text or objects become flat string
 * maps, and fillFields copies map entries into an object's public String fields, matched by field
 * name or by JSONField name.
 */
package com.o2o.ad.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RequestHelper {

    /**
     * Each public field's key comes from a non-empty JSONField name, else from the field name.
     * Every value it sets is removed from data, so the caller's map keeps only the unused entries.
     * A set that fails, such as on a non-String field, is skipped and its key stays in the map.
     */
    private static IMTOPDataObject fillFields(IMTOPDataObject object, Map<String, String> data) {
        if (data == null || data.isEmpty()) return object;
        Class clazz = object.getClass();
        try {
            for (Field field : clazz.getFields()) {
                String name = field.getName();
                JSONField annotation = field.getAnnotation(JSONField.class);
                if (annotation != null && !TextUtils.isEmpty(annotation.name())) {
                    name = annotation.name();
                }
                String value = data.get(name);
                if (value != null) {
                    try {
                        field.set(object, value);
                        data.remove(name);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return object;
    }

    public static Map<String, String> parseJsonToMap(String jsonString) {
        try {
            JSONObject jsonObject = JSON.parseObject(jsonString);
            return jsonObjectToMap(jsonObject);
        } catch (Exception e) {
            // Malformed JSON yields null instead of an exception.
            return null;
        }
    }

    public static Map<String, String> jsonObjectToMap(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        Map<String, String> result = new HashMap<String, String>();
        try {
            for (String key : jsonObject.keySet()) {
                Object value = jsonObject.get(key);
                // Each value is serialized again, so strings keep their quotes: {"a":"x","b":1}
                // maps a to "x" with the quote marks included and b to 1.
                result.put(key, JSON.toJSONString(value));
            }
        } catch (Exception e) {
        }
        return result;
    }
}
