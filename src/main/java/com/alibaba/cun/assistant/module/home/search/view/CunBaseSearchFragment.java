/*
 * Search tab fragments extend this so a host can forward query text changes and submitted queries.
 */
package com.alibaba.cun.assistant.module.home.search.view;

import com.taobao.cun.ui.TabFragment;

public abstract class CunBaseSearchFragment extends TabFragment{

    /**
     * 查询文字变化时的回调
     */
    public abstract void onQueryTextChange(String newText);

    /**
     * 查询提交时的回调 用来执行查询操作
     */
    public abstract void onQueryTextSubmit(String query);

}
