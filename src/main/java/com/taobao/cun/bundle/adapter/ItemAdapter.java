/*
 * ListView adapter whose rows are ItemHolder objects, each of which builds its own view. Each
 * concrete holder class gets a view-type index in order of first addition, so holders of the same
 * class share recycled views. The type count given to the list is fixed up front, and setTypeCount
 * has to be called before the list first asks for it.
 */
package com.taobao.cun.bundle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter{

    protected ArrayList<ItemHolder> mData = new ArrayList<ItemHolder>();
    /**
     * Distinct holder classes in order of first addition; a class's position here is its view
     * type. Entries are never removed, even when their items are.
     */
    private ArrayList<Class> typeClass = new ArrayList();
    /**
     * Must be at least the number of distinct holder classes, because every view type has to be
     * below the count the list was given.
     */
    private int mTypeCount = 10;
    private boolean isUsed = false;
	protected Context mContext;
	protected LayoutInflater mInflater;
	public ItemAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	public ItemAdapter(Context context,ItemAdapter adapter){
		this(context);
		if (adapter != null) {
			// Shares the other adapter's list rather than copying it, so changes made through
			// either adapter show in both.
			mData = adapter.mData;
		}
	}
	public void setTypeCount(int typeCount){
		if (isUsed) {
			throw new IllegalArgumentException("must call setTypeCount before setAdapter");
		}
		mTypeCount = typeCount;
	}
	
	public int indexOfItem(ItemHolder holder){
		return mData.indexOf(holder);
	}
	public void addItem(ItemHolder info){
		mData.add(info);

		if(!typeClass.contains(info.getClass())){
			typeClass.add(info.getClass());
		}
	}

	public void addItem(int index,ItemHolder info){
		mData.add(index, info);

		if(!typeClass.contains(info.getClass())){
			typeClass.add(info.getClass());
		}
	}

	public void addItems(ArrayList<ItemHolder> list){
		mData.addAll(list);

		for(ItemHolder info : list){
			if(!typeClass.contains(info.getClass())){
				typeClass.add(info.getClass());
			}
		}
	}


	/**
	 * An index past the end returns null instead of throwing; a negative index still throws from
	 * the list.
	 */
	public ItemHolder removeItem(int index){
		if (index < mData.size()) {
			return mData.remove(index);
		}else {
			return null;
		}
	}
	
	public void removeItem(ItemHolder item){
		if(item != null){
			mData.remove(item);
		}
	}
	public void clearItems() {
		mData.clear();
	}
	
	@Override
	public int getItemViewType(int position) {
		ItemHolder info = mData.get(position);
		return typeClass.indexOf(info.getClass());
	}
	@Override
	public int getViewTypeCount() {
		// Marks the adapter as in use once the list has read the type count, after which
		// setTypeCount throws.
		isUsed = true;
		return mTypeCount;
	}
	public int getCount(Class clazz){
		int num = 0;
		for (ItemHolder obj : mData) {
			if (obj.getClass().equals(clazz)) {
				num++;
			}
		}
		return num;
	}
	@Override
	public int getCount() {
		return mData.size();
	}
	@Override
	public ItemHolder getItem(int position) {
		return mData.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = mData.get(position);
		// A clickable holder returns the same view, with the holder set as the view's click
		// listener.
		if (holder.bClickable) {
			return holder.getClickView(mInflater, convertView, parent);
		}
		return holder.getView(mInflater, convertView, parent);
	}

	@Override
	public boolean isEnabled(int position) {
		ItemHolder holder = mData.get(position);
		// A disabled holder, such as a trailing load-more row, cannot be selected or clicked in
		// the list.
		if(holder.isEnable() == false) {//用于最后的一项loadMore不可点击
		  return false;
		}
		return super.isEnabled(position);
	}
	
}
