/*
 * Header row for brand sales: inflates the brand title layout and shows the view model's title
 * text.
 */
package com.taobao.tao.recommend.core.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tao.recommend.R;
import com.taobao.tao.recommend.core.viewmodel.BrandTitleViewModel;
import com.taobao.tao.recommend.util.CommConfig;

/**
 * 品牌特卖标题样式
 */
public class BrandTitleViewHolder extends RecommendViewHolder<BrandTitleViewModel> {

    private RelativeLayout mRootView;
    private TextView mTitleView;
    public BrandTitleViewHolder(Context context, BrandTitleViewModel viewModel) {
        super(context, viewModel);
    }

    @Override
    public void initView(BrandTitleViewModel model) {
        mRootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.recommend_title_brand, null, false);
        mTitleView = (TextView) mRootView.findViewById(R.id.recommend_brand_title_tv);
        ImageView icon = (ImageView) mRootView.findViewById(R.id.recommend_brand_title_icon);
        // The icon is hidden only when the shared config holds the shop channel id.
        if ("REC_SHOP".equals(CommConfig.currentChannelId)) {
            icon.setVisibility(View.GONE);
        }
        // Replaces the layout's own padding: top becomes 17 times the density, and the other sides
        // become zero.
        if (model.noBottomPadding) {
            mRootView.setPadding(0, 17 * CommConfig.density, 0, 0);
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void bindData(BrandTitleViewModel model) {
        // Needs initView to have run first, because the title view is found there.
        mTitleView.setText(model.title);
    }
}
