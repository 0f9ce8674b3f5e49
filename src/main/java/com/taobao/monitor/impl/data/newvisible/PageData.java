/*
 * Stores percentages in [0,1] per class in a shared concurrent map, keyed by class name, or by
 * class name plus an underscore and a tag. Lookups return 1 for any key never set.
 */
package com.taobao.monitor.impl.data.newvisible;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageData {

    private static Map<String,Float> percentages = new ConcurrentHashMap<>();

    public static void setPercent(Class<?> klass,String tag, float percent){
        checkPercent(klass,percent);
        // Example: class a.B with tag "x" is stored under "a.B_x", and with a null tag under
        // "a.B". A later call with the same key replaces the value.
        String key = tag != null ? klass.getName()+"_"+tag : klass.getName();
        percentages.put(key,percent);
    }

    public static void setActivityPercent(Class<? extends Activity> activity , float percent){
        setPercent(activity,null,percent);
    }

    public static float getPercent(Class<?> klass,String tag){
        // No check runs here, so a null class fails with NullPointerException on getName.
        String key = tag != null ? klass.getName()+"_"+tag : klass.getName();
        Float percent = percentages.get(key);
        if (percent == null)
            return 1;
        return percent.floatValue();
    }

    public static float getClassPercent(Class<?> klass){
        return getPercent(klass, null);
    }

    private static void checkPercent(Class<?> klass,float percent){
        if (klass == null)
            throw new IllegalArgumentException("klass must not null");
        if (percent > 1.0f || percent < 0)
            throw new IllegalArgumentException("percent must in [0,1]");

    }



}
