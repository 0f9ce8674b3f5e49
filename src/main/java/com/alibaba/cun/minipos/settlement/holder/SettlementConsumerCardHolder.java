/*
 * Binds a ConsumerCard to the customer card layout: an avatar image, a name line with an optional
 * styled membership tag, and an optional info line.
 */
package com.alibaba.cun.minipos.settlement.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.common.listview.ExpandBaseHolder;
import com.alibaba.cun.minipos.settlement.data.ConsumerCard;
import com.taobao.cun.ui.TagSpan;
import com.taobao.cun.util.StringUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class SettlementConsumerCardHolder extends ExpandBaseHolder<ConsumerCard> {
    private TUrlImageView avatarView;
    private TextView nameView;
    private TextView infoView;

    public SettlementConsumerCardHolder(Context context) {
        super(context);

        avatarView = (TUrlImageView) $(R.id.mini_pos_customer_avatar);
        nameView = (TextView) $(R.id.mini_pos_customer_nick);
        infoView = (TextView) $(R.id.mini_pos_customer_info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mini_pos_customer_info_card;
    }

    @Override
    public void update(ConsumerCard data) {
        // A blank avatar URL falls back to the bundled default avatar drawable.
        if (StringUtil.isBlank(data.avatar)) {
            avatarView.setImageResource(R.drawable.mini_pos_default_avatar);
        } else {
            avatarView.setImageUrl(data.avatar);
        }
        // A blank name shows a fixed fallback label instead.
        SpannableStringBuilder nameViewBuilder = new SpannableStringBuilder(StringUtil.defaultIfBlank(data.name, "顾客"));
        if (StringUtil.isNotBlank(data.level)) {
            TagSpan span = new TagSpan(Color.parseColor("#f9882d"), Color.parseColor("#f9b349"), Color.parseColor("#ffffff"));
            // Level "3" becomes "V3" plus a fixed suffix. The span covers the whole tag and is
            // exclusive at both ends, so text appended later is not styled. The tag sits on its
            // own line under the name.
            SpannableString s = new SpannableString(String.format("V%s会员", data.level));
            s.setSpan(span, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameViewBuilder.append("\n").append(s);
        }
        nameView.setText(nameViewBuilder);

        // A null info hides the line with GONE so it takes no space; an empty but non-null text
        // still shows it.
        if (data.info != null) {
            infoView.setText(data.info);
            infoView.setVisibility(View.VISIBLE);
        } else {
            infoView.setVisibility(View.GONE);
        }
    }
}
