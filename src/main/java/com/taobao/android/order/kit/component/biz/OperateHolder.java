/*
 * Renders the action buttons for an order or sub-order row and turns taps into posted events.
 * bindDataInternal picks the order-level operation component, falling back to the sub-order one,
 * sets the background by which one it found and stores the cell's storage component. addButton
 * then converts the operation codes into OperateEvent items, shows up to three as buttons and puts
 * the rest in a popup behind a "more" button. The button factory and the popup are both given this
 * holder, whose onClick reads the OperateEvent from the tapped view's tag and posts either a
 * web-view event or an operation event carrying the stored storage component.
 */
package com.taobao.android.order.kit.component.biz;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.event.EventId;
import com.taobao.android.order.kit.event.EventParam;
import com.taobao.android.order.kit.model.OperateEvent;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.android.order.kit.utils.Constants;
import com.taobao.android.order.kit.utils.Tools;
import com.taobao.cun.bundle.order.ui.ServiceOrderOperationPopWindow;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.OrderOpComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.template.BasicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作区域,适用于Order和Sub-Order
 */
public class OperateHolder extends AbsHolder<OrderCell> implements View.OnClickListener {
    /**
     * Popup listing the operations beyond the third. It is created on each bind that has more than
     * three operations and is never cleared, so onClick may still hold one from an earlier bind.
     */
    private ServiceOrderOperationPopWindow mPopWindow;
    private LinearLayout mLinearLayout;
    /**
     * Storage component of the last bound cell, attached to the event on both paths of onClick.
     */
    private StorageComponent mStorageComponent;

