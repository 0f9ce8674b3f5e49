/*
 * Declares five page lifecycle hooks, running from start through resume and pause to stop and
 * destroy, for pages to implement.
 */
package com.taobao.cun;

/************************************** 页面生命周期 **********************************************/

public interface ICunPageLifeCycle{

    void onStart();

    /**
     * 获得焦点
     */
    void onResume();

    /**
     * 失去焦点
     */
    void onPause();

    void onStop();

    void onDestroy();

}
