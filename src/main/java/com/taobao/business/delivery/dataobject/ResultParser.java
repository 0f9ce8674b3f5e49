/*
 * Builds a Result from raw response bytes. Null input or an empty decoded string gives
 * NETWORK_ERROR. A successful parse copies ApiResponse.data, a failed parse copies the server's
 * errCode and errInfo, and any exception gives JSON_ERROR.
 */
package com.taobao.business.delivery.dataobject;

import android.taobao.apirequest.ApiResponse;

public class ResultParser {

	public static Result parse(byte[] bytes) {
		Result result = new Result();
		if(bytes == null) {
			result.setErrCode("NETWORK_ERROR");
			result.setErrStr("网络异常");
		} else {
			try {
				ApiResponse response = new ApiResponse();
				// Bytes are decoded as UTF-8, and a decoding or parsing exception from here on
				// lands in the catch below.
				String json = new String(bytes, "UTF-8");
				if (json.length() > 0) {
					
					if(response.parseResult(json).success) {
						result.setData(response.data);
						return result;
					} else  {
						result.setErrCode(response.errCode);
						result.setErrStr(response.errInfo);
						return result;
					}
				}else {
					result.setErrCode("NETWORK_ERROR");
					result.setErrStr("网络异常,请稍后再试");
					return result;
				}
			}catch(Exception e) {
				e.printStackTrace();
				result.setErrCode("JSON_ERROR");
				result.setErrStr("接口信息出错");
			}
		}
		return result;	
	}
	
}
