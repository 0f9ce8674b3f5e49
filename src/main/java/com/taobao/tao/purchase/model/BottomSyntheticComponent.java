package com.taobao.tao.purchase.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SubmitOrderComponent;

/**
 * The bottom bar's row: the page's submit and real-pay components together (either may be null).
 */
public class BottomSyntheticComponent extends Component {

    public SubmitOrderComponent submitOrderComponent;
    public RealPayComponent realPayComponent;

    public BottomSyntheticComponent() {
        super(new JSONObject(), null);
    }
}
