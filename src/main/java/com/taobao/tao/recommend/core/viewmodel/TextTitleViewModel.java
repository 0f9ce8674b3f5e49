/*
 * Holds only the group title of a RecommendResultModel for a text header row, reported as
 * TEXTTITLE and text_title.
 */
package com.taobao.tao.recommend.core.viewmodel;

import android.content.Context;

import com.taobao.tao.recommend.model.RecommendResultModel;

public class TextTitleViewModel extends RecommendViewModel<RecommendResultModel> {
    public String title;

    public TextTitleViewModel(Context mContext, RecommendResultModel recommendResultModel) {
        super(mContext, recommendResultModel);

        title = recommendResultModel.getGroupTitle();
    }

    @Override
    public int getViewModelType() {
        return ViewModelType.TEXTTITLE;
    }

    @Override
    public String getViewType() {
        return "text_title";
    }
}
