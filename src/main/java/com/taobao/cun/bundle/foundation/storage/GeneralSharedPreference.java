/*
 * Convenience wrapper around one private SharedPreferences file, named at construction. It reads
 * and writes booleans, ints and strings, and stores string lists as an indexed set of keys. Most
 * writes use asynchronous apply(); the two sync methods use commit() and block until the write is
 * on disk.
 */
package com.taobao.cun.bundle.foundation.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Map;

/**
 * 这个类提供一个快速存取指定SharedPreferences的方法
 */
public class GeneralSharedPreference {
	private SharedPreferences prefs;
	
	public GeneralSharedPreference(String filename, Context context) {
		// MODE_PRIVATE keeps the file readable only by this app. The same filename always refers
		// to the same shared file.
		prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
	}
	
	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}
	
	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}
	
	public void saveBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}
	
	public int getInt(String key) {
		return getInt(key, 0);
	}
	
	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}
	
	public void saveInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}
	
	/**
	 * 获取一个字符串，默认值是""
	 */
	public String getString(String key) {
		return prefs.getString(key, "");
	}
	
	/**
	 * 获取一个字符串
	 */
	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}
	
	public void saveString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

    /**
     * All entries go into one editor and are applied together. A null value removes the key. Types
     * other than String, Integer and Boolean, such as Long or Float, are skipped without notice.
     */
    public void saveValues(Map<String, Object> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : values.keySet()) {
            Object value = values.get(key);
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            }
        }
        editor.apply();
    }
	
	public void removeValue(String key) {
		prefs.edit().remove(key).apply();
	}

    /**
     * commit() blocks the caller until the removal is written, unlike removeValue.
     */
    public void syncRemoveValue(String key) {
        prefs.edit().remove(key).commit();
    }

    public void syncPutValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
	
	/**
	 * The list for key "tags" holding ["a","b"] is stored as "tags.length"=2, "tags[0]"="a",
	 * "tags[1]"="b". A later shorter list leaves higher-index entries behind, but the stored
	 * length stops loadArray from reading them.
	 */
	public void saveArray(String key, @Nullable ArrayList<String> list) {
		if ( list != null ) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(genArrayLengthKey(key), list.size());
			for (int i = 0 ; i < list.size() ; i ++) {
				editor.putString(genArrayIndexKey(key, i), list.get(i));
			}
			editor.apply();
		} else {
			// A null list deletes the array. The old length is read first so every stored index
			// key can be found.
			int arrayLength = getInt(genArrayLengthKey(key));
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(genArrayLengthKey(key));
			for (int i = 0 ; i < arrayLength ; i ++) {
				editor.remove(genArrayIndexKey(key, i));
			}
			editor.apply();
		}
	}
	
	public ArrayList<String> loadArray(String key) {
		// A missing array gives length 0, so the result is an empty list, never null. A missing
		// element reads as "".
		int length = prefs.getInt(genArrayLengthKey(key), 0);
		ArrayList<String> res = new ArrayList<String>();
		for (int i = 0 ; i < length ; i ++) {
			res.add(prefs.getString(genArrayIndexKey(key, i), ""));
		}
		
		return res;
	}
	
	public void removeArray(String key) {
		int length = prefs.getInt(genArrayLengthKey(key), 0);
		// Each element removal is its own edit and apply. The length key is removed last, after
		// the index keys it counts.
		for (int i = 0 ; i < length ; i ++) {
			prefs.edit().remove(genArrayIndexKey(key, i)).apply();
		}
		prefs.edit().remove(genArrayLengthKey(key)).apply();
	}
	
	private String genArrayLengthKey(String key) {
		return key+".length";
	}
	
	private String genArrayIndexKey(String key, int index) {
		return key+"["+index+"]";
	}

}
