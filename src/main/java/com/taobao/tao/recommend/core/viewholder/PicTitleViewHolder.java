/*
 * Shows a title with a square picture. initView inflates the layout, and bindData sets the text
 * and requests the picture through the event listener.
 */
package com.taobao.tao.recommend.core.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tao.recommend.R;
import com.taobao.tao.recommend.core.viewmodel.PicTitleViewModel;
import com.taobao.tao.recommend.util.CommConfig;
import com.taobao.tao.util.ImageStrategyDecider;

public class PicTitleViewHolder extends RecommendViewHolder<PicTitleViewModel> {

	private RelativeLayout mRootView;
	private TextView mTitleView;
	private ImageView mImg;
	public PicTitleViewHolder(Context context, PicTitleViewModel viewModel) {
		super(context, viewModel);
	}

	@Override
	public void initView(PicTitleViewModel viewModel) {
		mRootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.recommend_title_pictitle, null, false);
		mTitleView = (TextView)mRootView.findViewById(R.id.recommend_cart_title_title);
		mImg = (ImageView)mRootView.findViewById(R.id.recommend_cart_title_img);
	}

	@Override
	public View getView() {
		return mRootView;
	}

	@Override
	public void bindData(PicTitleViewModel model) {
		mTitleView.setText(model.title);
		// Pictures load only through the listener, so with no live listener the picture is hidden.
		if (eventListenerRef == null || eventListenerRef.get() == null) {
		    mImg.setVisibility(View.GONE);
		} else {
		    // The side length comes from a dimension resource and is used for both width and
		    // height.
		    int height = mResource.getDimensionPixelSize(R.dimen.recomment_pictitle_pic_height);
		    int width = height;
		    String decideUrl = ImageStrategyDecider.decideUrl(model.picUrl, height, width, CommConfig.config);
		    eventListenerRef.get().onLoadImg(decideUrl, mImg, height, width);
		}
	}

}
