/*
 * Base for recommendation-cell holders. The constructor stores the context, resources and model,
 * then calls initView, so a subclass's initView runs before that subclass's field initializers and
 * constructor body. Callers bind data through fillData and read the built view from getView.
 */
package com.taobao.tao.recommend.core.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.taobao.tao.recommend.core.viewmodel.RecommendViewModel;
import com.taobao.tao.recommend.listener.EventListener;

import java.lang.ref.WeakReference;

public abstract class RecommendViewHolder<T extends RecommendViewModel> implements RecommendViewModel.ViewModelNotifier<T>{
	protected Context mContext;
	protected Resources mResource;
	/**
	 * Held weakly so a holder does not keep the listener alive. Subclasses check get() for null
	 * before each use.
	 */
	protected WeakReference<EventListener> eventListenerRef;
	private RecommendViewModel recommendViewModel;
	public RecommendViewHolder(Context context, T t) {
		mContext = context;
		mResource = mContext.getResources();
		recommendViewModel = t;
		initView(t);
	}

	public abstract void initView(T t);

	public abstract View getView();

	public abstract void bindData(T t);

	/**
	 * Registers this holder on the model before binding, so later model changes reach
	 * onViewModelChange. A null model skips registration but is still passed to bindData.
	 */
	public void fillData(T t) {
		if (t != null) {
			t.registerViewModelNotifier(this);
		}
		bindData(t);
	}

	public void setEventListener(EventListener eventListener) {
		this.eventListenerRef = new WeakReference<EventListener>(eventListener);
	}
	
	@Override
	public void onViewModelChange(T viewModel) {
	}
	
	/**
	 * Taken from the model given to the constructor, not from models bound later.
	 */
	public String getViewType() {
		return recommendViewModel.getViewType();
	}
}
