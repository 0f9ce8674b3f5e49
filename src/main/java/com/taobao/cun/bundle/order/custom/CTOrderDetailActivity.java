/*
 * Service order detail screen built on the core order detail activity. onCreate starts a page
 * timer, lets the base build the layout, then restyles the top bar, finishing the page if that bar
 * is missing; onData ends the timer once cells arrive. onData inserts a station holder cell after
 * the address cell when none exists before passing the list to the base class, and
 * replaceHolderFactory maps that tag and the villager, sub and operation cell types to custom
 * holders. Events go through a lazily created CTEventRegister, and onDestroy releases it, clears
 * the ServiceOrderController singleton and removes the layout listener added in onCreate.
 */
package com.taobao.cun.bundle.order.custom;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.order.kit.component.biz.SubHolder;
import com.taobao.android.order.kit.render.CellHolderIndexImp;
import com.taobao.android.order.kit.utils.Constants;
import com.taobao.android.trade.provider.ImageProvider;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.foundation.trace.AppMonitorHelper;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.controller.ServiceOrderController;
import com.taobao.cun.bundle.order.provider.AppProvider;
import com.taobao.cun.bundle.order.provider.ClientHolderProvider;
import com.taobao.cun.bundle.order.provider.LogProvider;
import com.taobao.cun.bundle.order.provider.NavigateProvider;
import com.taobao.cun.bundle.order.provider.ProfileClickProvider;
import com.taobao.cun.bundle.order.provider.ProfileTimeProvider;
import com.taobao.cun.bundle.order.provider.ProfileWarnProvider;
import com.taobao.cun.bundle.order.provider.RecommendViewProvider;
import com.taobao.cun.bundle.order.provider.TabsManagerProvider;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.toolbar.CunToolbarUtil;
import com.taobao.cun.ui.toolbar.data.CunToolbarDefaultValue;
import com.taobao.order.cell.CellType;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.common.IEventRegister;
import com.taobao.order.common.helper.FrameHolderIndexImp;
import com.taobao.order.component.Component;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.detail.ui.OrderCoreDetailActivity;
import com.taobao.tao.purchase.inject.InjectEngine;

import java.util.List;

/**
 * 订单详情页
 *
 */
