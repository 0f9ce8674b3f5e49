/*
 * Turns a recommendation response into a flat, position-indexed list of view models for a list
 * adapter. The list holds an optional brand or group header, per-group titles, and rows that pack
 * non-shop-activity items up to column at a time, while shop-activity items take a row of their
 * own. The constructor writes the page name and channel into the static CommConfig, so instances
 * share that state. build must run before positions are read, and getBaseController hands back one
 * shared controller pointed at the requested row.
 */
package com.taobao.tao.recommend.util;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.tao.recommend.controller.BaseController;
import com.taobao.tao.recommend.controller.BaseType;
import com.taobao.tao.recommend.controller.RecommendController;
import com.taobao.tao.recommend.core.viewmodel.BrandTitleViewModel;
import com.taobao.tao.recommend.core.viewmodel.ItemContainerViewModel;
import com.taobao.tao.recommend.core.viewmodel.ItemInfoViewModel;
import com.taobao.tao.recommend.core.viewmodel.PicTitleViewModel;
import com.taobao.tao.recommend.core.viewmodel.RecommendViewModel;
import com.taobao.tao.recommend.core.viewmodel.ShopActivityViewModel;
import com.taobao.tao.recommend.core.viewmodel.TextTitleViewModel;
import com.taobao.tao.recommend.core.viewmodel.VenueInfoViewModel;
import com.taobao.tao.recommend.listener.EventListener;
import com.taobao.tao.recommend.model.RecommendBrandModel;
import com.taobao.tao.recommend.model.RecommendDataModel;
import com.taobao.tao.recommend.model.RecommendItemModel;
import com.taobao.tao.recommend.model.RecommendMainMeetingModel;
import com.taobao.tao.recommend.model.RecommendResultModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
@Deprecated
public class RecMaker {
    private Context mContext;
    private RecommendController recommendController;
    /**
     * Holds the whole result from the last build or setModel call; the brand, scm and pvid are
     * read from here.
     */
    private RecommendDataModel.RecommendModel.ResultModel mModel;
    private ArrayList<RecommendViewModel> viewModelList = new ArrayList<RecommendViewModel>();
    private int column = 2;
    private String pageName;
    /**
     * Makes trackEnterRecomm fire at most once per instance, on the first row request.
     */
    private boolean hasShowRecomm = false;

    /**
     * Known channel ids map to a tracking page name, and an unknown id leaves pageName null. A
     * null id also leaves CommConfig.currentChannelId as an earlier instance left it.
     * CommConfig.init runs on every construction.
     */
    public RecMaker(String channelId, Context context) {
        mContext = context;
        CommConfig.init(mContext);
        if (channelId != null) {
            if (channelId.equals(RecommendConstant.CART))
                pageName = "Page_ShoppingCart";
            else if (channelId.equals(RecommendConstant.ORDER_LIST))
                pageName = "Page_orderList";
            else if (channelId.equals(RecommendConstant.WU_LIU))
                pageName = "Page_LogisticDetail";
            else if (channelId.equals(RecommendConstant.MC_CART))
                pageName = "Page_MarketCart";
            else if (channelId.equals(RecommendConstant.ORDER_DETAIL))
                pageName = "Page_OrderDetail";
            CommConfig.currentChannelId = channelId;
        }
        CommConfig.pageName = pageName;
        recommendController = new RecommendController(mContext);
    }

    /**
     * This also overwrites the static CommConfig.pageName, which every instance shares.
     */
    public void setPageName(String name) {
        pageName = name;
        CommConfig.pageName = pageName;
    }

    public int getSize() {
        return viewModelList.size();
    }

    /**
     * Every call returns the same controller object, after passing it the view model of the
     * requested row. A position outside the list throws from ArrayList.get.
     */
    public BaseController getBaseController(int position) {
        if (!hasShowRecomm) {
            TrackUtil.trackEnterRecomm();
            hasShowRecomm = true;
        }
        RecommendViewModel m = viewModelList.get(position);
        recommendController.updateCurrentViewModel(m);
        return recommendController;
    }

    public RecommendViewModel getViewModel(int position) {
        return viewModelList.get(position);
    }

