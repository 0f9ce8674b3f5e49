/*
 * Keeps a most-recent-first history of QR code strings in the cache under one key, through a
 * lazily created singleton. Each save reloads the list from the cache, puts the code at the front
 * without duplicating it, drops the oldest past the cap, and writes the whole list back.
 */
package com.taobao.cun.service.qrcode.manager;

import com.taobao.cun.service.qrcode.util.QRCodeCacheUtil;

import java.util.ArrayList;

public class CunQrcodeHistoryDataManager {

	private static CunQrcodeHistoryDataManager instance;

	private final String HISTORY_CACHE_KEY = "CUNQrCodeHistoryList";

	private ArrayList<String> list;

	CunQrcodeHistoryDataManager() {
	}

	public synchronized static CunQrcodeHistoryDataManager getInstance() {
		if (instance == null) {
			instance = new CunQrcodeHistoryDataManager();
		}
		return instance;
	}

	static Integer maxCount = 100;

	public void saveQrcode(String qrcode) {
		list = getList();
		// Move an existing entry to the front instead of duplicating it
		if (list.contains(qrcode)) {
			list.remove(qrcode);
			list.add(0, qrcode);
		} else {
			list.add(0, qrcode);
		}

		// At most one entry is dropped per save. For example, 100 entries plus a new code gives
		// 101, so the last one is removed.
		if (list.size() > maxCount) {
			list.remove(list.size() - 1);
		}
		QRCodeCacheUtil.getInstance().saveObject(HISTORY_CACHE_KEY, list);

	}

	public ArrayList<String> getList() {
		ArrayList<String> dataList = (ArrayList<String>) QRCodeCacheUtil.getInstance().getArrayObject(HISTORY_CACHE_KEY, String.class);
		// A missing cache entry becomes an empty list, so callers never get null.
		if (dataList == null) {
			dataList = new ArrayList<String>();
		}
		return dataList;
	}

	public void clearHistoryList() {
		ArrayList<String> limitData = new ArrayList<String>();
		QRCodeCacheUtil.getInstance().saveObject(HISTORY_CACHE_KEY, limitData);
	}

}
