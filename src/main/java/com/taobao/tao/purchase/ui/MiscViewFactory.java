/*
 * Maps a fixed view number to a new holder for the checkout page's frame, built on the given
 * context.
 */
package com.taobao.tao.purchase.ui;

import android.content.Context;

import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.tao.purchase.ui.holder.ActionBarViewHolder;
import com.taobao.tao.purchase.ui.holder.BottomViewHolder;
import com.taobao.tao.purchase.ui.holder.FloatTipsViewHolder;
import com.taobao.tao.purchase.ui.holder.ProgressViewHolder;

/**
 * The checkout page's fixed views: 0 float tips, 1 action bar, 2 bottom bar, 3 progress.
 */
public class MiscViewFactory {

    public static PurchaseViewHolder make(Context context, int type) {
        switch (type) {
            case 0:
                return new FloatTipsViewHolder(context);
            case 1:
                return new ActionBarViewHolder(context);
            case 2:
                return new BottomViewHolder(context);
            case 3:
                return new ProgressViewHolder(context);
            // Any other number yields no holder, so a caller passing an unknown number gets null
            // and must check before use.
            default:
                return null;
        }
    }
}
