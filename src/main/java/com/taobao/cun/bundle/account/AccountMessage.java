/*
 * Carries an account event to subscribers: a status code from the constants below, with an
 * optional payload, request id and memo, delivered on the main thread.
 */
package com.taobao.cun.bundle.account;

import android.support.annotation.Keep;

import com.taobao.cun.bundle.framework.Message;

@Keep
public class AccountMessage implements Message {
	
	/**
	 * Status codes are plain ints; the constructors accept any value without checking it against
	 * these.
	 */
	public static final int LOGIN_FAILED = 0;

	public static final int LOGIN_SUCCESS = 1;
	
	public static final int LOGIN_CANCEL = 2;
	
	public static final int LOGOUT = 3;
	
	public static final int REQUEST_PROFILE = 4;
	
	public static final int PROFILE_CHANGED = 5;
	
	public static final int PROFILE_FAILED = 6;

	public static final int BACK_TO_STORE_PAGE = 7;

	private String memo;
	
	private int status;
	
	private Object param;
	
	private int requestId;
	
	public AccountMessage(int status){
		this.status = status;
	}
	
	public AccountMessage(int status, Object param) {
		this.status = status;
		this.param = param;
	}
	
	/**
	 * With two int arguments this overload is chosen, and the first is the request id, not the
	 * status.
	 */
	public AccountMessage(int requestId,int status) {
		this.status = status;
		this.requestId = requestId;
	}
	
	/**
	 * Returns this so a memo can be chained onto construction.
	 */
	public AccountMessage setMemo(String memo){
		this.memo = memo;
		return this;
	}

	public String getMemo() {
		return memo;
	}

	public Object getParam() {
		return param;
	}

	public int getStatus() {
		return status;
	}

	public int getRequestId() {
		return requestId;
	}

	@Override
	public int getThreadMode() {
		return MODE_MAIN_THREAD;
	}
}
