/*
 * Wraps one ViewModules entry as a single list row item, returned by its getter and with no
 * setter.
 */
package com.taobao.refundorder.magic;

import com.order.pojo.refundorder.querylist.ViewModules;

public class RefundMagicData {
    private ViewModules viewModules;

    public RefundMagicData(ViewModules viewModules) {
        this.viewModules = viewModules;
    }

    public ViewModules getViewModules() {
        return viewModules;
    }
}
