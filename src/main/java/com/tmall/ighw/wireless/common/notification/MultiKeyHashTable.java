/*
 * A two-level hash map from a row key and a column key to a value. It does no locking of its own;
 * NotificationAgent wraps every call in its own lock. Null keys are logged and turned away,
 * returning null or storing nothing.
 */
package com.tmall.ighw.wireless.common.notification;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class MultiKeyHashTable<Row, Column, Value> {
	private static final String TAG = "MultiKeyHashTable";
	
	/**
	 * Inner maps are never dropped, so a row emptied by remove stays behind as an empty map.
	 */
	HashMap<Row, HashMap<Column, Value>> table = new HashMap<Row, HashMap<Column, Value>>();
	
	static <Row, Column, Value> MultiKeyHashTable<Row, Column, Value> create() {
		return new MultiKeyHashTable<Row, Column, Value>();
	}
	private MultiKeyHashTable() {
		
	}
	
	Value get(Row rowKey, Column columnKey) {
		if(rowKey == null || columnKey == null) {
			Log.e(TAG, "get failed, row or column cannot be null.");
			return null;
		}
		
		// A missing row, a missing column and a stored null value all give null.
		Value ret = null;
		HashMap<Column, Value> row = table.get(rowKey);
		if(row != null) 
			ret = row.get(columnKey);
		
		return ret;
	}
	
	void put(Row rowKey, Column columnKey, Value value) {
		if(rowKey == null || columnKey == null) {
			Log.e(TAG, "put failed, row or column cannot be null.");
			return ;
		}
		
		HashMap<Column, Value> row = table.get(rowKey);
		// The inner map is created the first time a row key is used.
		if(row == null) {
			row = new HashMap<Column, Value>(); 
			table.put(rowKey, row);
		}
		row.put(columnKey, value);
	}
	
	Value remove(Row rowKey, Column columnKey) {
		if(rowKey == null || columnKey == null) {
			Log.e(TAG, "remove() failed, row or column cannot be null.");
			return null;
		}
		
		Value ret = null;
		HashMap<Column, Value> row = table.get(rowKey);
		if(row != null) 
			ret = row.remove(columnKey);
		
		return ret;
	}
	
	/**
	 * Returns the live row map, not a copy. remove changes it, and it is null for an unknown row.
	 */
	Map<Column, Value> row(Row rowKey) {
		Map<Column, Value> ret = null;
		if(rowKey == null) {
			Log.e(TAG, "row() failed, row or column cannot be null.");
			return ret;
		}
		
		ret = table.get(rowKey);
		
		return ret;
	}
	
	/**
	 * Builds a new map of every row that holds a non-null value for this column, so callers may
	 * change the table while reading the result.
	 */
	Map<Row, Value> column(Column columnKey) {
		Map<Row, Value> ret = null;
		if(columnKey == null) {
			Log.e(TAG, "column() failed, row or column cannot be null.");
			return ret;
		}
		
		ret = new HashMap<Row, Value>(table.size());
		Iterator<Entry<Row,HashMap<Column, Value>>> iterator = table.entrySet().iterator();
		while(iterator.hasNext()) {
			Entry<Row, HashMap<Column, Value>> entry = iterator.next();
			Map<Column, Value> row = entry.getValue();
			if(row != null) {
				Value value = row.get(columnKey);
				if(value != null) {
					ret.put(entry.getKey(), value);
				}
			}
		}
		
		return ret;
	}
	
}
