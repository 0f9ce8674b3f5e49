/*
 * Defines the calls a page exposes so clients and callbacks can refresh it, toggle its loading and
 * limit views, and read its namespace.
 */
package com.taobao.order.common;

public interface IActivityHelper {
    void refreshActivity();

    void setLoadingViewVisible(boolean visible);

    void setLimitViewVisible(boolean visible);

    String getNameSpace();
}
