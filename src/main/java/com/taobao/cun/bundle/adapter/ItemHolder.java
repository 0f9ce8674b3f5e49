/*
 * Base of one adapter row: it carries a data value, builds the row view in getView, and can act as
 * the click listener for that view.
 */
package com.taobao.cun.bundle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract  class ItemHolder<T> implements View.OnClickListener {
	
	/**
	 * Read by ItemAdapter.isEnabled; false makes the row unselectable.
	 */
	protected boolean isEnable = true;
    public boolean bClickable = false;
	
	public boolean isEnable() {
		return isEnable;
	}
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	protected  T data ;
	public ItemHolder( T data){
		this.data = data;
	}
	public T getData(){
		return data;
	}
	
	 public void setClickable(boolean clickable) {
	    bClickable = clickable;
	}
	/**
	 * Wraps getView and registers this holder as the view's click listener, so subclasses react by
	 * overriding onClick.
	 */
	public View getClickView(LayoutInflater inflater, View convertView,ViewGroup parent) {
	    View rtnView = getView(inflater,convertView,parent);
	    rtnView.setOnClickListener(this);
	    return rtnView;
	}
	
	public abstract View getView(LayoutInflater inflater, View convertView,ViewGroup parent);

	@Override
	public void onClick(View v) {
		
	}
}
