/*
 * Tab row in the popup tab list: shows the header title. On tap, it closes the shared popup and
 * posts a ProductChangeMessage with the header's position and wrapper on the default EventBus. The
 * position is the one MarketMoreTabAdapter wrote into the header during binding.
 */
package com.alibaba.cun.assistant.module.market.dynamic.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.market.R;
import com.alibaba.cun.assistant.module.market.message.ProductChangeMessage;
import com.alibaba.cun.assistant.module.market.model.bean.MarketProductHeader;
import com.alibaba.cun.assistant.module.market.util.MarketTabPopupWindow;
import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

public class MarketMoreTabTextViewHolder extends CunBaseViewHolder<ComponentDataWrapper<MarketProductHeader>> implements View.OnClickListener {

    private ComponentDataWrapper<MarketProductHeader> wrapper;

    private TextView titleTv;

    public MarketMoreTabTextViewHolder(ViewGroup parent) {
        super(parent, R.layout.market_tab_more_item_holder);
        titleTv = (TextView) $(R.id.market_tab_more_item_text_view);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(ComponentDataWrapper<MarketProductHeader> wrapper) {

        // The wrapper is stored before the null check, so a row bound with missing data also
        // ignores taps.
        this.wrapper = wrapper;
        if (wrapper == null || wrapper.getData() == null) {
            return;
        }
        // A blank title clears the text instead of leaving a reused row's old title.
        if (StringUtil.isNotBlank(wrapper.getData().title)) {
            titleTv.setText(wrapper.getData().title);
        } else {
            titleTv.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        if (wrapper == null || wrapper.getData() == null) {
            return;
        }
        MarketTabPopupWindow.getInstance().dismiss();
        EventBus.getDefault().post(new ProductChangeMessage(wrapper.getData().position, wrapper));
    }
}
