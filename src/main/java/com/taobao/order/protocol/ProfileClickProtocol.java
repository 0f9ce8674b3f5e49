package com.taobao.order.protocol;

/**
 * Click and page tracking for the order SDK.
 */
public interface ProfileClickProtocol {
    void onClick(String[] params);

    void enterPage(Object page, String pageName);
}
