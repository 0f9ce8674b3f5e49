package com.taobao.order.common;

import com.taobao.order.template.BasicInfo;

import java.util.List;

/**
 * The order list's tabs.
 */
public interface ITabManager {
    List<BasicInfo> getTabData();
}
