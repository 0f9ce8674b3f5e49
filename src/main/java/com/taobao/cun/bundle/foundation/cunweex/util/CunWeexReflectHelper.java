/*
 * Creates an instance through the no-argument constructor, logging any failure and returning null
 * instead.
 */
package com.taobao.cun.bundle.foundation.cunweex.util;

import com.taobao.cun.util.Logger;

public class CunWeexReflectHelper {

    public static Object newInstance(Class clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }
}