@BundleAction(uri = "serviceorder/detail")
@TrackAnnotation(spm = "9045611",pageName = "Page_Cun_Partner_Service_Order_Detail")
public class CTOrderDetailActivity extends OrderCoreDetailActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    private IEventRegister mEventRegister;
    public String spm;
    private String pageName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with pageEnd in onData, so the timer spans creation until data is received.
        AppMonitorHelper.pageBegin("ORDER_DETAIL_PAGE");
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, whose layout holds the views initTitle looks up.
        initTitle();
        // The listener runs on each global layout, so the contact view is hidden again whenever a
        // later layout brings it back.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        View view = findViewById(R.id.ll_order_contact_ww);
        if(view != null){
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNew() {
        super.onNew();
        // Registers the providers for the "orderDetail" injection scope after the base onNew has
        // run.
        InjectEngine.join("orderDetail", AppProvider.class, LogProvider.class, ImageProvider.class, ProfileClickProvider.class,ProfileTimeProvider.class,ProfileWarnProvider.class,RecommendViewProvider.class, NavigateProvider.class,
                ClientHolderProvider.class,
                TabsManagerProvider.class);
    }
    @Override
    public IEventRegister getEventRegister() {
        return getEventRegisterInternal();
    }

    private void initTitle(){
        RelativeLayout order_top_bar = (RelativeLayout)findViewById(R.id.order_top_bar);
       // Without the top bar there is nothing to style, so the page is closed.
       if(order_top_bar == null){
           finish();
           return;
       }
        //初始化titlebar
        MaterialThemeColorBean materialThemeColorBean = UIKitGlobalManager.getInstance().getMaterialThemeColorBean();
        order_top_bar.setBackgroundColor(materialThemeColorBean.getToolbarColor());

        TextView btnBack = (TextView)findViewById(com.taobao.trade.order.core.R.id.btn_back);
        if(btnBack != null){
            // Text and background are cleared so only the tinted back icon shows; the left padding
            // is 8dp scaled by screen density, e.g. 16 px at density 2.
            btnBack.setText("");
            btnBack.setBackgroundResource(0);
            Drawable drawable = ContextCompat.getDrawable(this, com.taobao.cun.bundle.order.R.drawable.serviceorder_title_back);
            btnBack.setCompoundDrawablesWithIntrinsicBounds(CunToolbarUtil.setDrawableByTint(drawable, Color.parseColor(CunToolbarDefaultValue.alwaysIconColor)), null, null, null);
            btnBack.setPadding((int)(8*Constants.screen_density),btnBack.getPaddingTop(),btnBack.getPaddingRight(),btnBack.getPaddingBottom());
        }

        // Adds a centered 18dp title view to the bar, colored from the material theme.
        TextView textview = new TextView(this);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textview.setTextColor(materialThemeColorBean.getToolbarTitleTextColor());
        textview.setGravity(Gravity.CENTER);
        textview.setText("\u670d\u52a1\u5355\u8be6\u60c5");
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l.addRule(RelativeLayout.CENTER_IN_PARENT);
        textview.setLayoutParams(l);
        order_top_bar.addView(textview);
    }

    @Override
    public void setTitle(CharSequence s) {
        super.setTitle(s);
    }

    private IEventRegister getEventRegisterInternal() {
        // Created on first request and then reused, so normal events are registered once per
        // activity.
        if (mEventRegister == null) {
            mEventRegister = new CTEventRegister();
            // 此处必须在registerNormal之前
            mEventRegister.init(getNameSpace(), this, this);
            mEventRegister.registerNormalEvent();
        }
        return mEventRegister;
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void replaceHolderFactory(FrameHolderIndexImp frame, CellHolderIndexImp defFactory) {
        // Entries are added only when a default factory is given; the station tag matches the tag
        // onData puts on its inserted cell.
        if (defFactory != null) {
            defFactory.add(CTOrderConstants.HOLDER_TAG_STATION, new CTStationHolder.Factory());//站点
            defFactory.add(CellType.CUN_VILLAGER.getDesc(), new CTPartnerVillagerHolder.Factory());//村小二信息
            defFactory.add(CellType.CUN_SUB.getDesc(), new SubHolder.Factory());
            defFactory.add(CellType.CUN_ORDER_OP.getDesc(), new CtOperateHolder.Factory());//甩单
        }
    }

    /** 找出地址位置，若没有站点holder则在地址后插入一个 */
    @Override
    public void onData(StorageComponent storageComponent, List<OrderCell> cellList){
        // If several address cells exist, the last one's index wins. Example: cells [header,
        // address, item] with no station holder become [header, address, station holder, item].
        int addressIndex = -1;
        boolean hasCuntao = false;
        for(int i = 0,size = cellList.size(); i < size ;i++){
            final OrderCell cell = cellList.get(i);
            if("address".equals(cell.getCellTypeString())){
                addressIndex = i;
            }
            List<Component> list = cell.getComponentList();
            // A holder cell counts as the station only when its first component carries the
            // station tag.
            if("holder".equals(cell.getCellTypeString()) && list != null && list.size() > 0){
                if(CTOrderConstants.HOLDER_TAG_STATION.equals(list.get(0).getTag())){
                    hasCuntao = true;
                }
            }
        }
        if(addressIndex >= 0 && !hasCuntao){
            // The new cell shares the page's storage component and holds one component whose only
            // field is the tag, which replaceHolderFactory maps to CTStationHolder.
            OrderCell stationCell = new OrderCell(CellType.HOLDER.toString());
            stationCell.setStorageComponent(storageComponent);
            stationCell.setCellType(CellType.HOLDER);
            JSONObject stationCn = new JSONObject();
            stationCn.put("tag", CTOrderConstants.HOLDER_TAG_STATION);
            stationCell.addComponent(new Component(stationCn));
            // Inserted after the loop finishes, so the scan's indexes are not shifted.
            cellList.add(addressIndex + 1, stationCell);
        }

        // Runs after the insertion so the base class receives the augmented list.
        super.onData(storageComponent, cellList);
        AppMonitorHelper.pageEnd("ORDER_DETAIL_PAGE");
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so it also applies when initTitle closes the page.
        RouterAnimHelper.closeAnim(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEventRegister != null) {
            mEventRegister.onDestroy();
        }
        //需释放单例ServiceOrderController中的参数
        ServiceOrderController.getInstance().release();
        // Removes the listener added in onCreate so the decor view no longer calls into this
        // activity.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
