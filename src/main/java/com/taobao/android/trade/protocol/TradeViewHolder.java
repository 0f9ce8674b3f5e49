package com.taobao.android.trade.protocol;

import android.view.View;

/**
 * A view of the trade kits: made in its parent, then bound to its data.
 */
public interface TradeViewHolder<T, P> {

    View makeView(P parent);

    boolean bindData(T data);
}
