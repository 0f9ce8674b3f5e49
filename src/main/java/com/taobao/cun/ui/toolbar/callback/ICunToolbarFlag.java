/*
 * Implemented by a host that hands out its CunToolBarHelper.
 */
package com.taobao.cun.ui.toolbar.callback;

import com.taobao.cun.ui.toolbar.core.CunToolBarHelper;

public interface ICunToolbarFlag {
   CunToolBarHelper getCunToolbarHelper();
}
