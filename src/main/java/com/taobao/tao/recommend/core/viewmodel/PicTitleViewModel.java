/*
 * Holds the group title and trigger-item picture of a RecommendResultModel for a header row with
 * an image, reported as PICTITLE and pic_title.
 */
package com.taobao.tao.recommend.core.viewmodel;

import android.content.Context;

import com.taobao.tao.recommend.model.RecommendResultModel;

public class PicTitleViewModel extends RecommendViewModel<RecommendResultModel> {
    public String title;
    public String picUrl;

    public PicTitleViewModel(Context mContext, RecommendResultModel recommendResultModel) {
        super(mContext, recommendResultModel);

        title = recommendResultModel.getGroupTitle();
        picUrl = recommendResultModel.getTriggerItemPic();
    }

    @Override
    public int getViewModelType() {
        return ViewModelType.PICTITLE;
    }

    @Override
    public String getViewType() {
        return "pic_title";
    }
}
