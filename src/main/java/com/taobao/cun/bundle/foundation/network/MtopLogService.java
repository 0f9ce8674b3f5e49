/*
 * Declares access to recorded mtop log entries as fastjson objects: fetch one by index, filter by
 * keyword, list all, or clear.
 */
package com.taobao.cun.bundle.foundation.network;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface MtopLogService {

	JSONObject getLogByIndex(int index);

	//气泡关键字过滤Mtop列表
	List<JSONObject> filterLogList(String keyword);

	//清理气泡Mtop日志
	void clearLog();

	List<JSONObject> getLogList();

}