    public OperateHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        mLinearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.order_list_item_operate, null);
        return mLinearLayout;
    }

    @Override
    protected boolean bindDataInternal(OrderCell cell) {
        // Clearing first means a cell that fails the checks below leaves the row empty rather than
        // showing the previous cell's buttons.
        mLinearLayout.removeAllViews();
        if (cell == null || cell.getComponentList() == null) {
            return false;
        }
        // The order-level tag is tried first, so a cell carrying both components uses the order
        // one.
        OrderOpComponent opComponent = cell.getComponent(ComponentType.BIZ, ComponentTag.ORDEROP);
        if (opComponent == null) {
            opComponent = cell.getComponent(ComponentType.BIZ, ComponentTag.SUB_ORDER_OP);
        }
        if (opComponent == null) {
            return false;
        }

        //根据订单或子订单设置不同的背景色
        if (ComponentTag.ORDEROP.getDesc().equals(opComponent.getTag())) {
            mLinearLayout.setBackgroundResource(R.color.order_c_white);
        } else {
            mLinearLayout.setBackgroundResource(R.color.order_item_background);
        }

        // Saved here so that onClick, which runs later, can attach it to the events it posts.
        mStorageComponent = cell.getStorageComponent();

        return addButton(opComponent);
    }


    private boolean addButton(OrderOpComponent opComponent) {

        List<String> opList = opComponent.getOrderOperate();
        // No codes means nothing to show, and the bind reports failure. Codes that convert to an
        // empty list still report success, with an empty row.
        if (opList == null || opList.isEmpty()) {
            return false;
        }
        List<OperateEvent> opEventList = Tools.convertCodeList(opList, opComponent.getTag(), opComponent.getExtraInfo(), opComponent.getExtraUrl(), opComponent.getExtraStyle());
        if (opEventList == null || opEventList.size() <= 0) {
            return true;
        }
        // Example: five events give normalBtnSize 3, so events 0 to 2 become buttons and events 3
        // and 4 go to the popup.
        int normalBtnSize = Math.min(3, opEventList.size());
        //前3个直接显示button
        for (int i = 0; i < normalBtnSize; i++) {
            OperateEvent event = opEventList.get(i);
            // The component index is copied onto the event so that onClick can send it as
            // itemIndex.
            event.itemIndex = opComponent.getIndex();
            // Each button is inserted at index 0, so the order is reversed: events 0, 1 and 2 end
            // up as children 2, 1 and 0.
            addNormalButton(event);
        }

        //超过3个按钮，剩下的显示在更多里
        if (opEventList.size() > 3) {
            ArrayList<OperateEvent> moreEvents = new ArrayList<>();
            moreEvents.addAll(opEventList.subList(3, opEventList.size()));
            if (moreEvents.size() > 0) {
                // Added after the normal buttons and also at index 0, so when present the more
                // button is the first child.
                addMoreButton(moreEvents, opComponent);
            }
        }
        return true;
    }

    private void addMoreButton(ArrayList<OperateEvent> list, OrderOpComponent opComponent) {
        TextView btn = new TextView(getContext());
        btn.setText(R.string.order_more_tv);
        btn.setClickable(true);
        btn.setTextColor(getContext().getResources().getColor(R.color.order_f_k));
        btn.setTextSize(14);
        btn.setGravity(Gravity.CENTER);

        // The popup receives this holder, the same object that is passed to the button factory.
        mPopWindow = new ServiceOrderOperationPopWindow(mContext, list, OperateHolder.this);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.show(v);
            }
        });
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.operate_btn_height);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        // A weight of 1 with wrap-content width lets the more button take any leftover space in
        // the row.
        lp.weight = 1;
        btn.setLayoutParams(lp);
        // Vertical padding is 5 scaled by Constants.screen_density, for example 10 px at a density
        // of 2.
        btn.setPadding(0, (int) (Constants.screen_density * 5), 0, (int) (Constants.screen_density * 5));
        mLinearLayout.addView(btn, 0);
    }

    private void addNormalButton(OperateEvent event) {
        // The size argument is 12 scaled by density, for example 24 px at density 2. Padding is 9
        // horizontally and 4 vertically, scaled the same way.
        Button btn = Tools.genButtonByOpEvent(getContext(), event, (int) (12 * Constants.screen_density), OperateHolder.this);
        btn.setPadding((int) (9 * Constants.screen_density), (int) (4 * Constants.screen_density),
                (int) (9 * Constants.screen_density), (int) (4 * Constants.screen_density));
        mLinearLayout.addView(btn, 0);
    }

    @Override
    public void onClick(View v) {
        // Any tap handled here closes the popup if it is showing, before the tag is checked.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }

        Object obj = v.getTag();
        // The instanceof check also rejects null, so views without an OperateEvent tag are
        // ignored.
        if (obj == null || !(obj instanceof OperateEvent)) {
            return;
        }
        OperateEvent opEvent = (OperateEvent) obj;
        BasicInfo basicInfo = opEvent.event;
        String url = opEvent.url;
        // A non-empty url selects the web-view path. Otherwise the event is posted as an operation
        // identified by its code.
        if (!TextUtils.isEmpty(url)) {
            EventParam eventParam = new EventParam(url);
            eventParam.setBasicInfo(basicInfo);
            eventParam.setStorageComponent(mStorageComponent);
            if (!TextUtils.isEmpty(basicInfo.code)) {
                // need_refresh is true only for the four rating codes listed. Any other non-empty
                // code sends false, and an empty code adds no flag at all.
                boolean needRefresh = "tmallAppendRate".equals(basicInfo.code) || "appendRate".equals(basicInfo.code) || "rateOrder".equals(basicInfo.code) ||
                        "tmallRateOrder".equals(basicInfo.code);
                //noinspection ResourceType
                eventParam.addExtraParams("need_refresh", needRefresh);
            }
            postEvent(EventId.EVENT_ID_WEBVIEW, eventParam);
        } else {
            EventParam eventParam = new EventParam(basicInfo, mStorageComponent);
            //noinspection ResourceType
            eventParam.addExtraParams("itemIndex", opEvent.itemIndex);
            postEvent(EventId.EVENT_ID_OP_EVENT, eventParam);
        }

    }

    /**
     * Creates a new holder for each context through the ICellHolderFactory interface.
     */
    public static class Factory implements ICellHolderFactory<OperateHolder> {

        @Override
        public OperateHolder create(Context context) {
            return new OperateHolder(context);
        }
    }
}
