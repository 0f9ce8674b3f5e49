/*
 * A fixed divider row for the settlement list. It only supplies a layout, and update() ignores its
 * data because the separator has nothing to bind.
 */
package com.alibaba.cun.minipos.settlement.holder;

import android.content.Context;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.common.listview.ExpandBaseHolder;
import com.alibaba.cun.minipos.settlement.data.SettlementSeparatorComponent;

public class SettlementSeparatorHolder extends ExpandBaseHolder<SettlementSeparatorComponent>{

    public SettlementSeparatorHolder(Context c) {
        super(c);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mini_pos_settlement_success_separator;
    }

    @Override
    public void update(SettlementSeparatorComponent data) {
    }

}
