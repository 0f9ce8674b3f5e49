/*
 * Static helpers that wrap data objects in a ComponentDataWrapper, using the data's fully
 * qualified class name as the wrapper type, plus two small string utilities.
 */
package com.alibaba.cun.assistant.work.dynamic.common;

import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;

import java.util.List;

public class DynamicModelHelper {

    public static ComponentDataWrapper toComponentDataWrapper(String typeName, Object data) {
        return new ComponentDataWrapper<>(data, typeName);
    }

    public static ComponentDataWrapper toComponentDataWrapper(Object data){
        // For example, a DynamicUserProfileModel gets the type
        // "com.alibaba.cun.assistant.work.dynamic.model.DynamicUserProfileModel"; null data throws
        // NullPointerException.
        return new ComponentDataWrapper<>(data, getTypeName(data));
    }

    /**
     * Replaces the data and the type together so they stay consistent; a null wrapper comes back
     * as null.
     */
    public static ComponentDataWrapper updateComponentDataWrapper(ComponentDataWrapper wrapper, Object data) {
        if (wrapper != null) {
            wrapper.setData(data);
            wrapper.setType(getTypeName(data));
        }
        return wrapper;
    }

    public static String getTypeName(Object object) {
        return object.getClass().getName();
    }

    public static String getTypeName(Class<?> clazz) {
        return clazz.getName();
    }


    /**
     * Null, blank or non-numeric text yields 0; " 12" also gives 0, because Integer.parseInt
     * rejects the space.
     */
    private static int cleanString(String string) {
        if (string == null || string.trim().length() == 0) {
            return 0;
        } else {
            try {
                return Integer.parseInt(string);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * Joins the strings with no separator; a null or empty list gives null, not an empty string.
     */
    public static String getContent(List<String> content) {
        if (content == null || content.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String s : content) {
            sb.append(s);
        }
        return sb.toString();

    }

}
