/*
 * Maps the mode field of a JSON parameter object to a photo-selection code: 1 for camera, 2 for
 * photo, 0 otherwise.
 */
package com.taobao.cun.bundle.foundation.media.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public final class CunJsonUtils {
	private CunJsonUtils(){
		throw new IllegalStateException("shouldn't init instance");
	}

	public static int parseSelectPhotoMode(@Nullable JSONObject params){
		if (params == null || params.size() == 0){
			return 0;
		}
		String selectType = params.getString("mode");
		if (TextUtils.isEmpty(selectType)){
			return 0;
		}
		// Matching is case-insensitive, so "Camera" also gives 1.
		selectType = selectType.toLowerCase();
		if ("camera".equals(selectType)){
			return 1;
		}else if("photo".equals(selectType)){
			return 2;
		}
		return 0;
	}
}
