/*
 * Serializable holder pairing a component payload of any type with its type string, an optional
 * scene, a container width and an untyped extra slot, so one piece of component data can be reused
 * and passed between containers. Every field is plain mutable state behind a getter and setter.
 */
package com.taobao.cun.ui.dynamic.data;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 对组件数据的封装，方便复用组件和容器传递
 *
 */
@Keep
public class ComponentDataWrapper<T> implements Serializable {
    private T data;
    private String type;
    /**
     * No constructor sets this; it stays 0 until setContainerWidth is called.
     */
    private int containerWidth;
    private String scene;
    private Object extra;//额外数据位

    public ComponentDataWrapper(T data, String type) {
        this(data, type, null);
    }

    public ComponentDataWrapper(T data, String type, String scene) {
        this.data = data;
        this.type = type;
        this.scene = scene;
    }

    /**
     * The private no-argument constructor leaves every field null or zero; other classes must use
     * the public constructors.
     */
    private ComponentDataWrapper() {

    }

    @NonNull
    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

}
