package com.taobao.cun.bundle.common.viewinterface;

import android.content.Intent;
import android.view.KeyEvent;

/**页面控制器接口
 *
 *
 */
public interface IViewController {

    /**
     * Key events forwarded from the host Activity. By Android convention, returning true marks the
     * event as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event);
    public boolean onKeyUp(int keyCode, KeyEvent event);
    
    /**
     * Activity onCreate 时回调事件
     * */
    public void onActivityCreate();

    public void onActivityResume();

    public void onActivityPause();
    
    /**Activity onDestory 时回调事件
    * @see com.taobao.cun.bundle.common.viewinterface.IViewController#onActivityCreate()
    * */
    public void onActivityDestroy();
    
    /**
     * Each lifecycle method is named after the Activity callback it is forwarded from.
     */
    public void onActivityStop();
    
    public void onActivityStart();
    
	/**
	 * 当Activity相应事件onActivityResult回调时调用
	 *
	 * @param requestCode
	 *            Activity.startActivityForResult第二个参数
	 * @param resultCode
	 *            Activity.setResult第一个参数
	 * @param data
	 *            Activity.setResult第二个参数
	 * @return 是否完成了该操作
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
