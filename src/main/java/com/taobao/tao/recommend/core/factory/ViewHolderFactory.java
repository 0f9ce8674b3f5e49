package com.taobao.tao.recommend.core.factory;

import android.content.Context;
import android.util.Log;

import com.taobao.tao.recommend.core.viewholder.BrandTitleViewHolder;
import com.taobao.tao.recommend.core.viewholder.ItemContainerViewHolder;
import com.taobao.tao.recommend.core.viewholder.ItemInfoViewHolder;
import com.taobao.tao.recommend.core.viewholder.PicTitleViewHolder;
import com.taobao.tao.recommend.core.viewholder.RecommendViewHolder;
import com.taobao.tao.recommend.core.viewholder.ShopActivityViewHolder;
import com.taobao.tao.recommend.core.viewholder.TextTitleViewHolder;
import com.taobao.tao.recommend.core.viewholder.VenueInfoViewHolder;
import com.taobao.tao.recommend.core.viewmodel.BrandTitleViewModel;
import com.taobao.tao.recommend.core.viewmodel.ItemContainerViewModel;
import com.taobao.tao.recommend.core.viewmodel.ItemInfoViewModel;
import com.taobao.tao.recommend.core.viewmodel.PicTitleViewModel;
import com.taobao.tao.recommend.core.viewmodel.RecommendViewModel;
import com.taobao.tao.recommend.core.viewmodel.ShopActivityViewModel;
import com.taobao.tao.recommend.core.viewmodel.TextTitleViewModel;
import com.taobao.tao.recommend.core.viewmodel.VenueInfoViewModel;

public class ViewHolderFactory {
    /**
     * Maps the model's type code to its holder: 0 container, 1 item, 2 picture title, 3 shop
     * activity, 4 text title, 5 venue, 6 brand title.
     */
    public RecommendViewHolder make(Context context, RecommendViewModel viewModel) {
        RecommendViewHolder holder = null;
        try {
            // An unknown code leaves the holder null. A null model, or a class that does not match
            // its code, throws; the exception is logged and null is returned, so callers must
            // check for null.
            switch (viewModel.getViewModelType()) {
                case 1:
                    holder = new ItemInfoViewHolder(context, (ItemInfoViewModel) viewModel);
                    break;
                case 0:
                    holder = new ItemContainerViewHolder(context, (ItemContainerViewModel) viewModel);
                    break;
                case 2:
                    holder = new PicTitleViewHolder(context, (PicTitleViewModel) viewModel);
                    break;
                case 3:
                    holder = new ShopActivityViewHolder(context, (ShopActivityViewModel) viewModel);
                    break;
                case 4:
                    holder = new TextTitleViewHolder(context, (TextTitleViewModel) viewModel);
                    break;
                case 5:
                    holder = new VenueInfoViewHolder(context, (VenueInfoViewModel) viewModel);
                    break;
                case 6:
                    holder = new BrandTitleViewHolder(context, (BrandTitleViewModel) viewModel);
                    break;
            }
        }catch (Exception e) {
            Log.d("recomendSDK", "ViewHolderFactory", e);
        }
        return holder;
    }
}
