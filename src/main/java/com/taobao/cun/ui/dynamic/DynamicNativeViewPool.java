/*
 * Process-wide singleton that maps template url strings to native view-holder classes and keeps a
 * cache of detached views for reuse. releaseAllChildren detaches a container's children and caches
 * each child whose plain tag is a String, keyed by that tag. obtainView looks in that cache first,
 * using the data's template url as the key. On a miss it instantiates the registered holder class,
 * creates and binds a view, and stores the holder under the view tag
 * R.id.dynamic_component_native_view. A cache hit therefore depends on children having had their
 * plain tag set to their template url by whoever built them.
 */
package com.taobao.cun.ui.dynamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;
import com.taobao.cun.ui.dynamic.view.IDynamicNativeViewHolder;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;

public class DynamicNativeViewPool {

    private static final String TAG = "DynamicNativeViewPool";

    /**
     * Created on first getInstance call and shared afterwards.
     */
    private static DynamicNativeViewPool instance;

    private HashMap<String, Class<? extends IDynamicNativeViewHolder>> nativeDynamicViews = new HashMap<>();
    /**
     * At most one view per key: a second released child with the same tag replaces the first in
     * the cache.
     */
    private HashMap<String, View> nativeDynamicViewCache = new HashMap<String, View>();

    private DynamicNativeViewPool() {
    }

    public static DynamicNativeViewPool getInstance() {
        if (instance == null) {
            instance = new DynamicNativeViewPool();
        }
        return instance;
    }

    public void registerNativeDynamicView(String key, Class<? extends IDynamicNativeViewHolder> viewHolderClass) {
        nativeDynamicViews.put(key, viewHolderClass);
    }

    public void removeNativeDynamicView(String key) {
        nativeDynamicViews.remove(key);
    }

    /**
     * Views that are not ViewGroups are left untouched. Every child loses its click listener, even
     * children that are not cached. removeAllViewsInLayout detaches them without requesting a new
     * layout.
     */
    public void releaseAllChildren(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = vg.getChildAt(i);
                view.setOnClickListener(null);
                if (view.getTag() != null && view.getTag() instanceof String) {
                    nativeDynamicViewCache.put((String) view.getTag(), view);
                    Logger.d("DynamicNativeView", "添加View缓存");
                }

            }
            vg.removeAllViewsInLayout();
        }
    }

    /**
     * Returns null when the data, its template or its url is missing; when there is no cached view
     * and no registered class; or when creation throws.
     */
    public View obtainView(Context context, NewDynamicComponentData dynamicComponentData) {
        if (dynamicComponentData == null || dynamicComponentData.template == null || StringUtil.isBlank(dynamicComponentData.template.url)) {
            return null;
        }
        if (nativeDynamicViewCache.get(dynamicComponentData.template.url) != null) {
            View view = nativeDynamicViewCache.get(dynamicComponentData.template.url);
            Logger.d("DynamicNativeView", "从View缓存池获取");
            // The entry is removed on every hand-out, so the same view is never returned twice.
            nativeDynamicViewCache.remove(dynamicComponentData.template.url);
            // A view can have only one parent, and adding it elsewhere while still attached throws
            // IllegalStateException, so it is detached first.
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // A cached view is rebound only when the data is not yet decorated and a holder is
            // stored on it; otherwise it is returned with its previous content.
            if (!dynamicComponentData.hasDecorate && view.getTag(R.id.dynamic_component_native_view) != null && view.getTag(R.id.dynamic_component_native_view) instanceof IDynamicNativeViewHolder) {
                ((IDynamicNativeViewHolder) view.getTag(R.id.dynamic_component_native_view)).onBindData(view, context, dynamicComponentData);
                Logger.d("DynamicNativeView", "刷新 dynamicNative 数据onBindData");
            }
            return view;
        }
        Class<? extends IDynamicNativeViewHolder> viewHolderClass = nativeDynamicViews.get(dynamicComponentData.template.url);
        if (viewHolderClass != null) {
            try {
                // Requires an accessible no-argument constructor; any exception from creation or
                // binding is logged and turns into null.
                IDynamicNativeViewHolder nativeViewHolder = viewHolderClass.newInstance();
                View view = nativeViewHolder.onCreateView(context);
                nativeViewHolder.onBindData(view, context, dynamicComponentData);
                // Storing the holder under this id lets a later cache hit rebind the view; the
                // plain tag used as the cache key is left as is.
                view.setTag(R.id.dynamic_component_native_view, nativeViewHolder);
                Logger.d("DynamicNativeView", "创建新的View");
                return view;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, e.getMessage());
                return null;
            }
        }
        return null;
    }

}
