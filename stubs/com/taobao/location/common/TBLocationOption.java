/*
 * Stand-in for the location SDK's request options: how long to wait for a position.
 */
package com.taobao.location.common;

public class TBLocationOption {
    private Timeout timeout = Timeout.DEFAULT;

    public enum Timeout {
        DEFAULT, TWO_SECONDS
    }

    public void setTimeout(Timeout timeout) {
        this.timeout = timeout;
    }
}
