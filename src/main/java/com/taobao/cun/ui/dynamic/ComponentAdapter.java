/*
 * Binds a list of typed component records to a ListView, one row per record, building each new row
 * from a provider class found by the record's type string. Lookup checks the providers registered
 * on this adapter first, then the global ComponentEngine registry. The constructor installs the
 * adapter as both the list's adapter and its scroll listener. Scroll events go to an optional
 * outside listener and then to the BehaviorManager. Holders read the value stored by
 * setScrollStatus through the IComponentFeature passed at bind time. Row roots that implement
 * ICunPageLifeCycle are collected when first created, and the object from getInnerCunPageLifeCycle
 * relays page lifecycle calls to all of them.
 */
package com.taobao.cun.ui.dynamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.taobao.cun.ICunPageLifeCycle;
import com.taobao.cun.ui.dynamic.behavior.BehaviorManager;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.framework.IComponentHolder;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;
import com.taobao.cun.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 针对List 的适配器
 */
public class ComponentAdapter extends BaseAdapter implements AbsListView.OnScrollListener,AbsListView.RecyclerListener,IComponentFeature {
	private static final String TAG = "ComponentAdapter";
	/**
	 * Rows in display order; getItem returns the wrapped payload rather than the wrapper.
	 */
	private ArrayList<ComponentDataWrapper> componentDatas = new ArrayList<ComponentDataWrapper>();
	/**
	 * Type strings in order of first sighting, where a string's index is its view type id; entries
	 * are only appended, and setData does not clear them.
	 */
	private ArrayList<String> componentTypes = new ArrayList<String>();
	private AbsListView.OnScrollListener outsideListener;
	private HashMap<String, Class<? extends IComponentHolderProvider>> localProviders = new HashMap<String, Class<? extends IComponentHolderProvider>>();
	/**
	 * Lifecycle-aware row roots gathered in getView; entries are only added, never removed.
	 */
	private List<ICunPageLifeCycle> lifeCycleViews = new ArrayList<ICunPageLifeCycle>();
	/**
	 * Starts idle and changes only through setScrollStatus; onScrollStateChanged does not write
	 * it.
	 */
	private int status = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private ListView container;
	private Context context;
	private BehaviorManager behaviorManager;
	private ICunPageLifeCycle innerLifeCycle = null;
	/**
	 * setAdapter makes the list query this adapter at once, while it still has zero rows.
	 * setOnScrollListener replaces any listener the list already had, so other listeners should go
	 * through this class's setOnScrollListener.
	 */
	public ComponentAdapter(Context context,ListView listView){
		this.context = context;
		this.container = listView;
		behaviorManager = new BehaviorManager();
		listView.setAdapter(this);
		listView.setOnScrollListener(this);
	}
	/**
	 * Created on first call and the same instance is returned afterwards.
	 */
	public ICunPageLifeCycle getInnerCunPageLifeCycle(){
		if(innerLifeCycle==null){
			innerLifeCycle = new InnerLifeCycle();
		}
		return  innerLifeCycle;
	}
	@Override
	public int getCount() {
		return componentDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return componentDatas.get(position).getData();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Global provider count plus local ones; with the two engine providers and one local
	 * registration this returns 3.
	 */
	public int getViewTypeCount(){
		return getComponentProviderSize();
	}

	/**
	 * Ids follow first appearance rather than registration: rows typed "12", "9", "12" get ids 0,
	 * 1, 0. A type with no provider still receives an id here.
	 */
	public int getItemViewType(int position){
		ComponentDataWrapper wrapper = componentDatas.get(position);
		String type = wrapper.getType();
		int index = componentTypes.indexOf(type);
		if(index>=0){
			return index;
		}else{
			componentTypes.add(type);
			return componentTypes.size()-1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComponentDataWrapper wrapper = componentDatas.get(position);
		IComponentHolder holder;
		if (convertView == null) {
			// A new provider instance is made for each freshly created row; with no provider a
			// bare untagged View is returned, and a recycled copy of it is handed back unbound by
			// the branch below.
			IComponentHolderProvider provider = newComponentProvider(wrapper.getType());
			if(provider == null){
				Logger.e(TAG,"provider null,type = "+wrapper.getType());
				return new View(context);
			}
			holder = provider.getViewHolder(context, parent);
			if(holder == null){
				Logger.e(TAG,"holder null,type == "+wrapper.getType());
			}
			convertView = holder.getRootView();
			if(convertView.getLayoutParams()!=null){
				convertView.setLayoutParams(new AbsListView.LayoutParams(convertView.getLayoutParams()));//避免由于item根View设置的LayoutParam和AbsListView.LayoutParams不兼容导致的错误的宽度或高度
			}else{
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//给一个默认的
			}
			// The holder tag is what the recycled branch and onMovedToScrapHeap read back.
			convertView.setTag(holder);
			// Registration happens only when a view is created, so recycled rows are not counted
			// again; the contains check also blocks duplicates.
			if(convertView instanceof ICunPageLifeCycle){
				if(!lifeCycleViews.contains(convertView)){
					lifeCycleViews.add((ICunPageLifeCycle) convertView);
					Logger.d(TAG,"add ICunPageLifeCycle,view = "+convertView.toString());
				}
			}
		} else {
			// A recycled view always comes from this adapter and has the same view type, so its
			// tag is the holder created for that type, or null for a placeholder view.
			holder = (IComponentHolder) convertView.getTag();
			if(holder == null){
				return convertView;
			}
		}
		// The width is set before binding so the holder can size content to the parent; before the
		// first layout pass the parent reports 0.
		wrapper.setContainerWidth(parent.getWidth());
		// Passing this gives the holder access to getScrollStatus while it binds.
		holder.bindData(position, wrapper,this);
		return convertView;
	}

	/**
	 * Releases a row's binding when it leaves the screen for the recycler.
	 */
	@Override
	public void onMovedToScrapHeap(View view) {
		// Uses the holder tag that getView sets; placeholder views carry none.
		IComponentHolder holder = (IComponentHolder) view.getTag();
		if(holder != null){
			holder.unbindData();
		}
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the argument list do not
	 * affect rows; null empties the list. Both cases refresh the view.
	 */
	public void setData(List<ComponentDataWrapper> datas) {
		componentDatas.clear();
		if (datas != null) {
			componentDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Unlike setData, this does not notify the list; new rows appear only after a later
	 * notifyDataSetChanged.
	 */
	public void addData(List<ComponentDataWrapper> datas) {
		if (datas != null) {
			componentDatas.addAll(datas);
		}
	}
	
	/**
	 * Returns the live backing list, so edits through it change the adapter's rows directly.
	 */
	public List<ComponentDataWrapper> getData() {
		return componentDatas;
	}

	@Override
	public int getScrollStatus() {
		return status;
	}

	public void setScrollStatus(int scrollStatus){
		this.status = scrollStatus;
	}
	
	public void setOnScrollListener(AbsListView.OnScrollListener listener){
		this.outsideListener = listener;
	}
	
	/**
	 * A local entry shadows a global provider of the same type, and a later call with the same
	 * type replaces the earlier class.
	 */
	public void registerLocalProvider(String type, Class<? extends IComponentHolderProvider> provider){
		localProviders.put(type, provider);
	}
	
	public void unRegisterLocalProvider(String type){
		localProviders.remove(type);
	}

	private int getComponentProviderSize() {
		return ComponentEngine.getComponentProviderSize() + localProviders.size();
	}

	/**
	 * Local registrations win over the engine's. newInstance needs an accessible no-argument
	 * constructor; any failure is logged and yields null, which getView turns into a placeholder
	 * row.
	 */
	private IComponentHolderProvider newComponentProvider(String type) {
		IComponentHolderProvider provider = null;
		Class<? extends IComponentHolderProvider> dataClazz = localProviders.get(type);
		if (dataClazz == null) {
			dataClazz = ComponentEngine.getComponentProvider(type);
		}
		if (dataClazz != null) {
			try {
				provider = dataClazz.newInstance();
			} catch (Exception e) {
				Logger.e(TAG, "newComponentHolder error", e);
			}
		}
		return provider;
	}
	
	public BehaviorManager getBehaviorManager(){
		return behaviorManager;
	}
	
	/**
	 * The outside listener is called before the behavior manager, for both scroll callbacks.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(outsideListener!=null){
			outsideListener.onScrollStateChanged(view, scrollState);
		}
		behaviorManager.onScrollStateChanged(view, scrollState);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(outsideListener!=null){
			outsideListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}		
		behaviorManager.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/**
	 * Each callback runs on every collected row root in the order they were created, including
	 * roots no longer on screen.
	 */
	class InnerLifeCycle implements ICunPageLifeCycle{
		private InnerLifeCycle() {
		}

		@Override
		public void onStart() {
			if(lifeCycleViews!=null&&lifeCycleViews.size()>0){
				for(ICunPageLifeCycle cycle:lifeCycleViews){
					cycle.onStart();
				}
			}
		}

		@Override
		public void onResume() {
			if(lifeCycleViews!=null&&lifeCycleViews.size()>0){
				for(ICunPageLifeCycle cycle:lifeCycleViews){
					cycle.onResume();
				}
			}
		}

		@Override
		public void onPause() {
			if(lifeCycleViews!=null&&lifeCycleViews.size()>0){
				for(ICunPageLifeCycle cycle:lifeCycleViews){
					cycle.onPause();
				}
			}
		}

		@Override
		public void onStop() {
			if(lifeCycleViews!=null&&lifeCycleViews.size()>0){
				for(ICunPageLifeCycle cycle:lifeCycleViews){
					cycle.onStop();
				}
			}
		}

		@Override
		public void onDestroy() {
			if(lifeCycleViews!=null&&lifeCycleViews.size()>0){
				for(ICunPageLifeCycle cycle:lifeCycleViews){
					cycle.onDestroy();
				}
			}
		}
	}
}
