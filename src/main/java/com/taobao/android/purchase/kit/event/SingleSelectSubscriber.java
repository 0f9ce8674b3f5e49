/*
 * Shows a SingleSelectPanel for a SelectComponent and writes the id the user picks back into that
 * same component through a listener.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;

import com.taobao.android.purchase.kit.view.panel.SingleSelectPanel;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;

public class SingleSelectSubscriber extends AbsSubscriber {

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        super.handleEvent(event);
        // This is declared final so the anonymous listener below can capture it.
        final SelectComponent selectComponent = (SelectComponent) event.component;
        final Activity activity = (Activity) event.context;
        SingleSelectPanel panel = new SingleSelectPanel(activity);
        // The listener is attached before show, and the id is stored only when the panel calls
        // back, so this method returns SUCCESS before any choice is made.
        panel.setOnSelectListener(new SingleSelectPanel.OnSelectListener() {
            @Override
            public void onOptionSelected(String selectId) {
                selectComponent.setSelectedId(selectId);
            }
        });
        panel.show(selectComponent);
        return EventResult.SUCCESS;
    }
}
