/*
 * Bus message asking the browser to exit, load a URL, go back or refresh, with optional data,
 * delivered on the main thread.
 */
package com.taobao.cun.bundle.publics.windvane;

import com.taobao.cun.bundle.framework.Message;

public class BrowserEvent implements Message{

	public static final int EXIT = 0;			//退出
	public static final int LOAD_URL = 1;		//请求URL
	public static final int BACK = 2;			//回退
	public static final int REFRESH = 3;		//刷新
	
	/**
	 * Stays -1 unless the creator assigns it.
	 */
	public long hashcode = -1;
	
	public int action;
	
	public Object data;
	
	public BrowserEvent(int action){
		this.action = action;
	}
	
	public BrowserEvent(int action, Object data){
		this.action = action;
		this.data = data;
	}

	@Override
	public int getThreadMode() {
		return MODE_MAIN_THREAD;
	}
}
