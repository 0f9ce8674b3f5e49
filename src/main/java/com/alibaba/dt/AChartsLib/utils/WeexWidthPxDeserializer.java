/*
 * Fastjson deserializer that scales a JSON float by the screen width in pixels divided by 750; a
 * null value stays null.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

public class WeexWidthPxDeserializer implements ObjectDeserializer {

    /**
     * 获取分辨率像素比
     */
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Float value = parser.parseObject(Float.class);
        // With widthPixels 1500, a value of 10 becomes 20; dividing by the double 750. avoids
        // integer truncation of the ratio. The metrics are read from system resources once per
        // deserializer instance.
        return value == null ? (T) value : (T) Float.valueOf(value * (float)(metrics.widthPixels / 750.));
    }

    @Override
    public int getFastMatchToken()
    {
        return JSONToken.LITERAL_FLOAT;
    }
}
