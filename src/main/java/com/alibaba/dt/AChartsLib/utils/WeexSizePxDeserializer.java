/*
 * Fastjson deserializer that turns a JSON float into a size scaled by screen height and font
 * density; a null value stays null.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

public class WeexSizePxDeserializer  implements ObjectDeserializer {

    /**
     * 获取分辨率像素比
     */
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Float value = parser.parseObject(Float.class);
        // Example: heightPixels 1920 and scaledDensity 3 turn 10 into 10 times 1.439 divided by 3,
        // about 4.8. The 1334. literal keeps the division in floating point.
        return value == null ? (T) value : (T) Float.valueOf(value * (float)(metrics.heightPixels / 1334.) / metrics.scaledDensity);
    }

    @Override
    public int getFastMatchToken()
    {
        return JSONToken.LITERAL_FLOAT;
    }
}
