/*
 * Deprecated variant of the cell reuse logic built on BaseController's fields.
 * updateCurrentViewModel must be called before getView, which reuses or creates the holder and
 * tags its view. BaseController.prepare fills the holder afterwards.
 */
package com.taobao.tao.recommend.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tao.recommend.core.factory.ViewHolderFactory;
import com.taobao.tao.recommend.core.viewholder.RecommendViewHolder;

/**
 * 推荐中Item展示的格子View的Controller
 * 
 * 
 */
@Deprecated
public class RecommendController extends BaseController{

	private ViewHolderFactory factory = new ViewHolderFactory();
	
	public RecommendController(Context context){
		super(context);	
	}
	
	@Override
	public void destory() {
			
	}
	
	/*
	 * 获取View
	 */
	@Override
	public View getView(View convertView, ViewGroup parent) {
		View view = convertView;
		
		try {
			if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof RecommendViewHolder){
				viewHolder = (RecommendViewHolder) convertView.getTag();
				
				/* 判断重用的ViewHolder类型是否一致 */
				if(!viewHolder.getViewType().equals(viewModel.getViewType())){
					viewHolder = this.factory.make(mContext,viewModel);
					
					/* 如果创建出来的ViewHolder不为空，则使用建立出来的View */
					if(viewHolder != null){
						// Only newly created holders get the listener, so a reused holder keeps
						// the one it was given at creation.
						viewHolder.setEventListener(eventAdapter);
						view = viewHolder.getView();
						view.setTag(viewHolder);
					}else{
						view = new View(mContext);
					}					
				}
			}else{
				viewHolder = factory.make(mContext,viewModel);
				
				/* 如果创建出来的ViewHolder不为空，则使用建立出来的View */
				if(viewHolder != null){
					viewHolder.setEventListener(eventAdapter);
					view = viewHolder.getView();
					view.setTag(viewHolder);
				}else{
					view = new View(mContext);
				}
			}
		} catch (Exception e) {
			view = new View(mContext);
		}
				
		return view;
	}

}
