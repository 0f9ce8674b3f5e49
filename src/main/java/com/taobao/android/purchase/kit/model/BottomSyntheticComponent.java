package com.taobao.android.purchase.kit.model;

import com.taobao.android.purchase.kit.utils.PurchaseConstants;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SubmitOrderComponent;

/**
 * The bottom bar of the page: the amount to pay and the submit button, joined from two
 * components of the answer.
 */
public class BottomSyntheticComponent extends Component {

    public RealPayComponent realPayComponent;
    public SubmitOrderComponent submitOrderComponent;

    public BottomSyntheticComponent() {
        super();
        type = ComponentType.SYNTHETIC;
    }

    @Override
    public String getTopic() {
        return PurchaseConstants.TOPIC_SYNTHETIC;
    }
}
