/*
 * Groups IMultiple view models into one row and keeps every child at the height of the tallest.
 * The row's view type is the children's view types joined in the order they were added.
 * getOriginalData collects the children's item data back out in that same order.
 */
package com.taobao.tao.recommend.core.viewmodel;

import android.content.Context;

import com.taobao.tao.recommend.core.impl.IMultiple;
import com.taobao.tao.recommend.model.RecommendItemModel;

import java.util.ArrayList;

public class ItemContainerViewModel extends RecommendViewModel<Void> {

    private ArrayList<IMultiple> children = new ArrayList<IMultiple>();

    private String viewType = "";

    public ItemContainerViewModel(Context context, Void originalData) {
        super(context, originalData);
    }

    /**
     * Children that are not IMultiple are dropped without effect. Example: with children at 300
     * and 340, adding one at 320 gives baseHeight 340, so the new child is raised to 340; adding
     * one at 400 instead raises both existing children to 400. Types concatenate, so two item_info
     * children give item_infoitem_info.
     */
    public void addViewModel(RecommendViewModel child) {
        if (child instanceof IMultiple) {
            viewType = viewType + child.getViewType();

            int baseHeight = ((IMultiple) child).getHeight();
            for (IMultiple viewModel : children) {
                if (viewModel.getHeight() > baseHeight) {
                    baseHeight = viewModel.getHeight();
                }
            }

            children.add((IMultiple) child);
            for (IMultiple iMultiple : children) {
                if (iMultiple.getHeight() < baseHeight) {
                    iMultiple.setHeight(baseHeight);
                }
            }
        }
    }

    public ArrayList<RecommendItemModel> getOriginalData() {
        ArrayList<RecommendItemModel> list = new ArrayList<RecommendItemModel>();
        // Each child's data is cast to RecommendItemModel, so only children built on
        // RecommendItemModel may be added; children with null data are skipped.
        for (IMultiple multiple : children) {
            if (multiple instanceof RecommendViewModel
                    && ((RecommendViewModel) multiple).originalData != null)
                list.add((RecommendItemModel) ((RecommendViewModel) multiple).originalData);
        }
        return list;
    }

    public ArrayList<IMultiple> getChildren() {
        return children;
    }

    @Override
    public String getViewType() {
        return viewType;
    }

    @Override
    public int getViewModelType() {
        return ViewModelType.ITEMCONTAINER;
    }
}
