/*
 * Holds a received cash amount as a long that cannot change after construction.
 */
package com.alibaba.cun.pos.trade.message;

public class CashReceiveMessage {
    private long cash;

    public CashReceiveMessage(long cash) {
        this.cash = cash;
    }

    public long getCash() {
        return cash;
    }
}
