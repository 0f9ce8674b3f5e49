/*
 * Plain holder for the customer card fields shown at settlement, plus one shared static mock
 * instance filled with fixed placeholder texts.
 */
package com.alibaba.cun.minipos.settlement.data;

import android.text.SpannableString;

public class ConsumerCard {
    public String avatar;
    public String name;
    public String level;
    public SpannableString info;

    public static ConsumerCard mock = new ConsumerCard();

    static {
        mock.avatar = "";
        mock.name = "客户淘宝账号";
        mock.level = "";
        mock.info = new SpannableString("已为你绑定该客户");
    }
}
