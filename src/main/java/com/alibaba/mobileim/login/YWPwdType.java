/*
 * Password kinds for IM login, each with an int code; LoginByIM logs in with openimid.
 */
package com.alibaba.mobileim.login;

import com.alibaba.wxlib.exception.WXRuntimeException;

/**
 * 密码类型
 */
public enum YWPwdType {
	pwd(0),
	token(1),
	trust_token(2),
	havana_token(3),
	yw(64),
	auth(128),
	ssoToken(129),
    openimid(130),
	annoy(67),
	openID(66),
	/**
	 * 小二Btoken
	 */
	QianNiuBToken(7);
	private final int value;

	private YWPwdType(int s) {
		value = s;
	}

	/**
	 * Covers all eleven constants as the reverse of getValue; an unlisted value such as 4 or 8
	 * throws WXRuntimeException.
	 */
	public static YWPwdType valueOf(int value) {
		if (value == 0)
			return pwd;
		else if (value == 1)
			return token;
		else if (value == 2)
			return trust_token;
		else if (value == 3)
			return havana_token;
        else if (value == 130)
            return openimid;
		else if (value == 64)
			return yw;
		else if (value == 128)
			return auth;
        else if (value == 129)
            return ssoToken;
		else if (value == 67)
			return annoy;
		else if (value == 66)
			return openID;
		else if (value == 7)
			return QianNiuBToken;
		else {
			throw new WXRuntimeException("bad YWPwdType value:" + value);
		}
	}

	public int getValue() {
		return this.value;
	}
}
