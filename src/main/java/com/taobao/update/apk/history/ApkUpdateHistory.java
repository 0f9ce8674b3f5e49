/*
 * Keeps one update-history record as JSON under a single key in the app's default
 * SharedPreferences, reached through the context from UpdateRuntime.
 */
package com.taobao.update.apk.history;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.update.framework.UpdateRuntime;

import java.io.Serializable;

/**
 * 用于记录更新历史
 */
public class ApkUpdateHistory {

	private static final String historyKey = "update_history";

	public static Data getHistory(){
		String dataStr = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext()).getString(historyKey, "");
		// A missing or empty value means no history, and a parse failure below also yields null,
		// so callers must handle null in both cases.
		if(TextUtils.isEmpty(dataStr)){
			return null;
		}
		try {
			return JSON.parseObject(dataStr,Data.class);
		}catch(Throwable e){
			return null;
		}
	}

	public static void saveHistory(Data data){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext()).edit();
		editor.putString(historyKey,JSON.toJSONString(data));
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// an immediate getHistory already sees the new value.
		editor.apply();
	}

	public static void reset(){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext()).edit();
		editor.remove(historyKey);
		editor.apply();
	}

	public static class Data implements Serializable{
		public String fromVersion;
		public String toVersion;
		public String ext;
	}
}
