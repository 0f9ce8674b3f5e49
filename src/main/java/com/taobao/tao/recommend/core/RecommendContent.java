/*
 * Turns a recommendation response into a flat list of row view models for a list adapter, and
 * makes the matching view holder for each row. build walks each result group and first adds a
 * header row: the brand header for the first group with goods, and a text or picture title for
 * each later titled group. It then packs the goods into rows of column children, while a shop
 * activity takes a row of its own. The host adapter adds its own rows through getCount and
 * getViewTypeCount and maps positions through getViewModel, getItemViewType and getViewHolder. The
 * channel id and page name go into static CommConfig fields, so each new instance overwrites the
 * values of the one before.
 */
package com.taobao.tao.recommend.core;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.tao.recommend.controller.BaseType;
import com.taobao.tao.recommend.core.factory.ViewHolderFactory;
import com.taobao.tao.recommend.core.viewholder.RecommendViewHolder;
import com.taobao.tao.recommend.core.viewmodel.BrandTitleViewModel;
import com.taobao.tao.recommend.core.viewmodel.ItemContainerViewModel;
import com.taobao.tao.recommend.core.viewmodel.ItemInfoViewModel;
import com.taobao.tao.recommend.core.viewmodel.PicTitleViewModel;
import com.taobao.tao.recommend.core.viewmodel.RecommendViewModel;
import com.taobao.tao.recommend.core.viewmodel.ShopActivityViewModel;
import com.taobao.tao.recommend.core.viewmodel.TextTitleViewModel;
import com.taobao.tao.recommend.core.viewmodel.VenueInfoViewModel;
import com.taobao.tao.recommend.model.RecommendBrandModel;
import com.taobao.tao.recommend.model.RecommendDataModel;
import com.taobao.tao.recommend.model.RecommendItemModel;
import com.taobao.tao.recommend.model.RecommendMainMeetingModel;
import com.taobao.tao.recommend.model.RecommendResultModel;
import com.taobao.tao.recommend.util.CommConfig;
import com.taobao.tao.recommend.util.TrackUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * RecommendContent主类
 */
public class RecommendContent {
    /**
     * Rows in display order, rebuilt by build and emptied by destory. Each entry is a header, a
     * single shop activity, or an ItemContainerViewModel holding up to column children.
     */
    private ArrayList<RecommendViewModel> viewModelList = new ArrayList();
    /**
     * Children per container row; with 2, a group of five goods becomes rows of 2, 2 and 1.
     */
    private int column = 2;
    /**
     * View type slots that getViewTypeCount reserves on top of the host adapter's own types.
     */
    private static final int MAX_VIEW_TYPE_COUNT = 10;

    /**
     * Result of the last successful build, and the source of the scm, pvid, brand and main meeting
     * data.
     */
    private RecommendDataModel.RecommendModel.ResultModel mModel;
    private Context mContext;
    private String pageName;

    /**
     * Makes sure the enter-recommendation event is tracked only once per instance, on the first
     * getViewHolder call.
     */
    private boolean hasShowRecomm = false;

    /**
     * viewHolder的工厂类
     */
    private ViewHolderFactory factory = new ViewHolderFactory();

    /**
     * 构造函数
     *
     * @param currentChannelId  当前的频道ID
     * @param mContext 上下文
     */
    public RecommendContent (String currentChannelId, Context mContext) {
        this.mContext = mContext;
        // Sets up the shared config from the context before any view is built.
        CommConfig.init(mContext);
        // Known channel ids map to a page name. An unknown id leaves pageName null, and a null id
        // also leaves CommConfig.currentChannelId unchanged.
        if (currentChannelId != null) {
            if (currentChannelId.equals("REC_ONLINE_CAR")) {
                pageName = "Page_ShoppingCart";
            }else if (currentChannelId.equals("REC_ORDER_LIST_NULL")) {
                pageName = "Page_orderList";
            }else if (currentChannelId.equals("REC_WULIU")) {
                pageName = "Page_LogisticDetail";
            } else if (currentChannelId.equals("REC_ONLINE_MC_CAR")) {
                pageName = "Page_MarketCart";
            } else if (currentChannelId.equals("REC_ORDER_BUY")) {
                pageName = "Page_OrderDetail";
            }
            CommConfig.currentChannelId = currentChannelId;
        }
        // Written even when pageName is null, which clears a name left by an earlier instance.
        CommConfig.pageName = pageName;

    }

