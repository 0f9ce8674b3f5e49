/*
 * Reads two FeeInfo lists, order price details and pay details, from a PayDetailV2Field.
 * getPayDetailField builds that object from the "fields" entry on first use and then keeps it, and
 * both getters return null while it is absent. This file uses the FeeInfo type from the model
 * package, not the one nested in PayDetailComponent.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;
import com.taobao.order.model.FeeInfo;

import java.util.List;

public class PayDetailComponentV2 extends Component {
    private PayDetailV2Field mPayDetailField;

    public PayDetailComponentV2(JSONObject data) {
        super(data);
    }

    public PayDetailV2Field getPayDetailField(){
        if(mPayDetailField==null){
            mPayDetailField=mData.getObject("fields", PayDetailV2Field.class);
        }
        return mPayDetailField;
    }

    public List<FeeInfo> getOrderPriceDetails(){
        return getPayDetailField()==null?null:mPayDetailField.orderPriceDetails;
    }
    public List<FeeInfo> getPayDetails(){
        return getPayDetailField()==null?null:mPayDetailField.payDetails;
    }


    public static class PayDetailV2Field{
        public List<FeeInfo> orderPriceDetails;
        public List<FeeInfo> payDetails;
    }
}
