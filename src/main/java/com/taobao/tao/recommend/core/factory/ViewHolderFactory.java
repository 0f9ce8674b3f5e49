/*
 * Maps a row view model to a new view holder by its view model type, casting the model to the
 * class that holder expects. RecommendContent uses it for top-level rows, and
 * ItemContainerViewHolder uses it for each child in a row.
 */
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
import com.taobao.tao.recommend.core.viewmodel.ViewModelType;

public class ViewHolderFactory {
    public RecommendViewHolder make(Context context, RecommendViewModel viewModel) {
        // Stays null for a type with no case, so callers must handle a null holder.
        RecommendViewHolder holder = null;
        // A null model, a model whose class does not match its type, or an exception thrown by a
        // holder constructor is logged at debug level and also yields null.
        try {
            switch (viewModel.getViewModelType()) {
                case ViewModelType.ITEMINFO:
                    holder = new ItemInfoViewHolder(context, (ItemInfoViewModel) viewModel);
                    break;
                case ViewModelType.ITEMCONTAINER:
                    holder = new ItemContainerViewHolder(context, (ItemContainerViewModel) viewModel);
                    break;
                case ViewModelType.PICTITLE:
                    holder = new PicTitleViewHolder(context, (PicTitleViewModel) viewModel);
                    break;
                case ViewModelType.SHOPACTIVITY:
                    holder = new ShopActivityViewHolder(context, (ShopActivityViewModel) viewModel);
                    break;
                case ViewModelType.TEXTTITLE:
                    holder = new TextTitleViewHolder(context, (TextTitleViewModel) viewModel);
                    break;
                case ViewModelType.VENUEINFO:
                    holder = new VenueInfoViewHolder(context, (VenueInfoViewModel) viewModel);
                    break;
                case ViewModelType.BRADNTITLE:
                    holder = new BrandTitleViewHolder(context, (BrandTitleViewModel) viewModel);
                    break;
            }
        }catch (Exception e) {
            Log.d("recomendSDK", "ViewHolderFactory", e);
        }
        return holder;
    }
}
