/*
 * Keeps a process-wide map from names to EventCenter instances. A center is created on first
 * lookup and removed on destroy. The owner-based methods build a key by joining the owner's simple
 * class name and its hashCode, so every lookup for the same object reaches one center until
 * destroyCenterByOwner is called. The post helpers look up, and so may create, the owner's center
 * before posting to it.
 */
package com.taobao.android.trade.event;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理多个事件中心
 */
public class EventCenterCluster {

    /**
     * The map is static and concurrent, so centers outlive any single caller and are shared across
     * threads until they are destroyed by name.
     */
    private static ConcurrentHashMap<String, EventCenter> centers = new ConcurrentHashMap<String, EventCenter>();

    /**
     * 通过名字获取或创建一个EventCenter
     */
    public static EventCenter getCenterByName(String name) {
        // A center created through this path gets EventCenter.DEFAULT_BUILDER's settings; a center
        // that already exists under the name is returned as it is.
        return getOrCreateCenter(name, EventCenter.DEFAULT_BUILDER);
    }

    public static EventCenter getInstance(String name) {
        return getCenterByName(name);
    }

    /** The checkout page's center: one per page (the context is its owner). */
    public static EventCenter getInstance(android.content.Context context) {
        return getCenterByOwner(context);
    }

    public static void destroy(android.content.Context context) {
        destroyCenterByOwner(context);
    }

    /**
     * 通过名字获取或创建一个EventCenter
     * @param builder 配置项目
     */
    public static EventCenter getOrCreateCenter(String name, EventCenterBuilder builder) {
        // A null or empty name returns null instead of a center, so callers must check the result.
        if(TextUtils.isEmpty(name)) {
            return null;
        } else if(centers.containsKey(name)) {
            return centers.get(name);
        } else {
            EventCenter center = new EventCenter(builder);
            // If two threads create the same name at once, putIfAbsent keeps the first center. The
            // other thread destroys its own copy and returns the stored one, so each name maps to
            // a single center.
            EventCenter existing = centers.putIfAbsent(name, center);
            if(existing != null) {
                center.destroy();
                return existing;
            }
            return center;
        }
    }

    /**
     * 通过业务类名字符串+hash值的方式获取事件总线
     */
    public static EventCenter getCenterByOwner(Object owner) {
        if(owner == null) {
            return null;
        } else {
            // Example: an instance of class Foo whose hashCode is 42 maps to the name "Foo42".
            String name = owner.getClass().getSimpleName() + owner.hashCode();
            return getCenterByName(name);
        }
    }

    /**
     * 通过业务类名字符串+hash值的方式获取事件总线
     */
    public static EventCenter getOrCreateCenterByOwner(Object owner, EventCenterBuilder builder) {
        if(owner == null) {
            return null;
        } else {
            String name = owner.getClass().getSimpleName() + owner.hashCode();
            return getOrCreateCenter(name, builder);
        }
    }

    /**
     * 通过名字销毁一个事件中心
     */
    public static void destroy(String name) {
        if(TextUtils.isEmpty(name)) {
            return;
        } else if(centers.containsKey(name)) {
            centers.get(name).destroy();
            centers.remove(name);
        }
    }

    /**
     * 通过owner销毁一个事件中心
     */
    public static void destroyCenterByOwner(Object owner) {
        if(owner == null) {
            return;
        } else {
            String name = owner.getClass().getSimpleName() + owner.hashCode();
            destroy(name);
        }
    }

    /**
     * 向owner对应的事件中心post事件
     */
    public static void postByOwner(Object owner, Event event) {
        // getCenterByOwner creates a missing center, so posting for an owner with no center
        // creates an empty one rather than skipping the post.
        EventCenter center = getCenterByOwner(owner);
        if(center != null) {
            center.post(event);
        }
    }

    public static <T extends EventResult> void postWithCallbackByOwner(Object owner, Event event, EventCallback<T> callback) {
        EventCenter center = getCenterByOwner(owner);
        if(center != null) {
            center.post(event, callback);
        }
    }

    public static void postToAll(Event event) {
        // Posts to each center present during iteration; ConcurrentHashMap iteration does not fail
        // if centers are added or removed at the same time.
        for(EventCenter center : centers.values()) {
            center.post(event);
        }
    }
}
