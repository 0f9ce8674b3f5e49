/*
 * Base holder that builds its view once, tags the root with the holder, and guards binding so that
 * subclasses see only non-null data after a view exists. Events go to the EventCenter that
 * EventCenterCluster returns for the namespace given to setEventNameSpace, looked up again on
 * every post.
 */
package com.taobao.android.order.kit.component.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.android.trade.protocol.TradeViewHolder;

public abstract class AbsHolder<T> implements TradeViewHolder<T, ViewGroup> {

	protected final Context mContext;
	protected View mView;
	protected String mNameSpace;

	public AbsHolder(Context context){
		if(context != null){
			mContext = context;
		}else{
			throw new IllegalArgumentException("new AbsHolder fail, context is null");
		}
	}

	protected abstract View makeViewInternal(ViewGroup parent);

	public Context getContext(){
		return mContext;
	}

	@Override
	public View makeView(ViewGroup parent){
		// The root's tag is the holder itself, and TalkSellerHolder puts its own tags on child
		// views, so this one is not overwritten.
		mView = makeViewInternal(parent);
		if(mView != null){
			mView.setTag(this);
		}
		return mView;
	}

	@Override
	public boolean bindData(T data) {
		// Returns false without calling the subclass when makeView has produced no view or the
		// data is null.
		return mView != null && data != null ? bindDataInternal(data) : false;
	}

	protected abstract boolean bindDataInternal(T data);
	
	public void setViewVisible(boolean isVisible){
		if(mView != null){
			mView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setEventNameSpace(String namespace){
		mNameSpace = namespace;
	}
	
	protected void setTextView(TextView tv, String text) {
        if(tv != null){
            // Empty or null text hides the TextView rather than showing a blank label.
            if (TextUtils.isEmpty(text)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(text);
            }
        }
	}

    public void onDestroy() {

    }

    private EventCenter getOrderEventCenter(){
		return EventCenterCluster.getInstance(mNameSpace);
	}
	
	public void postEvent(final int eventId, final Object params){
		getOrderEventCenter().postEvent(new Event() {
			
			@Override
			public int getEventId() {
				return eventId;
			}
			
			@Override
			public Object getParam() {
				return params;
			}
		});
	}
	
}
