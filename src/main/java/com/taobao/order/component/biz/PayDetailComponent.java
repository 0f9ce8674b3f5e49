/*
 * Exposes a payment breakdown: the actual fee plus lists of postage fees, promotions and detail
 * lines, each a FeeInfo of strings. getPayDetailField deserialises "fields" into a PayDetailField
 * on first call and caches it. The one-line getters return null while it is absent.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

import java.util.List;

public class PayDetailComponent extends Component {
    private PayDetailField mPayDetailField;

    public PayDetailComponent(JSONObject data) {
        super(data);
    }

    public PayDetailField getPayDetailField(){
        if(mPayDetailField==null){
            mPayDetailField=mData.getObject("fields", PayDetailField.class);
        }
        return mPayDetailField;
    }

    public FeeInfo getActualFee() {return  getPayDetailField()==null?null:mPayDetailField.actualFee;}
    public List<FeeInfo> getPostFees(){return getPayDetailField()==null?null:mPayDetailField.postFees;}
    public List<FeeInfo> getPromotions() {return getPayDetailField()==null?null:mPayDetailField.promotions;}
    /**
     * Reads the details list, since the field has no member named extraPayInfos.
     */
    public List<FeeInfo> getExtraPayInfos() {return getPayDetailField() == null ? null : mPayDetailField.details;}

    @Override
    public String toString() {
        return "PayDetailComponent{" +
                "actualFee=" + getActualFee() +
                '}';
    }

    public static class PayDetailField{
        public FeeInfo actualFee;
        public List<FeeInfo> postFees;
        public List<FeeInfo> promotions;
        public List<FeeInfo> details;
    }
    /**
     * Every member, including highLight and copy, is kept as text, so callers interpret the values
     * themselves.
     */
    public static class FeeInfo{
        public String index;
        public String name;
        public String value;
        public String icon;
        public String highLight;
        public String copy;
    }
}
