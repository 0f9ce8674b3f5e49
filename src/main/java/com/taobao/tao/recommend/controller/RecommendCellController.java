/*
 * Builds or reuses the cell View for one RecommendViewModel. getView reuses convertView when its
 * tag is a RecommendViewHolder of the model's view type. Otherwise it asks the factory for a new
 * holder, passes the custom button config to container holders, and tags the holder's view for
 * later reuse. prepare must follow getView; it sets the listener and fills the holder.
 */
package com.taobao.tao.recommend.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tao.recommend.core.factory.ViewHolderFactory;
import com.taobao.tao.recommend.core.viewholder.ItemContainerViewHolder;
import com.taobao.tao.recommend.core.viewholder.RecommendViewHolder;
import com.taobao.tao.recommend.core.viewmodel.RecommendViewModel;
import com.taobao.tao.recommend.listener.EventListener;

/**
 * 推荐中Item展示的格子View的Controller
 */
public class RecommendCellController{

	private Context mContext;
	
	private RecommendViewHolder mViewHolder;
	
	private RecommendViewModel mViewModel;

	
	/**
	 * Null unless setCustomBtnContig is called before getView creates a holder; setting it later
	 * does not reach an existing holder.
	 */
	private CustomBtnConfig mCustomBtnContig;
	private ViewHolderFactory factory = new ViewHolderFactory();
	
	public RecommendCellController(Context context,RecommendViewModel viewModel){
		this.mContext=context;
		this.mViewModel=viewModel;
		
	
	}
	public void setCustomBtnContig(CustomBtnConfig config){
		this.mCustomBtnContig = config;
	}
	
	/**
	 * 从convertView转换获取View
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public View getView(View convertView, ViewGroup parent) {
		View view = convertView;
		
		try {
			if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof RecommendViewHolder){
				this.mViewHolder = (RecommendViewHolder) convertView.getTag();
				
				/* 判断重用的ViewHolder类型是否一致 */
				if(!this.mViewHolder.getViewType().equals(mViewModel.getViewType())){
					this.mViewHolder = this.factory.make(this.mContext,mViewModel);
					
					/* 如果创建出来的ViewHolder不为空，则使用建立出来的View */
					if(mViewHolder != null){
						
						if(mViewHolder instanceof ItemContainerViewHolder){
							((ItemContainerViewHolder)mViewHolder).registerCustomBtnConfig(mCustomBtnContig);
						}						
						
						view = mViewHolder.getView();
						// Tagging lets the next getView call recognise this view as reusable.
						view.setTag(this.mViewHolder);
					}else{
						// A blank untagged View is returned, and mViewHolder is null, so prepare
						// then does nothing.
						view = new View(mContext);
					}					
				}
			}else{
				this.mViewHolder = this.factory.make(this.mContext,mViewModel);
				
				/* 如果创建出来的ViewHolder不为空，则使用建立出来的View */
				if(mViewHolder != null){
					if(mViewHolder instanceof ItemContainerViewHolder){
						((ItemContainerViewHolder)mViewHolder).registerCustomBtnConfig(mCustomBtnContig);
					}
					view = mViewHolder.getView();
					view.setTag(this.mViewHolder);
				}else{
					view = new View(mContext);
				}
			}
		} catch (Exception e) {
			// Any exception, such as a null view type from the holder, yields a blank View.
			view = new View(mContext);
		}
				
		return view;
	}
    
	/**
	 * Rebinds the listener on each call, so reused holders pick up the current one.
	 */
	public void prepare(EventListener eventListener){
		
		if(mViewHolder != null && mViewModel!= null){
			mViewHolder.setEventListener(eventListener);
			mViewHolder.fillData(mViewModel);
		}
	
	}

}
