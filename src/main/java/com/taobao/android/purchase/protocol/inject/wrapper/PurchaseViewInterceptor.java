/*
 * Lets an injected ViewInterceptor supply extra view holders and the purchase adapter, returning
 * null whenever no interceptor is set or it declines.
 */
package com.taobao.android.purchase.protocol.inject.wrapper;

import android.content.Context;

import com.taobao.android.purchase.protocol.inject.definition.ViewInterceptor;
import com.taobao.android.purchase.protocol.view.adapter.PurchaseAbstractAdapter;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.tao.purchase.inject.ExternalInject;

public class PurchaseViewInterceptor {

    @ExternalInject
    public static ViewInterceptor viewInterceptor;

    public static PurchaseViewHolder getMiscViewHolder(int itemType, Context context) {
        PurchaseViewHolder viewHolder = null;
        if (viewInterceptor != null) {
            // The wrapper takes (itemType, context) but the interceptor takes (context, itemType),
            // so keep the order straight when editing.
            viewHolder = viewInterceptor.getMiscViewHolder(context, itemType);
        }
        return viewHolder;
    }

    public static PurchaseAbstractAdapter getPurchaseAdapter(Context context) {
        PurchaseAbstractAdapter adapter = null;
        if (viewInterceptor != null) {
            adapter = viewInterceptor.getAdapter(context);
        }
        return adapter;
    }
}
