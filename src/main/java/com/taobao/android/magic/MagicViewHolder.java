package com.taobao.android.magic;

import android.view.View;

import com.taobao.refundorder.magic.RefundMagicData;

/**
 * A list cell: makeView builds its view once, bindData fills it for each row.
 */
public interface MagicViewHolder {
    View makeView();

    void bindData(RefundMagicData datas);
}
