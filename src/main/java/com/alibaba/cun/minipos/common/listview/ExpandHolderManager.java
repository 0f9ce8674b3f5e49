/*
 * Registry that maps each data class to the holder class that renders it, and gives ExpandAdapter
 * its view type count and indices. The data class is read from the holder's generic superclass,
 * and holders are built by reflection. Every holder built is kept, so release() can call release()
 * on each.
 */
package com.alibaba.cun.minipos.common.listview;

import android.content.Context;
import android.util.Log;

import com.alibaba.cun.minipos.common.listview.holder.MarginComponentHolder;
import com.alibaba.cun.minipos.common.listview.holder.SeparatorComponentHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于管理holder
 */
public class ExpandHolderManager {
    private Map<Class<? extends Object>, Class<? extends ExpandBaseHolder>> holdersMap = new HashMap<>();
    private ArrayList<Class<?>> clazzIndex = new ArrayList<>();
    private ArrayList<ExpandBaseHolder> instances = new ArrayList<>();

    //一些默认holder
    public ExpandHolderManager() {
        addHolder(MarginComponentHolder.class);//间隔
        addHolder(SeparatorComponentHolder.class);//分隔区域
    }

    public void addHolder(Class<? extends ExpandBaseHolder> holderClazz) {
        // The holder must extend ExpandBaseHolder<SomeClass> directly, or the cast to
        // ParameterizedType, or of the type argument to Class, fails; for MarginComponentHolder
        // this yields MarginComponent.
        Type superclass = holderClazz.getGenericSuperclass();
        ParameterizedType paramType = (ParameterizedType) superclass;
        Class<? extends Object> dataClazz = (Class<? extends Object>) paramType.getActualTypeArguments()[0];
        holdersMap.put(dataClazz, holderClazz);
        clazzIndex.add(dataClazz);
    }

    public int getTypeCount() {
        return this.holdersMap.size();
    }

    public int getTypeIndex(Class<?> dataClazz) {
        // Returns -1 for an unregistered class.
        return clazzIndex.indexOf(dataClazz);
    }

    public ExpandBaseHolder createHolderByData(Class<? extends Object> dataClazz, Context context) {
        Class<? extends ExpandBaseHolder> holderClazz = holdersMap.get(dataClazz);
        if (holderClazz != null) {
            ExpandBaseHolder holder;
            try {
                // Needs a public constructor that takes a Context; any reflection error is printed
                // and null is returned.
                Constructor constructor = holderClazz.getConstructor(Context.class);
                holder = (ExpandBaseHolder) constructor.newInstance(context);
                if (holder != null) {
                    instances.add(holder);
                }
                return holder;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("cun-debug", "no class " + dataClazz);
        }
        return null;
    }

    public void release() {
        for (ExpandBaseHolder holder : instances) {
            holder.release();
        }
        // Clearing drops the references, so released holders are not released again.
        instances.clear();
    }
}
