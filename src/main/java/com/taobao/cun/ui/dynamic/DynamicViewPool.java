/*
 * Keeps detached component views for reuse through one shared instance on the main thread.
 * releaseAllChildren pools each non-weex child under its runtime class and then empties the
 * parent. obtain asks ComponentEngine for the item's handler. For a weex handler it returns the
 * view cached for that componentId. For any other handler it pops a pooled view of the handler's
 * view type, or creates one when none is pooled. Weex views stay in their own map until
 * clearWeexPools.
 */
package com.taobao.cun.ui.dynamic;

import android.content.Context;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View pool
 * 回收页面上的所有组件显示控件, 不回收 weex 组件
 */
@MainThread
public class DynamicViewPool {

  private static DynamicViewPool instance = new DynamicViewPool();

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

  public static DynamicViewPool getInstance() {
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
      // Weex children are reused by componentId rather than pooled by class, but they are still
      // removed from the parent below.
      if(!WEEX_CLASS_NAME.equals(cv.getClass().getName())){
        cv.setOnClickListener(null);
        DynamicUtil.cancelImageLoading(cv);
        // The click listener and image load are cleared first, so a pooled view carries nothing
        // from its old item.
        put(cv);
      }
    }
    vg.removeAllViewsInLayout();
  }

  /**
   * 获取对象
   * @param componentId 组件id，weex 组件按此缓存
   * @param context   Context
   * @param itemName  对象类型
   * @return view
   */
  public View obtain(int componentId, Context context, String itemName) {
    ComponentEngine.IDynamicItemHandler itemHandler = ComponentEngine.getItemHandler(itemName);
    if (itemHandler != null) {
      if ("weex".equals(itemHandler.getType())) {
        return fetchFromWeex(componentId, context, itemHandler);
      } else {
        return fetch(context, itemHandler);
      }
    } else {
      // No handler is registered for itemName.
      return null;
    }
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
    if(!list.contains(view)){
      list.add(view);
    }
  }

  private View fetchFromWeex(int componentId, Context context, ComponentEngine.IDynamicItemHandler itemHandler) {
    if(weexPools.containsKey(componentId)){
      return weexPools.get(componentId);
    }
    View v = itemHandler
        .createView(context);
    weexPools.put(componentId,v);
    return v;
  }

  private View fetch(Context context,
      ComponentEngine.IDynamicItemHandler itemHandler) {
    // Reuse needs getViewType to equal the exact runtime class put stored the view under; a
    // subclass instance sits in a separate list.
    ArrayList<View> list = pools.get(itemHandler.getViewType());
    if (list == null) {
      list = new ArrayList<>();
      pools.put(itemHandler.getViewType(), list);
    }
    if (list.isEmpty()) {
      View v = itemHandler
          .createView(context);
      return v;
    }else {
      return list.remove(list.size() - 1);
    }
  }

  /**
   * 清除weex组件缓存
   */
  public void clearWeexPools(){
    weexPools.clear();
  }

}
