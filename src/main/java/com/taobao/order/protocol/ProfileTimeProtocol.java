package com.taobao.order.protocol;

/**
 * Timing measures for the order SDK.
 */
public interface ProfileTimeProtocol {
    void commitBegin(String page, String measure, String val);

    void commitEnd(String page, String measure, String val);
}
