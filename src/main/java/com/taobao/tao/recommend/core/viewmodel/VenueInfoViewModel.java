/*
 * Wraps an item's picture and link as a square cell CommConfig.itemWidth wide. As an IMultiple, a
 * container such as ItemContainerViewModel can change its size.
 */
package com.taobao.tao.recommend.core.viewmodel;

import android.content.Context;

import com.taobao.tao.recommend.core.impl.IMultiple;
import com.taobao.tao.recommend.model.RecommendItemModel;
import com.taobao.tao.recommend.util.CommConfig;

public class VenueInfoViewModel extends RecommendViewModel<RecommendItemModel> implements IMultiple{

    public String picUrl;
    public String targetUrl;

    public int viewWidth;
    public int viewHeight;

    public VenueInfoViewModel(Context mContext, RecommendItemModel recommendItemModel) {
        super(mContext, recommendItemModel);
        picUrl = recommendItemModel.getPicUrl();
        targetUrl = recommendItemModel.getTargetUrl();

        viewWidth = CommConfig.itemWidth;
        viewHeight = viewWidth;

    }

    @Override
    public int getViewModelType() {
        return ViewModelType.VENUEINFO;
    }

    @Override
    public String getViewType() {
        // BrandTitleViewModel returns this same view type string.
        return "venue_info";
    }

    @Override
    public int getHeight() {
        return viewHeight;
    }

    @Override
    public void setHeight(int height) {
        // The height is stored without recording whether it changed, unlike ItemInfoViewModel.
        viewHeight = height;
    }

    @Override
    public int getWidth() {
        return viewWidth;
    }

    @Override
    public void setWidth(int width) {
        viewWidth = width;
    }
}
