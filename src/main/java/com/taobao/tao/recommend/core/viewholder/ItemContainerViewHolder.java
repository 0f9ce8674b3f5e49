/*
 * Renders one row of the recommendation list as a horizontal layout, with one child view per child
 * view model of the container. initView makes a holder for each child through the factory and adds
 * its view. bindData later passes the event listener and the data to those holders by matching
 * index, so childrenView must stay aligned with the model's children.
 */
package com.taobao.tao.recommend.core.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.taobao.tao.recommend.R;
import com.taobao.tao.recommend.controller.CustomBtnConfig;
import com.taobao.tao.recommend.core.factory.ViewHolderFactory;
import com.taobao.tao.recommend.core.impl.IMultiple;
import com.taobao.tao.recommend.core.viewmodel.ItemContainerViewModel;
import com.taobao.tao.recommend.core.viewmodel.RecommendViewModel;
import com.taobao.tao.recommend.util.CommConfig;

import java.util.ArrayList;

/**
 * 商品容器视图
 */
public class ItemContainerViewHolder extends RecommendViewHolder<ItemContainerViewModel> {

    private LinearLayout mRootView;

    /**
     * One entry per model child, null where the factory returned no holder, so entry i matches
     * child i.
     */
    private ArrayList<RecommendViewHolder> childrenView;

    public ItemContainerViewHolder(Context context, ItemContainerViewModel viewModel) {
        super(context, viewModel);
    }

    /**
     * 注册客户定制化的按钮点击事件回调
     * @param config   按钮点击事件回调
     */
    public void registerCustomBtnConfig(CustomBtnConfig config) {
        // Nothing to register before initView has built the children.
        if (null == childrenView) {
            return;
        }
        for (RecommendViewHolder viewHolder : childrenView) {
            // Only goods holders take the config; venue and other children are skipped.
            if (viewHolder instanceof ItemInfoViewHolder) {
                ((ItemInfoViewHolder) viewHolder).registerCustomBtnConfig(config);
            }
        }
    }

    @Override
    public void initView(ItemContainerViewModel model) {
        RecommendViewHolder viewHolder = null;
        ViewHolderFactory viewHolderFactory = new ViewHolderFactory();
        childrenView = new ArrayList<RecommendViewHolder>();
        mRootView = new LinearLayout(mContext);
        mRootView.setBackgroundColor(mResource.getColor(
                R.color.recommend_view_eeeeee));
        AbsListView.LayoutParams rootViewParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootView.setLayoutParams(rootViewParams);
        // Each child must be an IMultiple for its size and a RecommendViewModel for the factory.
        ArrayList<IMultiple> childrenModel= model.getChildren();
        for(IMultiple multipleModel : childrenModel) {
            RecommendViewModel childModel = (RecommendViewModel)multipleModel;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(multipleModel.getWidth(), multipleModel.getHeight());
            // Every child except the last gets CommConfig.itemMargin on its right, so with two
            // children only the first is followed by a gap.
            if (childrenModel.indexOf(multipleModel) != childrenModel.size() - 1) {
                layoutParams.rightMargin = (CommConfig.itemMargin);
            }
            viewHolder = viewHolderFactory.make(mContext, childModel);
            if (viewHolder != null) {
                mRootView.addView(viewHolder.getView(), layoutParams);
                viewHolder.bindData(childModel);
            }
            // Added even when null, to keep the index alignment that bindData relies on.
            childrenView.add(viewHolder);
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void bindData(ItemContainerViewModel model) {
        // Walks the holders built in initView; the model's children list must be at least as long
        // as childrenView.
        for(int i = 0; i < childrenView.size(); i++) {
            RecommendViewModel childViewModel = (RecommendViewModel)model.getChildren().get(i);
            RecommendViewHolder childViewHolder = childrenView.get(i);
            if (childViewHolder == null) {
                continue;
            }
            // Passes this holder's listener, when one is still set, to each child before filling
            // it.
            if (eventListenerRef != null && eventListenerRef.get() != null) {
                childViewHolder.setEventListener(eventListenerRef.get());
            }
            childViewHolder.fillData(childViewModel);
        }
    }
}
