/*
 * Builds in code a venue picture cell: a LinearLayout with itemMargin bottom padding that holds a
 * center-cropped picture sized from the construction model's getWidth and getHeight. bindData
 * loads the picture through the event listener, and clicks on the cell forward the bound model's
 * originalData.
 */
package com.taobao.tao.recommend.core.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.tao.recommend.core.viewmodel.VenueInfoViewModel;
import com.taobao.tao.recommend.util.CommConfig;
import com.taobao.tao.util.ImageStrategyDecider;

public class VenueInfoViewHolder extends RecommendViewHolder<VenueInfoViewModel> implements View.OnClickListener {
	private ImageView mImg;
	private LinearLayout mRootView;
	private VenueInfoViewModel viewModel;
	public VenueInfoViewHolder(Context context, VenueInfoViewModel viewModel) {
		super(context, viewModel);
	}

	@Override
	public void initView(VenueInfoViewModel viewModel) {
		mRootView = new LinearLayout(mContext);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
		mRootView.setPadding(0, 0, 0, CommConfig.itemMargin);
		mRootView.setLayoutParams(layoutParams);
		
		mImg = new ImageView(mContext);
		mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The itemWidth square set here is replaced by the model's size on the next lines.
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(CommConfig.itemWidth, CommConfig.itemWidth);
		// Set while the superclass constructor runs, and replaced on each bindData.
		this.viewModel  =viewModel;
		layoutParams2.width = this.viewModel.getWidth();
		layoutParams2.height = this.viewModel.getHeight();
		mRootView.addView(mImg, layoutParams2);
		
		mRootView.setOnClickListener(this);
	}

	@Override
	public View getView() {
		return mRootView;
	}

	@Override
	public void bindData(VenueInfoViewModel model) {
		this.viewModel = model;
		if (eventListenerRef != null && eventListenerRef.get()!= null) {
			// The URL is chosen for a width × width square, while the load call gets width ×
			// height.
			String decideUrl = ImageStrategyDecider.decideUrl(this.viewModel.picUrl, this.viewModel.getWidth(), this.viewModel.getWidth(), CommConfig.config);
			eventListenerRef.get().onLoadImg(decideUrl, mImg, this.viewModel.getWidth(), this.viewModel.getHeight());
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
