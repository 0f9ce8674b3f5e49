package com.taobao.android.purchase.protocol.inject.definition;

import android.content.Context;

import com.taobao.android.purchase.protocol.view.adapter.PurchaseAbstractAdapter;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.tao.purchase.inject.Definition;

/**
 * Injected views of the host: a holder for a row kind the kit has none for, and the page's
 * adapter.
 */
public interface ViewInterceptor extends Definition {

    PurchaseViewHolder getMiscViewHolder(Context context, int itemType);

    PurchaseAbstractAdapter getAdapter(Context context);
}
