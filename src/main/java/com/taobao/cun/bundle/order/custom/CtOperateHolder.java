/*
 * Builds the row of order operation buttons for one order cell and handles their clicks.
 * bindDataInternal takes the order-level operation component, or the sub-order one if there is
 * none, and records the cell's storage component. addButton then drops the hidden codes, turns the
 * rest into OperateEvent buttons, shows up to three directly and puts the rest behind a "more"
 * label that opens a popup. onClick sends each tapped event on as either a web-view event or an
 * operation event. The remark button and its text stay in fields, so the public updateCommentBtn
 * can relabel it after the holder is passed along with the remark event.
 */
package com.taobao.cun.bundle.order.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.order.kit.component.biz.OperateHolder;
import com.taobao.android.order.kit.event.EventId;
import com.taobao.android.order.kit.event.EventParam;
import com.taobao.android.order.kit.model.OperateEvent;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.android.order.kit.utils.Constants;
import com.taobao.android.order.kit.utils.Tools;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.ui.ServiceOrderOperationPopWindow;
import com.taobao.cun.util.StringUtil;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.OrderOpComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.template.BasicInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CtOperateHolder extends OperateHolder {
    
    /**
     * Root row from makeViewInternal; every bind empties it and fills it again.
     */
    private LinearLayout mLinearLayout;
    /**
     * Overflow popup, built by addMoreButton only when there are more than three operations;
     * onClick closes it if it is open.
     */
    private ServiceOrderOperationPopWindow mPopWindow;
    /**
     * Storage component of the most recently bound cell; it is attached to every posted event and
     * supplies the memo that updateCommentBtn reads.
     */
    private StorageComponent mStorageComponent;
    /**
     * Button for the "sOrderRemark" operation and its text from the server, recorded by
     * addNormalButton so updateCommentBtn can relabel it later.
     */
    private Button commentBtn;
    private String commentText = "";
    
    /**
     * Operation codes that hideUnusedOp strips out before any button is made; a set gives fast
     * contains checks.
     */
    private static HashSet<String> hidedOp = new HashSet<String>();
    
    static {
        hidedOp.add("helpPay");
        hidedOp.add("rateOrder");
        hidedOp.add("appendRate");
        hidedOp.add("tmallRateOrder");
        hidedOp.add("tmallAppendRate");
    }
    
    public CtOperateHolder(Context context) {
        super(context);
    }
    
    @Override
    public View makeViewInternal(ViewGroup parent) {
        // The layout is inflated without a parent, so the row gets its layout params only once the
        // caller attaches it.
        mLinearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.order_list_item_operate, null);
        return mLinearLayout;
    }
    
    /**
     * Returns false when the cell or its component list is null, and otherwise returns whatever
     * addButton returns.
     */
    @Override
    public boolean bindDataInternal(OrderCell orderCellVO) {
        // Clearing first keeps buttons from an earlier bind out of a recycled row.
        mLinearLayout.removeAllViews();
        if (orderCellVO != null && orderCellVO.getComponentList() != null) {
            // The order-level component is used first; the sub-order component is only a fallback.
            OrderOpComponent orderOpComponent = (OrderOpComponent) orderCellVO.getComponent(
                    ComponentType.BIZ, ComponentTag.ORDEROP);
            if (orderOpComponent == null) {
                orderOpComponent = (OrderOpComponent) orderCellVO.getComponent(
                        ComponentType.BIZ, ComponentTag.SUB_ORDER_OP);
            }
            // The order-level component gets a white background and the sub-order one gets the
            // item background colour.
            if (ComponentTag.ORDEROP.getDesc().equals(orderOpComponent.getTag()))
                mLinearLayout.setBackgroundResource(R.color.order_c_white);
            else
                mLinearLayout.setBackgroundResource(R.color.order_item_background);
            mStorageComponent = orderCellVO.getStorageComponent();
            return addButton(orderOpComponent);
        }
        return false;
    }
    
    private boolean needRemove(String str) {
        return hidedOp.contains(str);
    }
    
    /**
     * Matches go into a second list and are removed afterwards, because removing from a list while
     * a for-each loop walks it would throw ConcurrentModificationException; the component's own
     * list is changed in place.
     */
    private void hideUnusedOp(List<String> data) {
        ArrayList<String> removeData = new ArrayList<String>();
        for (String str : data) {
            if (needRemove(str)) {
                removeData.add(str);
            }
        }
        data.removeAll(removeData);
    }
    
    /**
     * Returns false only if the raw list is null or empty; a list that filtering leaves empty
     * still returns true with no buttons shown.
     */
    private boolean addButton(final OrderOpComponent orderOpComponent) {
        List<String> dataList = orderOpComponent.getOrderOperate();
        
        if (dataList == null || dataList.isEmpty()) {
            return false;
        }
        hideUnusedOp(dataList);
        List<OperateEvent> eventList = Tools.convertCodeList(dataList, orderOpComponent.getTag(),
                orderOpComponent.getExtraInfo(), orderOpComponent.getExtraUrl(),
                orderOpComponent.getExtraStyle());
        
        if (eventList != null && eventList.size() > 0) {
            // For example, five events give three normal buttons, and events 4 and 5 go into the
            // popup.
            int normalBtnLimit = Math.min(3, eventList.size());
            
            // addNormalButton inserts each button at index 0, so the display order is reversed:
            // events A, B, C appear as C, B, A.
            for (int i = 0; i < normalBtnLimit; i++) {
                OperateEvent operateEvent = eventList.get(i);
                operateEvent.itemIndex = orderOpComponent.getIndex();
                addNormalButton(operateEvent);
            }
            
            if (eventList.size() > 3) {
                ArrayList<OperateEvent> list = new ArrayList<OperateEvent>();
                // subList is only a view of eventList, so it is copied into a separate list before
                // being given to the popup.
                list.addAll(eventList.subList(3, eventList.size()));
                if (list.size() > 0) {
                    addMoreButton(list, orderOpComponent);
                }
            }
        }
        return true;
    }
    
    private void addMoreButton(ArrayList<OperateEvent> moreListData, OrderOpComponent orderOpComponent) {
        // A zero-size view with weight 1 goes at index 0 and takes up the row's spare space. The
        // "more" label goes at index 1, so the final order is spacer, more, then the reversed
        // normal buttons.
        View space = new View(getContext());
        LinearLayout.LayoutParams splaceParams = new LinearLayout.LayoutParams(0, 0);
        splaceParams.weight = 1;
        space.setLayoutParams(splaceParams);
        mLinearLayout.addView(space, 0);
        
        TextView moreBtn = new TextView(getContext());
        moreBtn.setText(R.string.order_more_tv);
        moreBtn.setClickable(true);
        moreBtn.setTextColor(getContext().getResources().getColor(R.color.order_f_k));
        moreBtn.setTextSize(12);
        moreBtn.setGravity(Gravity.CENTER);
        // The holder itself is handed to the popup; it is built fresh on every call, so each bind
        // gets a popup with the current overflow list.
        mPopWindow = new ServiceOrderOperationPopWindow(mContext, moreListData, CtOperateHolder.this);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mPopWindow.show(v);
            }
        });
        
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.operate_btn_height);
        // 5dp is converted to pixels, for example 10px at a density of 2.0; it is used for both
        // the right margin and the padding on all sides.
        int padding = (int) (5 * Constants.screen_density);
        LinearLayout.LayoutParams moreBtnParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, height);
        moreBtnParams.rightMargin = padding;
        moreBtn.setLayoutParams(moreBtnParams);
        
        moreBtn.setPadding(padding, padding, padding, padding);
        
        mLinearLayout.addView(moreBtn, 1);
    }
    
    private void addNormalButton(OperateEvent event) {
        Button normalBtn = Tools.genButtonByOpEvent(getContext(), event,
                (int) (12 * Constants.screen_density), this);
        
        normalBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // This relies on genButtonByOpEvent having already set layout params; the height becomes
        // 28dp in pixels.
        normalBtn.getLayoutParams().height = (int) (28 * Constants.screen_density);
        if (event.highlight)
            setCtHighlightStyle(normalBtn);
        
        int padding = (int) (12 * Constants.screen_density);
        int vPadding = (int) (2 * Constants.screen_density);
        normalBtn.setPadding(padding, vPadding, padding, vPadding);
        
        // The remark button is recorded and labelled at once from the current storage component.
        if ("sOrderRemark".equals(event.event.code)) {
            commentBtn = normalBtn;
            commentText = event.text;
            updateCommentBtn();
        }
        mLinearLayout.addView(normalBtn, 0);
    }
    
    /**
     * Shows "已备注" when the stored memo is not blank, and otherwise the server text or "备注" if that
     * is blank. It does nothing if no remark button exists, or if the storage component or its
     * extra is null.
     */
    public void updateCommentBtn() {
        if (commentBtn == null) {
            return;
        }
        if (mStorageComponent != null && mStorageComponent.getExtra() != null) {
            if (StringUtil.isNotBlank(mStorageComponent.getExtra().memo)) {
                commentBtn.setText("已备注");
            } else {
                commentBtn.setText(StringUtil.defaultIfBlank(commentText, "备注"));
            }
        }
    }
    
    private void setCtHighlightStyle(TextView btn) {
        btn.setTextColor(btn.getResources().getColor(R.color.serviceorder_main_color));
        btn.setBackgroundResource(R.drawable.serviceorder_highlight_btn_background);
    }
    
    /**
     * Factory that the order kit's rendering uses to make a new holder for a given context.
     */
    public static class Factory implements ICellHolderFactory<CtOperateHolder> {
        
        @Override
        public CtOperateHolder create(Context context) {
            return new CtOperateHolder(context);
        }
    }
    
    @Override
    public void onClick(View v) {
        // Clicks can also come from popup items, so the popup is closed before the event is
        // handled.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        // Only views tagged with an OperateEvent are handled; anything else is ignored.
        Object obj = v.getTag();
        if (obj == null || !(obj instanceof OperateEvent)) {
            return;
        }
        OperateEvent event = (OperateEvent) obj;
        BasicInfo originEvent = event.event;
        String evUrl = event.url;
        // If there is a URL, a web-view event is posted; if not, an operation event is posted
        // carrying the item index that addButton set.
        if (!TextUtils.isEmpty(evUrl)) {
            EventParam param = new EventParam(evUrl);
            param.setBasicInfo(originEvent);
            param.setStorageComponent(mStorageComponent);
            if (!TextUtils.isEmpty(originEvent.code)) {
                // need_refresh is true only for the four rating codes.
                param.addExtraParams("need_refresh",
                        "tmallAppendRate".equals(originEvent.code)
                        || "appendRate".equals(originEvent.code)
                        || "rateOrder".equals(originEvent.code)
                        || "tmallRateOrder".equals(originEvent.code));
            }
            // The remark event carries this holder as "_holder", giving the receiver access to
            // updateCommentBtn.
            if ("sOrderRemark".equals(originEvent.code)) {
                param.addExtraParams("_holder", this);
            }
            postEvent(EventId.EVENT_ID_WEBVIEW, param);
        } else {
            EventParam data = new EventParam(originEvent, mStorageComponent);
            data.addExtraParams("itemIndex", event.itemIndex);
            postEvent(EventId.EVENT_ID_OP_EVENT, data);
        }
    }
    
}
