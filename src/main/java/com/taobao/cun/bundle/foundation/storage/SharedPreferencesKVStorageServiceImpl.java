/*
 * Deprecated KVStorageService backed by SharedPreferences files, cached by name in a map after
 * first use. A blank or null file name maps to "<package>.prefs". Each one-argument overload
 * passes null as the file name, so it uses that file. String lists are spread over numbered keys,
 * and objects are stored as Base64 text of their Java serialization.
 */
package com.taobao.cun.bundle.foundation.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.util.Base64;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class SharedPreferencesKVStorageServiceImpl implements KVStorageService {

	/**
	 * A plain HashMap cache from file name to SharedPreferences, filled lazily by getPrefs.
	 */
	private Map<String, SharedPreferences> prefsMap;

	private static final String TAG = SharedPreferencesKVStorageServiceImpl.class.getSimpleName();
	private static String DEFAULT_INSTANCE_KEY = "DEFAULTKEY";

	public SharedPreferencesKVStorageServiceImpl() {
		prefsMap = new HashMap<String, SharedPreferences>();
	}

	/**
	 * With package "com.example.app" and a null or blank name, the file used is
	 * "com.example.app.prefs". The first lookup opens the file and caches it, and later lookups
	 * reuse the cached instance.
	 */
	public SharedPreferences getPrefs(String prefsName) {
		Context ctx = CunAppContext.getApplication();
		if (StringUtil.isBlank(prefsName)) {
			prefsName = ctx.getApplicationInfo().packageName + ".prefs";
		}
		SharedPreferences prefs = prefsMap.get(prefsName);

		if (prefs == null) {
			prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			prefsMap.put(prefsName, prefs);
		}

		return prefs;
	}

	@Override
	public void saveString(String key, String value) {
		saveString(null, key, value);
	}

	@Override
	public void saveString(String prefsName, String key, String value) {
		SharedPreferences.Editor editor = getPrefs(prefsName).edit();
		editor.putString(key, value);
		editor.apply();
	}

	@Override
	public String getString(String prefsName, String key) {
		if (getPrefs(prefsName) != null) {
			return getPrefs(prefsName).getString(key, "");
		} else {
			return "";
		}

	}

	@Override
	public String getString(String key) {
		return getString(null, key);
	}

	@Override
	public void saveBoolean(String prefsName, String key, Boolean value) {
		SharedPreferences.Editor editor = getPrefs(prefsName).edit();
		// A null Boolean is unboxed here and throws NullPointerException.
		editor.putBoolean(key, value);
		editor.apply();
	}

	@Override
	public void saveBoolean(String key, Boolean value) {
		saveBoolean(null, key, value);
	}

	@Override
	public Boolean getBoolean(String prefsName, String key) {
		if (getPrefs(prefsName) != null) {
			return getPrefs(prefsName).getBoolean(key, false);
		} else {
			return false;
		}

	}

	@Override
	public Boolean getBoolean(String key) {
		return getBoolean(null, key);
	}

	@Override
	public void saveStringArray(String prefsName, String key, List<String> strVal) {
		SharedPreferences.Editor editor = getPrefs(prefsName).edit();
		// Key "tags" with ["a","b"] is stored as "tags_size"=2, "tags_0"="a", "tags_1"="b". The
		// remove before each put sits in the same editor, so the put wins.
		editor.putInt(key + "_size", strVal.size());

		for (int i = 0; i < strVal.size(); i++) {
			editor.remove(key + "_" + i);
			editor.putString(key + "_" + i, strVal.get(i));
		}

		editor.apply();
	}

	@Override
	public void saveStringArray(String key, List<String> strVal) {
		saveStringArray(null, key, strVal);
	}

	@Override
	public List<String> getStringArray(String prefsName, String key) {
		if (getPrefs(prefsName) != null) {
			List<String> list = new ArrayList<String>();
			// With no stored size the loop never runs, and the result is an empty list.
			int size = getPrefs(prefsName).getInt(key + "_size", 0);
			for (int i = 0; i < size; i++) {
				list.add(getPrefs(prefsName).getString(key + "_" + i, ""));
			}

			return list;
		} else {
			return null;
		}

	}

	@Override
	public List<String> getStringArray(String key) {
		return getStringArray(null, key);
	}

	@Override
	public boolean saveObject(String prefsName, String key, Serializable obj) {
		// The object is Java-serialized into memory, Base64-encoded to text and written with
		// commit(), so the return value reflects the disk write. An IOException, for example a
		// non-serializable field, is logged and returns false.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			String object = new String(Base64.encode(baos.toByteArray()));

			SharedPreferences.Editor editor = getPrefs(prefsName).edit();
			editor.putString(key, object);
			return editor.commit();
		} catch (IOException e) {
			Logger.e(TAG, "saveObject IOException", e);
		}
		return false;
	}

	@Override
	public boolean saveObject(String key, Serializable obj) {
		return saveObject(null, key, obj);
	}

	@Override
	public Serializable getObject(String prefsName, String key) {
		// A missing or blank entry returns null before any decoding.
		String object = getPrefs(prefsName).getString(key, "");
		if (StringUtil.isBlank(object))
			return null;
		byte[] object64 = Base64.decode(object);
		ByteArrayInputStream baos = new ByteArrayInputStream(object64);
		try {
			// Returns the deserialized object. Class-not-found, corrupt-stream and other IO
			// failures are each logged and end in null.
			ObjectInputStream ois = new ObjectInputStream(baos);
			Serializable obj = null;
			try {
				obj = (Serializable) ois.readObject();
				return obj;
			} catch (ClassNotFoundException e) {
				Logger.e(TAG, "getObject ClassNotFoundException", e);
			}
		} catch (StreamCorruptedException e) {
			Logger.e(TAG, "getObject StreamCorruptedException", e);
		} catch (IOException e) {
			Logger.e(TAG, "getObject IOException", e);
		}
		return null;
	}

	@Override
	public Serializable getObject(String key) {
		return getObject(null, key);
	}

	@Override
	public void removeByKey(String prefsName, String key) {
		// Removal is applied asynchronously; a missing key is a no-op.
		if (getPrefs(prefsName) != null) {
			SharedPreferences.Editor editor = getPrefs(prefsName).edit();
			editor.remove(key);
			editor.apply();
		}

	}

	@Override
	public void removeByKey(String key) {
		removeByKey(null, key);
	}

}
