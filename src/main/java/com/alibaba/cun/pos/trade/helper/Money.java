package com.alibaba.cun.pos.trade.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An amount in yuan, as the trade components give it ("12.5"), held in cents. A blank amount is
 * zero; text that is no number throws NumberFormatException.
 */
public class Money {

    private final long cent;

    public Money(String yuan) {
        if (yuan == null || yuan.trim().isEmpty()) {
            cent = 0;
        } else {
            cent = new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        }
    }

    public long getCent() {
        return cent;
    }
}
