/*
 * Feeds a RecyclerView with component data wrappers. Each wrapper's type string becomes a view
 * type, and each view type becomes a holder made by a provider class. Providers registered on this
 * adapter take precedence over those in ComponentEngine. A fresh provider is instantiated by
 * reflection for every holder created. The constructor attaches the adapter to its container,
 * whose width is handed to each item before binding.
 */
package com.taobao.cun.ui.dynamic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.data.DynamicComponentData;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.EmptyDynamicViewHolder;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;
import com.taobao.cun.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecycleViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

  private static final String TAG = "RecycleViewAdapter";

  private List<ComponentDataWrapper> componentDatas = new ArrayList<>();
  /**
   * An index in this list is the view type id; entries are only appended, so a type keeps its id
   * for the adapter's lifetime.
   */
  private ArrayList<String> componentTypes = new ArrayList<>();

  private HashMap<String, Class<? extends IComponentHolderProvider>> localProviders = new HashMap<>();
  private Context context;
  private RecyclerView container;

  public RecycleViewAdapter(Context context, RecyclerView container) {
    this.context = context;
    this.container = container;
    container.setAdapter(this);
  }

  public void setData(List<ComponentDataWrapper> datas) {
    this.componentDatas.clear();
    if (datas != null) {
      this.componentDatas.addAll(datas);
    }
    notifyDataSetChanged();
  }

  /**
   * Keeps the caller's list without copying or notifying, so later edits to that list change what
   * is shown; a null list throws only in debug mode and is otherwise ignored.
   */
  public void setDatasetByReference(List<ComponentDataWrapper> datas) {
    if (datas != null) {
      this.componentDatas = datas;
    } else if (CunAppContext.isDebugMode()) {
      throw new IllegalArgumentException("the parameter of data shouldn't be null");
    }
  }

  public void addData(List<ComponentDataWrapper> datas) {
    if (datas != null) {
      this.componentDatas.addAll(datas);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return componentDatas == null ? 0 : componentDatas.size();
  }

  public List<ComponentDataWrapper> getData() {
    return componentDatas;
  }

  @Override
  public int getItemViewType(int position) {
    String type = componentDatas.get(position).getType();
    // Ids follow first-seen order: types banner, grid, banner yield 0, 1, 0.
    int index = componentTypes.indexOf(type);
    if (index >= 0) {
      return index;
    } else {
      componentTypes.add(type);
      return (componentTypes.size() - 1);
    }
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    String type = componentTypes.get(viewType);
    IComponentHolderProvider provider = newComponentProvider(type);
    Logger.d(TAG, "onCreateViewHolder type: " + type);
    if (provider == null) {
      Logger.e(TAG, "provider is null,viewType = " + type);
      // An unknown type or failed provider yields an empty holder instead of an exception.
      return new EmptyDynamicViewHolder(parent);
    }

    BaseViewHolder holder = provider.getViewHolder(context, parent);

    if (holder == null) {
      Logger.e(TAG, "holder is null,viewType = " + type);
      return new EmptyDynamicViewHolder(parent);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    Logger.d(TAG,
        "onBindViewHolder " + holder.getClass().getSimpleName() + " position: " + position);
    // Refreshed on every bind; getWidth is 0 if the container has not been laid out yet.
    componentDatas.get(position).setContainerWidth(container.getWidth());
    holder.bindData(position, componentDatas.get(position), null);
  }

  /**
   * 本地注册的provider 优先级高于远端provider 注册 provider后，type有重复 ，会覆盖
   */
  public void registerLocalProvider(String type, Class<? extends IComponentHolderProvider> provider) {
    localProviders.put(type, provider);
  }

  /**
   * 本地注销的provider
   */
  public void unRegisterLocalProvider(String type) {
    localProviders.remove(type);
  }

  private int getComponentProviderSize() {
    return ComponentEngine.getComponentProviderSize() + localProviders.size();
  }

  /**
   * 获取组件的providers
   *
   * @param type 组件的type,针对的provider
   */
  private IComponentHolderProvider newComponentProvider(String type) {
    //优先本地provider
    Class p = localProviders.get(type);
    if(p == null){
      p= ComponentEngine.getComponentProvider(type);
    }
    IComponentHolderProvider provider = null;
    try {
      if (p != null) {
        // newInstance needs an accessible no-argument constructor; failures are logged and null is
        // returned.
        provider = (IComponentHolderProvider) p.newInstance();
      }
    } catch (Exception e) {
      Logger.e(TAG, "newComponentHolder error", e);
    }
    return provider;
  }

  public void changeDynamicViewHieght(int position, float height) {
    // Positions at or past the end are ignored; only DynamicComponentData items with a style
    // change, and the whole list is then redrawn.
    if (this.componentDatas == null || this.componentDatas.size() <= position) {
      return;
    }
    if (this.componentDatas.get(position).getData() instanceof DynamicComponentData) {
      DynamicComponentData data = (DynamicComponentData) this.componentDatas.get(position).getData();
      if (data.style != null) {
        data.style.height = height;
        notifyDataSetChanged();
      }
    }
  }
}
