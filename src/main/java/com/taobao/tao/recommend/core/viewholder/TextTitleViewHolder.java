/*
 * Shows a text header with a decorative line on each side. For channel REC_ONLINE_CAR the lines
 * are hidden, and the title is moved to the left edge, centred vertically, with a left margin of
 * 12×density px. For other channels the lines are made visible.
 */
package com.taobao.tao.recommend.core.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tao.recommend.R;
import com.taobao.tao.recommend.core.viewmodel.TextTitleViewModel;
import com.taobao.tao.recommend.util.CommConfig;

public class TextTitleViewHolder extends RecommendViewHolder<TextTitleViewModel> {

	private RelativeLayout mRootView;
	private TextView mTitleView;
	private View vLeftLine,vRightLine;
	public TextTitleViewHolder(Context conext,TextTitleViewModel viewModel) {
		super(conext, viewModel);
	}
	
	@Override
	public void initView(TextTitleViewModel viewModel) {
		mRootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.recommend_title_texttitle, null,false);
		mTitleView = (TextView) mRootView.findViewById(R.id.recommend_normal_title_tv);
		vLeftLine = mRootView.findViewById(R.id.vLeftLine);
		vRightLine = mRootView.findViewById(R.id.vRightLine);
	}

	@Override
	public View getView() {
		return mRootView;
	}

	@Override
	public void bindData(TextTitleViewModel model) {
		mTitleView.setText(model.title);
		if(CommConfig.currentChannelId.equals("REC_ONLINE_CAR")){
			vLeftLine.setVisibility(View.GONE);
			vRightLine.setVisibility(View.GONE);
			// The existing params object is changed in place, so the new margin and rules stay on
			// this view for later binds.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mTitleView.getLayoutParams();
			layoutParams.leftMargin = 12*CommConfig.density;
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}else{
			mTitleView = (TextView) mRootView.findViewById(R.id.recommend_normal_title_tv);
			vLeftLine.setVisibility(View.VISIBLE);
			vRightLine.setVisibility(View.VISIBLE);
		}
	}
	

}
