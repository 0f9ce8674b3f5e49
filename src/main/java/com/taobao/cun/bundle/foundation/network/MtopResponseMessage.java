/*
 * Holds an mtop return code and message and maps them to user-facing text taken from
 * NetworkConstants.
 */
package com.taobao.cun.bundle.foundation.network;

import mtopsdk.mtop.util.ErrorConstant;

public class MtopResponseMessage implements ResponseMessage {

	public String retCode;
	public String retMsg;

	public MtopResponseMessage(String retCode, String retMsg) {
		this.retCode = retCode;
		this.retMsg = retMsg;
	}

	@Override
    public String getRetCode() {
		return retCode;
	}

	@Override
    public String getRetMsg() {
		return retMsg;
	}

	@Override
	public String genMessage() {
        return genMessage(false);
	}

    @Override
    public String genMessage(boolean verbose) {
        // A null code always yields the generic error text.
        if (retCode == null) {
            return NetworkConstants.errorCommon;
        }
        String msg;
        // Four codes map to dedicated messages. Every other code goes through the default branch.
        switch (getRetCode()) {
            case "FAIL_SYS_SESSION_EXPIRED":
                msg = NetworkConstants.errorSession;
                break;
            case "ANDROID_SYS_NO_NETWORK":
                msg = NetworkConstants.errorNoNetwork;
                break;
            case "ANDROID_SYS_API_41X_ANTI_ATTACK":
                msg = NetworkConstants.error41X;
                break;
            case "ANDROID_SYS_API_FLOW_LIMIT_LOCKED":
                msg = NetworkConstants.errorLimit;
                break;
            default:
                // System and SDK errors always show generic text with a numeric code. Other codes
                // show the server's message only when verbose is true.
                if (ErrorConstant.isSystemError(retCode) || ErrorConstant.isMtopSdkError(retCode)) {
                    // 将errorCode转化为int返回给用户
                    msg = getCommonMsgWithCode(retCode);
                } else {
                    msg = verbose ? getRetMsg() : getCommonMsgWithCode(retCode);
                }
                break;
        }
        return msg;
    }

    private String getCommonMsgWithCode(final String retCode) {
        // Produces the generic error text, a colon, and the integer form of the code that
        // ErrorConstant derives from the string code.
        return NetworkConstants.errorCommon + ":" + ErrorConstant.getIntErrCodeByStrErrorCode(retCode);
    }

}
