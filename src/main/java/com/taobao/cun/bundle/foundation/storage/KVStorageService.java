/*
 * Deprecated key-value storage contract for strings, booleans, string lists and serializable
 * objects. Each operation comes in a pair: one form names a preferences file, the other leaves the
 * file choice to the implementation.
 */
package com.taobao.cun.bundle.foundation.storage;

import java.io.Serializable;
import java.util.List;

@Deprecated
public interface KVStorageService {

	void saveString(String prefsName, String key, String value);

	void saveString(String key, String value);

	String getString(String prefsName, String key);

	String getString(String key);

	void saveBoolean(String prefsName, String key, Boolean value);

	void saveBoolean(String key, Boolean value);

	Boolean getBoolean(String prefsName, String key);

	Boolean getBoolean(String key);

	void saveStringArray(String prefsName, String key, List<String> strVal);

	void saveStringArray(String key, List<String> strVal);

	List<String> getStringArray(String prefsName, String key);

	List<String> getStringArray(String key);

	/**
	 * Returns whether the object was saved, unlike the void string and boolean savers.
	 */
	boolean saveObject(String prefsName, String key, Serializable obj);

	boolean saveObject(String key, Serializable obj);

	Serializable getObject(String prefsName, String key);

	Serializable getObject(String key);

	void removeByKey(String prefsName, String key);

	void removeByKey(String key);

}
