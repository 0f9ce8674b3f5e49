/*
 * Drives the market preview screen by filling one ordered list of component wrappers, showing it
 * through the activity's recycler adapter, and rewriting the product part of that list when the
 * tab selection changes. loadFromNet fetches the dynamic page, falling back to cached data when
 * nothing has been shown yet. On success it triggers loadProductData, which fetches market info
 * and passes it to loadMarketData, which appends the tab row and, once products arrive, a header,
 * the first tab's products and a footer. ProductChangeMessage events, delivered through EventBus
 * between construction and onDestroy, swap in the selected tab's products and rebind the
 * activity's separate tab view holder. After a network load the list therefore runs: dynamic
 * components, tab, header, products, footer.
 */
package com.alibaba.cun.assistant.module.market.activity;

import android.content.Context;
import android.support.annotation.Keep;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.market.message.ProductChangeMessage;
import com.alibaba.cun.assistant.module.market.model.RecommendProductModel;
import com.alibaba.cun.assistant.module.market.model.bean.MarketInfo;
import com.alibaba.cun.assistant.module.market.model.bean.ProductFooterItem;
import com.alibaba.cun.assistant.module.market.model.bean.ProductHeaderItem;
import com.alibaba.cun.assistant.module.market.model.bean.ProductTabList;
import com.alibaba.cun.assistant.module.market.model.bean.RecommendProductData;
import com.alibaba.cun.assistant.module.market.util.MarketInfoHelper;
import com.alibaba.cun.assistant.module.market.util.MarketTraceUtil;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.ui.dynamic.DynamicViewPool;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PreviewPresenter {

    private static final String TAG="MarketPresenter";
    /**
     * Every row shown in the recycler, in display order; a network or cache load replaces it
     * wholesale, and the tab and product steps then append to it.
     */
    private List<ComponentDataWrapper> totalWrappers;
    private MarketInfo marketInfo;
    private MarketPreviewActivity previewActivity;
    private List<RecommendProductData> currentProductList;
    private ComponentDataWrapper<ProductHeaderItem> headerWrapper;
    private ComponentDataWrapper<ProductFooterItem> footerWrapper;
    private List<ComponentDataWrapper<RecommendProductData.Content.Item>> productWrappers;
    /**
     * Index into both marketInfo.itemArray and currentProductList for the tab whose products are
     * shown; reset to 0 whenever the tab list is rebuilt.
     */
    private int currentTabPostion;
    private ComponentDataWrapper<ProductTabList> tabWrapper;
    private Context context;
    /**
     * Size of totalWrappers right after the tab row was appended, which is the index just past the
     * tab row.
     */
    private int topTabPosition= -1;

    public PreviewPresenter(Context context, MarketPreviewActivity activity){
        this.context = context;
        this.previewActivity = activity;
        totalWrappers = new ArrayList<>();
        // Registration lets EventBus deliver ProductChangeMessage to onEventMainThread; onDestroy
        // must unregister it.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns -1 until buildTabList has appended the tab row.
     */
    public int getTopTabPosition(){
        return topTabPosition;
    }

    /**
     * A success replaces all rows and chains into product loading; a failure shows a toast and
     * falls back to the cache only when no rows are loaded yet.
     */
    public void loadFromNet(String sceneId){
        PreviewDynamicModel.getPreViewData(sceneId, new PreviewDynamicModel.MarketDynamicCallback() {
            @Override
            public void onSuccess(List<ComponentDataWrapper> wrappers,String bgColor, String statusBarColor) {
                if (StringUtil.isNotBlank(bgColor)){
                    previewActivity.changeBodyBackgroundColor(bgColor);
                }
                if (StringUtil.isNotBlank(statusBarColor)){
                    previewActivity.changeStatusBarColor(statusBarColor);
                }
                // Replacing the list drops any tab, header and product rows from an earlier load,
                // which is why product loading runs again right after.
                totalWrappers = wrappers;
                DynamicViewPool.getInstance().clearWeexPools();
                previewActivity.getRecycleViewAdapter().setData(totalWrappers);
                previewActivity.getxRecyclerView().refreshComplete();
                // Products are requested only after the dynamic rows are in place, because their
                // rows are appended to totalWrappers.
                loadProductData();
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
                previewActivity.getxRecyclerView().refreshComplete();
                //首次进入页面加载动态数据失败显示缓存数据
                if (totalWrappers==null || totalWrappers.isEmpty()){
                    // The cache is read under the fixed key preview_scene, whatever sceneId was
                    // requested.
                    PreviewDynamicModel.getDynamicDataFromCache("preview_scene", new PreviewDynamicModel.MarketDynamicCallback() {
                        @Override
                        public void onSuccess(List<ComponentDataWrapper> wrappers, String bgColor, String statusBarColor) {
                            if (StringUtil.isNotBlank(bgColor)){
                                previewActivity.changeBodyBackgroundColor(bgColor);
                            }
                            if (StringUtil.isNotBlank(statusBarColor)){
                                previewActivity.changeStatusBarColor(statusBarColor);
                            }
                            totalWrappers = wrappers;
                            // Appends a header row carrying the network-failure message; this path
                            // adds no tab, products or footer.
                            totalWrappers.add(new ComponentDataWrapper<ProductHeaderItem>(new ProductHeaderItem("网络不给力,请下拉刷新重试",false),ProductHeaderItem.class.getName()));
                            DynamicViewPool.getInstance().clearWeexPools();
                            previewActivity.getRecycleViewAdapter().setData(totalWrappers);
                            previewActivity.getxRecyclerView().refreshComplete();
                        }

                        @Override
                        public void onFailure(String msg) {
                            // Only stops the refresh indicator; the list stays as it was.
                            previewActivity.getxRecyclerView().refreshComplete();
                        }
                    });
                }
            }
        });
    }

    public void loadProductData(){
        RecommendProductModel.getMarketInfo(new RecommendProductModel.MarketInfoCallBack() {
            @Override
            public void onSuccess(final MarketInfo marketInfo) {
                // Kept so onEventMainThread can read each tab's description from it.
                PreviewPresenter.this.marketInfo = marketInfo;
                loadMarketData(marketInfo);
            }

            @Override
            public void onFailure(String errorMsg) {
                // A market-info failure is only logged, leaving the page with just its dynamic
                // rows.
                Logger.i(TAG,errorMsg);
            }
        });
    }

    public void loadMarketData(MarketInfo marketInfo){
        // The helper gets the value before the checks below, so even a null or empty result is
        // stored there.
        MarketInfoHelper.getInstance().setMarketInfo(marketInfo);
        if(marketInfo == null || marketInfo.itemArray == null || marketInfo.itemArray.isEmpty()){
            return;
        } else {
            //默认第一个tab
            buildTabList(marketInfo, marketInfo.itemArray);
            RecommendProductModel.getProductList(marketInfo, new RecommendProductModel.ProductCallback() {

                @Override
                public void onSuccess(List<RecommendProductData> productList) {
                    MarketTraceUtil.traceSuccess("LoadProduct");
                    // A null product list adds nothing, not even the header or footer.
                    if(productList != null){
                        currentProductList = new ArrayList<RecommendProductData>(productList);
                        // When the first tab has items, the header is built with its flag false
                        // and followed by that tab's product rows; otherwise the header gets flag
                        // true and no products follow.
                        if(!currentProductList.isEmpty() && currentProductList.get(0).contents != null && currentProductList.get(0).contents.items!=null && !currentProductList.get(0).contents.items.isEmpty()){
                            headerWrapper = new ComponentDataWrapper<ProductHeaderItem>(new ProductHeaderItem(marketInfo.itemArray.get(0).descriptionInfo, false),ProductHeaderItem.class.getName());
                            productWrappers = currentProductList.get(0).contents.getComponentWrappers();
                            totalWrappers.add(headerWrapper);
                            totalWrappers.addAll(productWrappers);
                        } else {
                            headerWrapper = new ComponentDataWrapper<ProductHeaderItem>(new ProductHeaderItem(marketInfo.itemArray.get(0).descriptionInfo, true),ProductHeaderItem.class.getName());
                            totalWrappers.add(headerWrapper);
                        }

                        // The footer closes the list, and removeLastProductList finds and drops it
                        // on each tab change.
                        footerWrapper = new ComponentDataWrapper<ProductFooterItem>(new ProductFooterItem(),ProductFooterItem.class.getName());
                        totalWrappers.add(footerWrapper);
                        previewActivity.getRecycleViewAdapter().setData(totalWrappers);
                    }
                }


                @Override
                public void onFailure(String errorMsg) {
                    // A product failure only shows a toast; the tab row added by buildTabList
                    // stays in the list.
                    Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds one tab per market item, titled with its item name, appends the tab row to
     * totalWrappers and binds the same data to the activity's tab view holder at position 0.
     */
    public void  buildTabList(MarketInfo marketInfo,List<MarketInfo.Item> tabList){
        ProductTabList tabListData = new ProductTabList();
        // The tab strip takes its background from the market's selected-item color.
        tabListData.backgroundColor = marketInfo.itemSelectColorString;
        for ( MarketInfo.Item item:tabList) {
            ProductTabList.ProductTab tab = new ProductTabList.ProductTab();
            tab.title = item.itemName;
            tabListData.addData(tab);
        }
        tabWrapper = new ComponentDataWrapper <ProductTabList>(tabListData, ProductTabList.class.getName());

        // The activity's tab view holder is created lazily, the first time it is needed.
        if(previewActivity.getViewHolder() == null){
            previewActivity.initTabView();
        }

        previewActivity.getViewHolder().bindData(0, tabWrapper, null);

        if(totalWrappers != null){
            totalWrappers.add(tabWrapper);
            currentTabPostion = 0;
            // Example: with 5 dynamic rows the tab lands at index 5 and topTabPosition becomes 6.
            topTabPosition = totalWrappers.size();
            previewActivity.getRecycleViewAdapter().setData(totalWrappers);
        }
    }

    @Keep
    public void onEventMainThread(ProductChangeMessage event){
        // Reselecting the tab already shown does nothing.
        if(event.selectedPosition == currentTabPostion){
            return;
        }
        try {
            // The position is stored before any lookup, so it stays updated even if a later step
            // throws.
            currentTabPostion = event.selectedPosition;
            MarketInfoHelper.getInstance().setSelectedTabPosition(currentTabPostion);
            // Product lists and tab descriptions are looked up by the same tab position; a tab
            // without items keeps the header, now flagged true, and has no product rows.
            if(currentProductList == null || currentProductList.isEmpty() ||currentProductList.get(currentTabPostion).contents == null || currentProductList.get(currentTabPostion).contents.items == null || currentProductList.get(currentTabPostion).contents.items.isEmpty()) {
                removeLastProductList();
                productWrappers = new ArrayList<ComponentDataWrapper<RecommendProductData.Content.Item>>();
                headerWrapper.setData(new ProductHeaderItem(marketInfo.itemArray.get(currentTabPostion).descriptionInfo, true));
            } else {
                headerWrapper.setData(new ProductHeaderItem(marketInfo.itemArray.get(currentTabPostion).descriptionInfo, false));
                // Removal leaves the list ending with the header, so the new products land
                // directly after it.
                removeLastProductList();
                productWrappers = new ArrayList<ComponentDataWrapper<RecommendProductData.Content.Item>>();
                productWrappers.addAll(currentProductList.get(currentTabPostion).contents.getComponentWrappers());
                totalWrappers.addAll(productWrappers);
            }
            // A fresh footer is appended on both branches, replacing the one removeLastProductList
            // dropped.
            footerWrapper = new ComponentDataWrapper<ProductFooterItem>(new ProductFooterItem(),ProductFooterItem.class.getName());
            totalWrappers.add(footerWrapper);

            // The adapter's own list is cleared and refilled in place and then notified, rather
            // than replaced with a new list.
            List<ComponentDataWrapper> oldData=previewActivity.getRecycleViewAdapter().getData();
            oldData.clear();
            oldData.addAll(totalWrappers);
            if (previewActivity.getRecycleViewAdapter() != null){
                previewActivity.getRecycleViewAdapter().notifyDataSetChanged();
                // Scrolls to the row after the tab, normally the header; with the tab at index 5
                // it scrolls to 6, and if the tab is absent indexOf gives -1, so the target
                // becomes 0.
                int position = previewActivity.getRecycleViewAdapter().getData().indexOf(tabWrapper);
                position++;
                if(position < previewActivity.getRecycleViewAdapter().getItemCount()){
                    previewActivity.getxRecyclerView().scrollToPosition(position);
                }
            }

            if(previewActivity.getViewHolder() == null){
                previewActivity.initTabView();
            }
            if (tabWrapper!=null){
                // The selection is written into the shared tab data before rebinding, so the
                // holder shows the newly chosen tab.
                tabWrapper.getData().selectedPosition = currentTabPostion;
                previewActivity.getViewHolder().bindData(0, tabWrapper, null);
            }
        }catch (Exception e){
            // Any exception from the steps above is swallowed; only in debug mode is its message
            // printed, through a new exception built from it.
            if(CunAppContext.isDebugMode()){
                try {
                    throw new Exception(e.getMessage(),new Throwable(e.getMessage()));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }
    }


    /**
     * Removes every product-item row and every footer row, leaving the dynamic rows, the tab and
     * the header; collecting first and then calling removeAll keeps the list from being modified
     * while it is iterated.
     */
    public void  removeLastProductList(){
        if(totalWrappers == null){
            return;
        }
        List<ComponentDataWrapper> removeItem = new ArrayList<ComponentDataWrapper>();
        for(ComponentDataWrapper wrapper:totalWrappers){
            if(wrapper.getData() instanceof RecommendProductData.Content.Item){
                removeItem.add(wrapper);
            }
            if(wrapper.getData() instanceof ProductFooterItem){
                removeItem.add(wrapper);
            }
        }
        totalWrappers.removeAll(removeItem);
    }

    /**
     * Call when the screen goes away so EventBus stops holding and calling this presenter.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Returns the live list rather than a copy, so callers see later appends and removals.
     */
    public List<ComponentDataWrapper> getTotalWrappers(){
        return totalWrappers;
    }
}