    /**
     * 设置页面名称
     *
     * @param pageName
     */
    public void setPageName(String pageName) {
        // Overrides the name chosen from the channel id, both here and in the shared config.
        this.pageName = pageName;
        CommConfig.pageName = this.pageName;
    }

    /**
     * 获取viewModel组合之后的个数
     *
     * @return
     */
    public int getSize() {
        return viewModelList.size();
    }

    /**
     * 通过index 获取对应的viewModel
     *
     * @param position
     * @return
     */
    public RecommendViewModel getViewModel(int position) {
        {
            // An out-of-range position yields null instead of throwing. getViewHolder then passes
            // that null to the factory, which catches the failure and returns a null holder.
            if (position < 0 || position >= viewModelList.size()) {
                return null;
            }
            return viewModelList.get(position);
        }
    }

    /**
     * 根据viewModel，获取对应的viewHolder
     *
     * @param position position
     * @return list view item holder view
     */
    public RecommendViewHolder getViewHolder(int position) {
        if (!hasShowRecomm) {
            TrackUtil.trackEnterRecomm();
            hasShowRecomm = true;
        }
        RecommendViewModel viewModel = getViewModel(position);
        // Makes a new holder on every call; nothing is cached or reused here.
        return factory.make(mContext, viewModel);
    }

