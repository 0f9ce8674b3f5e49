/*
 * Login account types, each holding an int code. valueOf(int) maps 1 to open and 2 to wx, and
 * getValue returns the code.
 */
package com.alibaba.mobileim;

import com.alibaba.wxlib.exception.WXRuntimeException;

/**
 * 登录时账号类型
 *
 */
public enum YWAccountType{
	open (0x0001),//open 账号体系
	wx (0x0002);  //旺信账号体系
	
	private final int value;

	
	YWAccountType(int value) {
		this.value = value;
    }

    public static YWAccountType valueOf(int value) {
        switch (value) {
            case 0x0001:
                return open;
            case 0x0002:
                return wx;
        }
        // Any other code throws here instead of returning null.
        throw new WXRuntimeException("bad YWAccountType value:" + String.valueOf(value));
    }
    
    public int getValue() {
        return value;
    }
}
