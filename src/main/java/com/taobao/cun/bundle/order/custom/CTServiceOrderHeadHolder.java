/*
 * Renders the header of a service order cell: the order id, the status text and a colored
 * service-type badge. The constructor loads the service-type list once through ServiceTypeModel.
 * bindDataInternal fills the id and status from the cell's partner extra and STATUS component,
 * then calls udateOrderType. That method matches the extra's serviceType against the list to style
 * the badge and report one exposure trace. When the status text is cut short with an ellipsis,
 * tapping it shows the full text in a centered toast.
 */
package com.taobao.cun.bundle.order.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.component.CunPartnerExtra;
import com.taobao.cun.bundle.order.model.ServiceTypeModel;
import com.taobao.cun.bundle.order.model.bean.ServiceTypeResult;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.StatusComponent;

import java.util.HashMap;
import java.util.Map;

public class CTServiceOrderHeadHolder extends AbsHolder<OrderCell>{

    private TextView orderId;
    private TextView orderStatus;
    private TextView orderType; //订单类别
    /**
     * Loaded once per holder in the constructor. If it or its list is null, the badge stays hidden
     * on every bind.
     */
    private ServiceTypeResult serviceTypeResult;

    public static class Factory implements ICellHolderFactory<CTServiceOrderHeadHolder> {
        @Override
        public CTServiceOrderHeadHolder create(final Context context) {
            return new CTServiceOrderHeadHolder(context);
        }
    }

	public CTServiceOrderHeadHolder(Context context) {
		super(context);
        serviceTypeResult = ServiceTypeModel.getServiceTypeResult(context);
	}

    @Override
    public View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.serviceorder_taobao_head, parent, false);

        orderId = (TextView) view.findViewById(R.id.serviceorder_taobao_order);
        orderStatus = (TextView) view.findViewById(R.id.serviceorder_taobao_status);
        orderType = (TextView) view.findViewById(R.id.serviceorder_taobao_flag);
        return view;
    }

	@Override
    protected boolean bindDataInternal(OrderCell cell) {
        CunPartnerExtra extra = cell.getStorageComponent().getExtra();
        // Without an extra, id and status are made INVISIBLE rather than GONE, so the header keeps
        // its height.
        if (extra == null) {
            orderId.setVisibility(View.INVISIBLE);
            orderStatus.setVisibility(View.INVISIBLE);
        } else {
            orderId.setVisibility(View.VISIBLE);
            orderStatus.setVisibility(View.VISIBLE);

            // The id is placed into the serviceorder_taobao_order format string; a blank id goes
            // through StringUtil.defaultIfBlank.
            orderId.setText(orderId.getResources().getString(R.string.serviceorder_taobao_order,
                    StringUtil.defaultIfBlank(extra.taobaoOrderId)));

            final StatusComponent statusComponent = (StatusComponent) cell.getComponent(ComponentType.BIZ, ComponentTag.STATUS);
            // A missing STATUS component clears the text, so a reused header does not keep the
            // previous cell's status.
            if (statusComponent != null) {
                orderStatus.setText(StringUtil.defaultIfBlank(statusComponent.getText()));
            }else{
                orderStatus.setText("");
            }

            // 更新订单的服务类别
            udateOrderType(cell);

            // getLayout can be null before the view has been laid out, and then no listener is
            // set. Only the first line's ellipsis count is checked. The listener is cleared in the
            // other case, so a row that now fits does not keep an earlier toast listener.
            final Layout layout = orderStatus.getLayout();
            if (layout != null && layout.getEllipsisCount(0) > 0) {
                orderStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.showToastAsCenter(v.getContext(), statusComponent.getText());
                    }
                });
            } else {
                orderStatus.setOnClickListener(null);
            }

        }
        // Returns true even without an extra, so the header row is always shown.
        return true;
    }

    /**
     * 更新订单的服务类别
     */
    private void udateOrderType(OrderCell cell) {
        // The badge is hidden when the cell has no extra or no service-type list is available.
        if (cell.getStorageComponent() == null || cell.getStorageComponent().getExtra() == null
                || serviceTypeResult == null || serviceTypeResult.getServiceTypeList() == null) {
            orderType.setVisibility(View.INVISIBLE);
            return;
        }
        // The badge is hidden before the search, so when no entry matches, it stays hidden.
        orderType.setVisibility(View.INVISIBLE);
        String serviceType = cell.getStorageComponent().getExtra().serviceType;

        for (ServiceTypeResult.ServiceType _type : serviceTypeResult.getServiceTypeList()) {
            // Entries with a blank value are skipped. The comparison calls equals on the entry
            // value, so a null serviceType matches nothing.
            if (!StringUtil.isNotBlank(_type.getValue())) {
                continue;
            }
            if (_type.getValue().equals(serviceType)) {
                orderType.setText(_type.getName());
                // Text color and border use the same parsed color string, and the border is a 1 px
                // stroke. This requires the badge background to be a GradientDrawable.
                orderType.setTextColor(Color.parseColor(_type.getColorString()));
                ((GradientDrawable) orderType.getBackground()).setStroke(1, Color.parseColor(_type.getColorString()));
                orderType.setVisibility(View.VISIBLE);

                if (cell.getStorageComponent() == null) {
                    return;
                }
                CunPartnerExtra extra = cell.getStorageComponent().getExtra();
                if (extra != null) {
                    // The exposure trace sends the order id and the entry's getServiceType, which
                    // is a separate field from the getValue used for matching. The return after
                    // the first match means only one entry is styled and traced per bind.
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("orderId", extra.taobaoOrderId);
                    args.put("serviceType", _type.getServiceType());
                    BundlePlatform.getService(TraceService.class).exposureCount("Page_Cun_Partner_Service_Order_ServiceOderListSlide", args);
                }
                return;
            }
        }
    }

}
