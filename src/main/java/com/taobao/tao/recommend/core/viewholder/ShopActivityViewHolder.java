/*
 * Builds in code a full-width banner cell: a LinearLayout with itemMargin bottom padding that
 * holds a center-cropped picture. The picture is sized from the construction model's viewWidth and
 * viewHeight. bindData loads the picture through the event listener, and clicks on the cell
 * forward the bound model's originalData.
 */
package com.taobao.tao.recommend.core.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.tao.recommend.core.viewmodel.ShopActivityViewModel;
import com.taobao.tao.recommend.util.CommConfig;
import com.taobao.tao.util.ImageStrategyDecider;

public class ShopActivityViewHolder extends RecommendViewHolder<ShopActivityViewModel> implements View.OnClickListener{

	private ImageView mImg;
	private LinearLayout mRootView;
	private ShopActivityViewModel viewModel;
	public ShopActivityViewHolder(Context context,ShopActivityViewModel viewModel) {
		super(context, viewModel);
	}
	
	@Override
	public void initView(ShopActivityViewModel viewModel) {
		mRootView = new LinearLayout(mContext);
		// AbsListView params let the cell sit in a list row, filling its width.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		mRootView.setPadding(0, 0, 0, CommConfig.itemMargin);
		mRootView.setLayoutParams(layoutParams);
		
		mImg = new ImageView(mContext);
		mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Set here during the superclass constructor and updated in bindData. Clicks
		// report the bound model's originalData.
		this.viewModel = viewModel;
		// The size is fixed at construction. Later binds load the picture at the new model's size
		// but do not resize the view.
		layoutParams2.height = this.viewModel.viewHeight;
		layoutParams2.width = this.viewModel.viewWidth;
		mRootView.addView(mImg, layoutParams2);
		
		mRootView.setOnClickListener(this);
	}

	@Override
	public View getView() {
		return mRootView;
	}

	@Override
	public void bindData(ShopActivityViewModel model) {
		this.viewModel = model;
		if (eventListenerRef != null && eventListenerRef.get() != null) {
		    // The picture is requested at the bound model's viewWidth × viewHeight, and nothing
		    // loads when no listener is alive.
		    String decideUrl = ImageStrategyDecider.decideUrl(model.picUrl, model.viewWidth, model.viewHeight, CommConfig.config);
		    eventListenerRef.get().onLoadImg(decideUrl, mImg, model.viewWidth, model.viewHeight);
		}
	}

	@Override
	public void onClick(View v) {
	    if(eventListenerRef == null || eventListenerRef.get() == null ){
            return;
        }
	    // Only root clicks with non-null originalData are forwarded.
	    if (v == mRootView && viewModel.originalData != null) {
	        eventListenerRef.get().onClick(viewModel.originalData);
        }
	}
	
}