    public void build(RecommendDataModel.RecommendModel model) {
        // Null or empty input returns early and keeps the previous rows and model.
        if (model == null || model.getResult() == null || model.getResult().getRecommedResult() == null
                || model.getResult().getRecommedResult().isEmpty()) {
            return;
        }
        mModel = model.getResult();

        // Rows from an earlier build are dropped, so repeated calls do not append.
        viewModelList.clear();
        List<RecommendResultModel> recommedResult = model.getResult().getRecommedResult();
        // Any exception ends the build silently and leaves the rows added so far in place.
        try {
            RecommendResultModel resultModel = null;
            List<RecommendItemModel> itemList = null;
            ItemContainerViewModel containerViewModel = null;//组合视图
            RecommendViewModel itemViewModel = null;//每一个Item视图
            // Running position across all groups, so goods in the second group continue the count
            // after the first group.
            int index = 0;//位置索引
            for (int resultIndex = 0; resultIndex < recommedResult.size(); resultIndex++) {
                resultModel = recommedResult.get(resultIndex);
                if (resultModel.getItemList() == null || resultModel.getItemList().size() <= 0) {//如果不是商品列表信息，则跳过
                    continue;
                }

                //添加分组标题
                if (viewModelList.size() <= 0) {
                    // The list is still empty only before the first group with goods, so that
                    // group goes through the brand header logic instead of getting a plain group
                    // title.
                    initBrandTitle(resultModel);
                } else if(!TextUtils.isEmpty(resultModel.getGroupTitle())){//有标题，则添加标题
                    // A group without a trigger picture gets a text title; any other group gets a
                    // picture title.
                    RecommendViewModel groupTitleModel = TextUtils.isEmpty(resultModel.getTriggerItemPic()) ?
                            new TextTitleViewModel(mContext, resultModel) :
                            new PicTitleViewModel(mContext, resultModel);
                    viewModelList.add(groupTitleModel);
                }

                //添加商品信息
                itemList = resultModel.getItemList();
                // A fresh container for each group, so a partly filled row never mixes goods from
                // two groups.
                containerViewModel = new ItemContainerViewModel(mContext, null);
                //商品列表
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).getType() == BaseType.VENUE) {//展会
                        itemViewModel = new VenueInfoViewModel(mContext, itemList.get(i));
                    } else if (itemList.get(i).getType() == BaseType.SHOP_ACTIVITY) {//旺铺
                        itemViewModel = new ShopActivityViewModel(mContext, itemList.get(i));
                    } else {//其他
                        itemViewModel = new ItemInfoViewModel(mContext, itemList.get(i), model.getResult());//商品
                    }
                    itemViewModel.index = index;//本次的商品位置索引
                    // Every item carries the response-level scm and pvid.
                    itemViewModel.scm = mModel.getScm();
                    itemViewModel.pvid = mModel.getPvid();
                    //旺铺活动独占一行
                    if (itemList.get(i).getType() == BaseType.SHOP_ACTIVITY) {
                        viewModelList.add(itemViewModel);
                    } else {
                        containerViewModel.addViewModel(itemViewModel);
                        // A full container becomes a row and a new one starts. A partly filled
                        // container is added inside the loop only when this is the group's last
                        // item.
                        if (containerViewModel.getChildren().size() == column) {
                            viewModelList.add(containerViewModel);
                            containerViewModel = new ItemContainerViewModel(mContext, null);
                        } else if (i == itemList.size() - 1) {
                            viewModelList.add(containerViewModel);
                        }
                    }
                    index ++;
                }
                // When a group ends with a shop activity, the pending partial row was never added
                // inside the loop. Example with column 2 and items A, B, C, shop: A and B form a
                // row, C waits in a container, the shop is added alone, and this check appends C's
                // row, giving AB, shop, C.
                if (itemList.get(itemList.size() - 1).getType() == BaseType.SHOP_ACTIVITY && containerViewModel.getChildren() != null
                        && !containerViewModel.getChildren().isEmpty()) {
                    viewModelList.add(containerViewModel);
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 初始化品牌特卖头部信息
     *
     * @param model
     */
    private void initBrandTitle(RecommendResultModel model) {
        BrandTitleViewModel brandModel = null;
        // Three cases. If the response brand has a title and the first group has a title, a brand
        // header flagged true is added, followed by the group title. A brand title with no group
        // title adds the brand header alone. No brand title but a group title turns that group
        // title into a brand-style header. Otherwise nothing is added.
        if (mModel.getBrand() != null && !TextUtils.isEmpty(mModel.getBrand().title)) {
            if (model.getItemList() != null && model.getItemList().size() > 0
                    && !TextUtils.isEmpty(model.getGroupTitle())) {
                //如果有第一个组标题，则当前品牌特卖模块独占一个位置
                brandModel = new BrandTitleViewModel(mContext, mModel.getBrand(), true);
                viewModelList.add(brandModel);
                RecommendViewModel groupTitleModel =  TextUtils.isEmpty(model.getTriggerItemPic()) ?
                        new TextTitleViewModel(mContext, model) :
                        new PicTitleViewModel(mContext, model);
                viewModelList.add(groupTitleModel);
            } else {
                //品牌特卖后面没有组标题
                brandModel = new BrandTitleViewModel(mContext, mModel.getBrand());
                viewModelList.add(brandModel);
            }
        } else if (model.getItemList() != null && model.getItemList().size() > 0
                && !TextUtils.isEmpty(model.getGroupTitle())) {
            // A synthetic brand model holds only the group title, so this first group gets no
            // separate text or picture title.
            RecommendBrandModel brand = new RecommendBrandModel();
            brand.title = model.getGroupTitle();
            brandModel = new BrandTitleViewModel(mContext, brand);
            viewModelList.add(brandModel);
        }
    }

    /**
     * 获取当前推荐接口的表头
     *
     * @return
     */
    public String getBrandTip() {
        // Null before the first successful build, after destory, or when the response has no
        // brand.
        if (mModel != null && mModel.getBrand() != null) {
            return mModel.getBrand().tips;
        }
        return null;
    }

    public String getScm() {
        if (mModel != null) {
            return mModel.getScm();
        }
        return null;
    }

    protected void setModel(RecommendDataModel.RecommendModel.ResultModel mModel) {
        this.mModel = mModel;
    }

    /**
     * 获取推荐的主会场
     *
     * @return mainMeetingModel
     */
    public RecommendMainMeetingModel getMainMeeting() {
        return mModel.getMainMeeting();
    }

    public RecommendDataModel.RecommendModel.ResultModel getModel() {
        return mModel;
    }

    /**
     * Total count for the host adapter: its own baseCount rows plus this content's rows.
     */
    public int getCount(int baseCount) {
        return baseCount + getSize();
    }

    /**
     * 获取每个viewModel的类型ID
     *
     * @return viewModel的类型id
     */
    public int getItemViewType(int index) {
        // Reads the type of the row at index; the factory uses the same type to choose the holder
        // class.
        return getViewModel(index).getViewModelType();
    }

    public int getViewTypeCount(int baseCount) {
        // Always reserves MAX_VIEW_TYPE_COUNT slots, however many types the current rows use.
        return baseCount + MAX_VIEW_TYPE_COUNT;
    }

    public void destory() {
        if (viewModelList != null) {
            // Drops the context and model as well, so getSize returns 0 afterwards and build must
            // run again before any rows exist.
            viewModelList.clear();
        }
        mContext = null;
        mModel = null;
    }
}
