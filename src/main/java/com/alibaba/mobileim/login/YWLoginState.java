/*
 * Login states of the IM core, each with an int code; LoginByIM's session listener checks the core
 * against idle before logging out.
 */
package com.alibaba.mobileim.login;

import com.alibaba.wxlib.exception.WXRuntimeException;

public enum YWLoginState {
	/**
	 * 空闲状态，登陆前或登陆后的初始状态
	 */
	idle(0),
	/**
	 * 登陆中，使用login登陆时或岛连接时的过渡态
	 */
	logining(2),
	/**
	 * 登陆成功
	 */
	success(3),
	/**
	 * 登陆失败
	 */
	fail(4),
	/**
	 * 已断开连接，但后台服务仍然在尝试重连
	 */
	disconnect(5);

	private final int state;

	private YWLoginState(int s) {
		state = s;
	}

	/**
	 * Maps 0, 2, 3, 4 and 5 back to states and throws WXRuntimeException for anything else.
	 */
	public static YWLoginState valueOf(int state) {
		if (state == 0)
			return idle;
		else if (state == 2)
			return logining;
		else if (state == 3)
			return success;
		else if (state == 4)
			return fail;
		else if (state == 5)
			return disconnect;
		else {
			throw new WXRuntimeException("bad WxLoginState state:" + state);
		}
	}

	public int getValue() {
		return state;
	}
}
