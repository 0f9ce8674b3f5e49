package com.taobao.cun;

import android.support.v4.app.Fragment;

/**
 * Implemented by a page that hosts tabs. The returned Fragment belongs to the currently selected
 * tab.
 */
public interface ICunAppFragmentBaseTab {

    /**
     * 获取当前 tab 的 Fragment
     * @return 当前 Fragment
     */
    Fragment getCurrentTabFragment();
}
