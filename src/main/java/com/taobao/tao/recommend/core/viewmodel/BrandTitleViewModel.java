/*
 * Wraps a RecommendBrandModel as a title row. It copies the model's title and lets a caller ask
 * for no bottom padding. iconResId is not set here and is left for callers.
 */
package com.taobao.tao.recommend.core.viewmodel;

import android.content.Context;

import com.taobao.tao.recommend.model.RecommendBrandModel;

public class BrandTitleViewModel extends RecommendViewModel<RecommendBrandModel> {
    public String title;
    public int iconResId;//图标资源id
    public boolean noBottomPadding;//底部无padding

    public BrandTitleViewModel(Context context, RecommendBrandModel recommendBrandModel) {
        super(context, recommendBrandModel);
        title = recommendBrandModel.title;
    }

    /**
     * Same as the two-argument constructor, but also records the padding choice; the other
     * constructor leaves noBottomPadding false.
     */
    public BrandTitleViewModel(Context context, RecommendBrandModel recommendBrandModel, boolean noBottomPadding) {
        super(context, recommendBrandModel);
        title = recommendBrandModel.title;
        this.noBottomPadding = noBottomPadding;
    }

    @Override
    public int getViewModelType() {
        return ViewModelType.BRADNTITLE;
    }

    @Override
    public String getViewType() {
        return "venue_info";
    }
}
