/*
 * Passed to bindData so a holder can read an integer scroll status.
 */
package com.taobao.cun.ui.dynamic.framework;

public interface IComponentFeature {
    int getScrollStatus();
}
