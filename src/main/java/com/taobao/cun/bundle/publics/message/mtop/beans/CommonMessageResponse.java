/*
 * Response holder whose data string is JSON carrying a nested result string, which getJSONObject
 * parses into a separate object.
 */
package com.taobao.cun.bundle.publics.message.mtop.beans;

import com.taobao.cun.util.StringUtil;

import mtopsdk.mtop.domain.BaseOutDo;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonMessageResponse extends BaseOutDo {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Returns null when a JSONException occurs, the result key is absent or result is blank; e.g.
	 * {"result":"{\"a\":1}"} yields {"a":1}.
	 */
	public JSONObject getJSONObject() {
		try {
			JSONObject dataObj = new JSONObject(this.data);
			if (dataObj.has("result")) {
				String result = dataObj.getString("result");
				if (StringUtil.isNotBlank(result)) {
					return new JSONObject(result);
				}
			}
		} catch (JSONException e) {
		}
		return null;
	}
}
