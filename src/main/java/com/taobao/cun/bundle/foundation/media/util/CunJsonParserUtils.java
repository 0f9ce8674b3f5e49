/*
 * Parses JSON strings passed from web pages with fastjson, and uses null to signal empty or
 * invalid input. The two link parsers build on parseJObj. One reads a single result field, the
 * other reads one link for each local photo path.
 */
package com.taobao.cun.bundle.foundation.media.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class CunJsonParserUtils {
	private CunJsonParserUtils(){
		throw new IllegalArgumentException("shouldn't init instance!");
	}

	@Nullable
	public static JSONObject parseJObj(@Nullable String params){
		// Null or empty input returns null without trying to parse.
		if (TextUtils.isEmpty(params)){
			return null;
		}
		JSONObject jsonObject = null;
		try{
			jsonObject = JSON.parseObject(params);
		}catch (Exception e){
			Logger.log(e);
		}
		return jsonObject;
	}

	/**
	 * 对传递过来的js参数进行json解析，取出其中的 result 字段
	 * @param params
	 * @return 1. null：表示params是无效或空的Json<BR>
	 * 2. 否则为 result 字段的字符串值；
	 */
	@Nullable
	public static String parseGenerateOssFileLink(@Nullable String params){
		String result = null;
		JSONObject paramsJsonObjs = CunJsonParserUtils.parseJObj(params);
		// An empty object is treated like invalid input and yields null.
		if (paramsJsonObjs != null && paramsJsonObjs.size() > 0){
			result = paramsJsonObjs.getString("result");
		}
		return result;
	}

	@Nullable
	public static List<Pair<String, String>> parseGenerateGroupOssFileLink(@NonNull List<String> localPhotoPathList, @Nullable String params){
		List<Pair<String,String>> result = null;
		JSONObject paramsJsonObjs = CunJsonParserUtils.parseJObj(params);
		if (paramsJsonObjs != null && paramsJsonObjs.size() > 0){
			result = new ArrayList<>();
			// Output follows the order of localPhotoPathList and skips paths that have no link.
			// For example, paths [a, b] with JSON {"a":"u1"} give [(a, u1)], and a path listed
			// twice yields two pairs.
			for (String localPath : localPhotoPathList){
				String ossLink = paramsJsonObjs.getString(localPath);
				if (!TextUtils.isEmpty(ossLink)){
					result.add(new Pair<>(localPath, ossLink));
				}
			}
		}
		return result;
	}
}
