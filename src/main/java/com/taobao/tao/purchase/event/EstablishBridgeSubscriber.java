/*
 * Opens a bridge component's URL as a POST page for a result through an injected navigator, after
 * recording the component on the activity's view builder.
 */
package com.taobao.tao.purchase.event;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.inject.definition.NavigateProtocol;
import com.taobao.android.trade.event.EventResult;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.BridgeComponent;

public class EstablishBridgeSubscriber extends AbsSubscriber {
    
    /**
     * InjectEngine.inject fills this in the constructor, and it is resolved on the first get, so
     * it may still be null when an event arrives.
     */
    @ExternalInject
    public Lazy<NavigateProtocol> navigator;

    public EstablishBridgeSubscriber() {
        InjectEngine.inject(this);
    }

    @Override
    public EventResult handleEvent(PurchaseEvent event) {

        if (navigator.get() == null) {
            return EventResult.FAILURE;
        }

        BridgeComponent bridgeComponent = (BridgeComponent) event.component;
        Context context = event.context;

        ((PurchaseCoreActivity) context).viewBuilder.setBridgeComponent(bridgeComponent);
        // The component is stored on the view builder before the URL check, so it stays recorded
        // even when an empty URL makes the event fail.
        String url = bridgeComponent.getUrl();

        if (TextUtils.isEmpty(url)) {
            return EventResult.FAILURE;
        }

        Bundle bundle = new Bundle();
        // The post body is the component's post data, URI-encoded and prefixed with data=; for
        // example, a b becomes data=a%20b.
        bundle.putString("postdata", "data=" + Uri.encode(bridgeComponent.getPostData()));
        bundle.putBoolean("isPostUrl", true);

        navigator.get().openUrlForResult(context, url, 2, bundle);

        return EventResult.SUCCESS;
    }
}
