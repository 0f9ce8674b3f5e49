/*
 * Stand-in for the purchase SDK's mark of an injectable protocol (the SDK is not served).
 */
package com.taobao.tao.purchase.inject;

public interface Definition {
}
