/*
 * Counts presses of the verification-code button by adding one to the click count stored on the
 * event's VerificationCodeComponent.
 */
package com.taobao.android.purchase.kit.event;

import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.VerificationCodeComponent;

public class VerificationCodeSubscriber extends AbsSubscriber {
    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        super.handleEvent(event);
        VerificationCodeComponent verificationCodeComponent = (VerificationCodeComponent) event.component;
        // This reads the count and writes it back with no upper bound, so each event adds exactly
        // one.
        verificationCodeComponent.setBtnClickCount(verificationCodeComponent.getBtnClickCount() + 1);
        return EventResult.SUCCESS;
    }
}
