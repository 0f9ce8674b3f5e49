/*
 * Customizes the order header cell: before the base header binds, it sets shopDisable on the
 * storage field, drops the checkbox component, and updates a colored service type tag. The service
 * type list is loaded once in the constructor, and makeViewInternal must run before binding
 * because it finds the tag view that the update uses. On each bind the order's serviceType is
 * matched against that list; a match sets the tag's text, color and border and records an exposure
 * trace with the order id and the entry's service type code.
 */
package com.taobao.cun.bundle.order.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.order.kit.component.biz.HeadHolder;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.component.CunPartnerExtra;
import com.taobao.cun.bundle.order.model.ServiceTypeModel;
import com.taobao.cun.bundle.order.model.bean.ServiceTypeResult;
import com.taobao.cun.util.StringUtil;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.Component;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.StorageComponent;

import java.util.HashMap;
import java.util.List;

/**
 * 订单头部holder，显示服务类型标签
 */
public class CTHeadHolder extends HeadHolder {

    private TextView orderType;
    /**
     * Fetched from ServiceTypeModel once in the constructor and reused for every bind of this
     * holder.
     */
    private ServiceTypeResult serviceTypeResult;
    public CTHeadHolder(Context context) {
        super(context);
        serviceTypeResult = ServiceTypeModel.getServiceTypeResult(context);
    }


    @Override
    public View makeViewInternal(ViewGroup root) {
        View view = super.makeViewInternal(root);
        orderType = (TextView) view.findViewById(R.id.tv_orderType);
        return view;
    }

    @Override
    public boolean bindDataInternal(OrderCell newData) {
        // Returning false without calling super leaves the view unbound for a cell that has no
        // component list.
        if (newData == null || newData.getComponentList() == null) {
            return false;
        }

        List<Component> componentList = newData.getComponentList();
        Component checkBoxComponent = null;
        // If several checkbox components exist, only the last one found is removed.
        for (Component component : componentList) {
            if (ComponentType.CHECKBOX.equals(component.getType())) {
                checkBoxComponent = component;
            }
        }

        StorageComponent storageComponent = newData.getStorageComponent();
        if (storageComponent != null && storageComponent.getStorageField() != null) {
            storageComponent.getStorageField().shopDisable = true;
        }

        // Runs before super.bindDataInternal so the base header binds a list without the checkbox.
        componentList.remove(checkBoxComponent);

        //更新数据
        udateOrderType(newData);

        return super.bindDataInternal(newData);
    }




    /**
     * Hides the tag first and shows it only when an entry's non-blank value equals the order's
     * serviceType; the first match wins because of the return. Example: serviceType "2" against
     * entries with values "1" and "2" shows the second entry's name.
     */
    private void udateOrderType(OrderCell newData) {
        if (newData.getStorageComponent() == null || newData.getStorageComponent().getExtra() == null ||
                serviceTypeResult == null || serviceTypeResult.getServiceTypeList() == null) {
            //隐藏布局
            orderType.setVisibility(View.INVISIBLE);
            return;
        }
        orderType.setVisibility(View.INVISIBLE);
        //获取servicetype
        String orderServiceType = newData.getStorageComponent().getExtra().serviceType;
        for(ServiceTypeResult.ServiceType serviceType : serviceTypeResult.getServiceTypeList()){
            if(StringUtil.isNotBlank(serviceType.getValue()) && serviceType.getValue().equals(orderServiceType)){
                orderType.setText(serviceType.getName());
                // Text and a 1-pixel border share the entry's color string; Color.parseColor
                // throws IllegalArgumentException if that string is not a valid color.
                orderType.setTextColor(Color.parseColor(serviceType.getColorString()));
                ((GradientDrawable)orderType.getBackground()).setStroke(1,Color.parseColor(serviceType.getColorString()));

                //匹配到服务类型才显示
                orderType.setVisibility(View.VISIBLE);

                if (newData.getStorageComponent() == null) {
                    return;
                }
                CunPartnerExtra cunPartnerExtra = newData.getStorageComponent().getExtra();
                if (cunPartnerExtra != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("orderId", cunPartnerExtra.taobaoOrderId);
                    params.put("serviceType", serviceType.getServiceType());
                    // Sent on every bind that matches, carrying the entry's service type code
                    // rather than the value it was matched on.
                    BundlePlatform.getService(TraceService.class).exposureCount("Page_Cun_Partner_Service_Order_ServiceOderListSlide", params);
                }
                return;
            }
        }
    }



    /**
     * Lets the cell renderer create a new CTHeadHolder for a given context.
     */
    public static class Factory implements ICellHolderFactory<CTHeadHolder> {

        @Override
        public CTHeadHolder create(Context context) {
            return new CTHeadHolder(context);
        }
    }


}
