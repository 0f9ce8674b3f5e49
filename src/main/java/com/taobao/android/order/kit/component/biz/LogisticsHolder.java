/*
 * Shows the latest logistics message and time for an order cell and makes the whole view a link to
 * logistics details. makeViewInternal inflates the layout and caches both text views.
 * bindDataInternal fills them from the logistics holder component and stores the cell's storage
 * component as a view tag; onClick reads that tag back to post the logistics event. Binding
 * returns true even when the cell or component is missing, and in that case the view is left
 * untouched.
 */
package com.taobao.android.order.kit.component.biz;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.event.EventId;
import com.taobao.android.order.kit.event.EventParam;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.LogisticsHolderComponent;
import com.taobao.order.component.biz.StorageComponent;

public class LogisticsHolder extends AbsHolder<OrderCell> implements
        View.OnClickListener {

    private TextView mLogisticsInfoTextView;
    private TextView mLogisticsTimeTextView;

    public LogisticsHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(final ViewGroup parent) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.order_detail_logistic, parent, false);
        mLogisticsInfoTextView = (TextView) view
                .findViewById(R.id.tv_logistic_info);
        mLogisticsTimeTextView = (TextView) view
                .findViewById(R.id.tv_logistic_info_time);
        return view;
    }

    @Override
    protected boolean bindDataInternal(OrderCell cell) {
        if (cell != null) {
            LogisticsHolderComponent component = (LogisticsHolderComponent) cell.getComponent(ComponentType.BIZ, ComponentTag.LOGISTICS_HOLDER);
            if (component != null) {
                // When both message and time are empty, a placeholder goes in the info line and
                // the time line is not set.
                if (TextUtils.isEmpty(component.getMessage()) && TextUtils.isEmpty(component.getTime())) {
                    setTextView(mLogisticsInfoTextView, "暂无物流信息！");
                } else {
                    setTextView(mLogisticsInfoTextView, component.getMessage());
                    setTextView(mLogisticsTimeTextView, component.getTime());
                }
                // Tagging with a layout resource id ties the click to the storage component of the
                // bound cell rather than to a holder field.
                mView.setTag(R.layout.order_detail_logistic, cell.getStorageComponent());
                mView.setVisibility(View.VISIBLE);
                mView.setOnClickListener(this);
            }
        }

        return true;

    }

    @Override
    public void onClick(View v) {
        // The listener is only attached during a bind that found a component, so the tag has been
        // set by the time a click arrives.
        postEvent(
                EventId.EVENT_ID_LOGISTIC,
                new EventParam(
                        (StorageComponent) v
                                .getTag(R.layout.order_detail_logistic)));

    }

    public static class Factory implements ICellHolderFactory {
        @Override
        public AbsHolder create(Context context) {
            return new LogisticsHolder(context);
        }
    }
}
