/*
 * Recycles component views built by ComponentEngine's new item handlers, through one shared
 * instance on the main thread. Released non-weex children are stored by runtime class. When obtain
 * meets a handler with a matching view type, they are handed back newest first. Weex views are
 * created once per componentId and returned again for that id until clearWeexPools runs. Debug
 * logs record whether each view was created or reused.
 */
package com.taobao.cun.ui.dynamic;

import android.content.Context;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View pool 回收页面上的所有组件显示控件
 */
@MainThread
public class NewDynamicViewPool {

  private static NewDynamicViewPool instance = new NewDynamicViewPool();

  /**
   * 按控件类型缓存回收的控件
   */
  private HashMap<Class<? extends View>, ArrayList<View>> pools = new HashMap<>();

  public static final String WEEX_CLASS_NAME = "com.taobao.cun.bundle.foundation.cunweex.view.CunWeexViewHolder";

  /**
   * weex 组件不回收，需要用到componentId
   *
   */
  private HashMap<Integer, View> weexPools = new HashMap<>();

  public static NewDynamicViewPool getInstance() {
    return instance;
  }

  /**
   * 回收 view Group的所有子控件
   */
  public void releaseAllChildren(View view) {
    if (!(view instanceof ViewGroup)) {
      return;
    }
    ViewGroup vg = (ViewGroup) view;
    int count = vg.getChildCount();
    for (int i = 0; i < count; i++) {
      View cv = vg.getChildAt(i);
      if (!WEEX_CLASS_NAME.equals(cv.getClass().getName())) {
        cv.setOnClickListener(null);
        DynamicUtil.cancelImageLoading(cv);
        // The listener and pending image load are dropped before pooling; put ignores a view
        // already in its list, so releasing one child twice pools it once.
        put(cv);
      }
    }
    // Removes every child, weex ones included, without requesting a layout pass.
    vg.removeAllViewsInLayout();
  }

  public View obtain(int componentId, Context context, String itemName) {
    ComponentEngine.INewDynamicItemHandler itemHandler = ComponentEngine
        .getNewItemHandler(itemName);
    if (itemHandler != null) {
      if ("weex".equals(itemHandler.getType())) {
        return fetchFromWeex(componentId, context, itemHandler);
      } else {
        return fetch(context, itemHandler);
      }
    }
    // Reached only when itemName has no registered handler.
    return null;
  }

  /**
   * 回收对象
   *
   * @param view 回收对象
   */
  private void put(View view) {
    ArrayList<View> list = pools.get(view.getClass());
    if (list == null) {
      list = new ArrayList<>();
      pools.put(view.getClass(), list);
    }
    if (!list.contains(view)) {
      list.add(view);
    }
  }

  private View fetchFromWeex(int componentId, Context context,
      ComponentEngine.INewDynamicItemHandler itemHandler) {
    // Every obtain with this componentId gets the same View instance back.
    if (weexPools.containsKey(componentId)) {
      View view = weexPools.get(componentId);
      Logger.d("NewDynamicComponentProvider", "bindData loadCacheWeexView");
      return view;
    }
    View v = itemHandler
        .createView(context);
    Logger.d("NewDynamicComponentProvider", "bindData createWeexView");
    weexPools.put(componentId, v);
    return v;
  }

  private View fetch(Context context, ComponentEngine.INewDynamicItemHandler itemHandler) {
    ArrayList<View> list = pools.get(itemHandler.getViewType());
    if (list == null) {
      list = new ArrayList<>();
      pools.put(itemHandler.getViewType(), list);
    }
    if (list.isEmpty()) {
      Logger.d("NewDynamicComponentProvider", "bindData createItemView");
      View v = itemHandler
          .createView(context);
      return v;
    } else {
      Logger.d("NewDynamicComponentProvider", "bindData loadCacheView");
      // Takes the most recently released view of this type.
      return list.remove(list.size() - 1);
    }
  }

  /**
   * 清除weex组件缓存
   */
  public void clearWeexPools() {
    weexPools.clear();
  }

}