    /**
     * A null or empty response returns before clearing, so the existing rows stay. Worked example
     * with column 2 and ordinary items A to E: the rows are [A,B], then [C,D], then E alone,
     * because k reaches the last index while the row holds one child.
     */
    public void build(RecommendDataModel.RecommendModel model) {
        if (model == null
                || model.getResult() == null
                || model.getResult().getRecommedResult() == null
                || model.getResult().getRecommedResult().isEmpty()) {
            return;
        }
        // This is stored before the groups are processed because initBrandTitle reads the brand
        // from this field.
        mModel = model.getResult();
        viewModelList.clear();
        List<RecommendResultModel> list = model.getResult()
                .getRecommedResult();
        try {
            // The index counts across all groups and all item types, so a second group that
            // follows five items starts at 5.
            int absoluteIndex = 0;
            for (int j=0;j<list.size();j++) {
                RecommendResultModel dataModel = list.get(j);
                if (dataModel.getItemList() != null
                        && dataModel.getItemList().size() > 0) {
                    RecommendViewModel groupModel;
                    // Only the first non-empty group finds the list empty, because every processed
                    // group adds at least one row. Later groups get a title only when groupTitle
                    // is set.
                    if(viewModelList.size()<=0){
                        initBrandTitle(dataModel);
                    }else {
                        if(!TextUtils.isEmpty(dataModel.getGroupTitle())){
                            if(TextUtils.isEmpty(dataModel.getTriggerItemPic())){
                                groupModel = new TextTitleViewModel(mContext, dataModel);
                            }else{
                                groupModel = new PicTitleViewModel(mContext, dataModel);
                            }
                            viewModelList.add(groupModel);
                        }
                    }
                    List<RecommendItemModel> itemList = dataModel.getItemList();
                    ItemContainerViewModel containerViewModel = new ItemContainerViewModel(mContext, null);
                    for (int k = 0; k < itemList.size(); k++) {
                        RecommendViewModel itemModel;
                        int type = itemList.get(k).getType();
                        if (type == BaseType.VENUE) {
                            itemModel = new VenueInfoViewModel(mContext, itemList.get(k));
                        } else if(type == BaseType.SHOP_ACTIVITY){
                        	itemModel = new ShopActivityViewModel(mContext, itemList.get(k));
                        }else {
                            itemModel = new ItemInfoViewModel(mContext, itemList.get(k), model.getResult());
                        }
                        //标记一下绝对Index
                        itemModel.index = absoluteIndex;

                        itemModel.scm = mModel.getScm();
                        itemModel.pvid = mModel.getPvid();
                        //判断是否是广告位，是否单独占一行了
                        if (type == BaseType.SHOP_ACTIVITY) {
                            if (k == itemList.size() - 1 && containerViewModel.getChildren() != null
                                    && containerViewModel.getChildren().size() > 0) {
                                viewModelList.add(containerViewModel);
                            }
                            viewModelList.add(itemModel);
                        } else {
                            containerViewModel.addViewModel(itemModel);
                            // A full row is emitted and then replaced, so the else branch only
                            // emits a short final row and never an empty one.
                            if (containerViewModel.getChildren().size() == column) {
                                viewModelList.add(containerViewModel);
                                containerViewModel = new ItemContainerViewModel(mContext, null);
                            }else if (k == itemList.size() - 1) {
                                viewModelList.add(containerViewModel);
                            }
                        }
                        absoluteIndex++;
                    }
                }
            }
        }catch(Throwable t){
        }
    }

    /**
     * The parameter shadows the field: this.mModel is the whole result and mModel is the first
     * group. A brand title with a titled group adds the brand header, flagged true, and then the
     * group title. A brand title alone adds only the brand header. Without a brand title, a titled
     * group's title is wrapped as the brand header, and an untitled group adds nothing.
     */
    private void initBrandTitle(RecommendResultModel mModel) {
        RecommendViewModel viewModel;
        if(this.mModel.getBrand()!=null&&!TextUtils.isEmpty(this.mModel.getBrand().title)){
            if (mModel.getItemList() != null
                    && mModel.getItemList().size() > 0
                    && !TextUtils.isEmpty(mModel.getGroupTitle())) {
                viewModel = new BrandTitleViewModel(mContext,this.mModel.getBrand(), true);
                viewModelList.add(viewModel);
                if(TextUtils.isEmpty(mModel.getTriggerItemPic())){
                    viewModel = new TextTitleViewModel(mContext, mModel);
                }else{
                    viewModel = new PicTitleViewModel(mContext, mModel);
                }
                viewModelList.add(viewModel);
            } else {
                viewModel = new BrandTitleViewModel(mContext,this.mModel.getBrand());
                viewModelList.add(viewModel);
            }
        }else{
            if (mModel.getItemList() != null
                    && mModel.getItemList().size() > 0
                    && !TextUtils.isEmpty(mModel.getGroupTitle())) {
                RecommendBrandModel brandModel = new RecommendBrandModel();
                brandModel.title = mModel.getGroupTitle();
                viewModel = new BrandTitleViewModel(mContext,brandModel);
                viewModelList.add(viewModel);
            }
        }

    }

    public String getBrandTip(){
    	if(mModel == null || mModel.getBrand() == null){
    		return null;
    	}
    	return mModel.getBrand().tips;
    }

    /**
     * Clears the rows, so getSize returns 0, and drops the context and the model.
     */
    public void destory() {
        if (recommendController != null) {
            recommendController.destory();
        }
        if (viewModelList != null) {
            viewModelList.clear();
        }
        mContext = null;
        mModel = null;
    }

    public void setEventListener(EventListener eventListener) {
        recommendController.setEventListener(eventListener);
    }

    public String getScm() {
        if (mModel != null) {
            return mModel.getScm();
        }
        return null;
    }

    protected void setModel(RecommendDataModel.RecommendModel.ResultModel model) {
        mModel = model;
    }

    public RecommendDataModel.RecommendModel.ResultModel getModel() {
        return mModel;
    }

    /**
     * Requires a stored model, because unlike getScm this method has no null check.
     */
    public RecommendMainMeetingModel getMainMeeting() {
        return mModel.getMainMeeting();
    }

}
