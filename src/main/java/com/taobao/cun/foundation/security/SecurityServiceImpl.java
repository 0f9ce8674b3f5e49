/*
 * Implements SecurityService by forwarding each call to a component of the SecurityGuardManager
 * instance fetched for the current application. The static data store serves app keys and extra
 * data, the static encryption component serves the four AES128 methods, the indie-kit component
 * checks file signatures, and the dynamic data store holds key-value strings. Nothing is cached,
 * so each call fetches the manager again. The lookups and the signature check return null or false
 * when the manager or component is null. The encryption and string-store methods call through
 * without those checks.
 */
package com.taobao.cun.foundation.security;

import android.support.annotation.Nullable;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleService;
import com.taobao.cun.bundle.foundation.security.SecurityService;
import com.taobao.cun.util.StringUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.indiekit.IIndieKitComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

@BundleService
public class SecurityServiceImpl implements SecurityService {

	@Override
	public String getAppKey(int type) {
		SecurityGuardManager guard = SecurityGuardManager
				.getInstance(CunAppContext.getApplication());
		if (guard != null) {
			IStaticDataStoreComponent dataStoreComp = guard
					.getStaticDataStoreComp();
			if (dataStoreComp != null) {
				// The int type is used as-is as the index into the static store.
				return dataStoreComp.getAppKeyByIndex(type);
			}
		}
		return null;
	}
	
	@Override
	@Nullable
	public String getExtraData(String appName) {
		SecurityGuardManager guard = SecurityGuardManager
				.getInstance(CunAppContext.getApplication());
		if (guard != null) {
			IStaticDataStoreComponent dataStoreComp = guard
					.getStaticDataStoreComp();
			if (dataStoreComp != null) {
				return dataStoreComp.getExtraData(appName);
			}
		}
		return null;
	}

	@Override
	public byte[] AES128Encrypt(String type, byte[] binarySafeSource) {
		// All four AES128 methods pass the same first argument, 16, so an encrypt and its matching
		// decrypt differ only in the call made and the type and payload given.
		byte[] encryptBytes = SecurityGuardManager
				.getInstance(CunAppContext.getApplication())
				.getStaticDataEncryptComp()
				.staticBinarySafeEncrypt(16,
						type, binarySafeSource);
		return encryptBytes;
	}

	@Override
	public byte[] AES128Decrypt(String type, byte[] binarySafeSource) {
		byte[] decryptBytes = SecurityGuardManager
				.getInstance(CunAppContext.getApplication())
				.getStaticDataEncryptComp()
				.staticBinarySafeDecrypt(16, type,
						binarySafeSource);
		return decryptBytes;
	}

	@Override
	public String AES128Encrypt(String type, String source) {
		String enc = SecurityGuardManager
				.getInstance(CunAppContext.getApplication())
				.getStaticDataEncryptComp()
				.staticSafeEncrypt(16, type, source);
		return enc;
	}

	@Override
	public String AES128Decrypt(String type, String source) {
		String dec = SecurityGuardManager
				.getInstance(CunAppContext.getApplication())
				.getStaticDataEncryptComp()
				.staticSafeDecrypt(16, type, source);
		return dec;
	}

	@Override
	public boolean validateFileSignature(String rawFileName,
			String signatureFilePath, String appkey) {
		SecurityGuardManager guard = SecurityGuardManager
				.getInstance(CunAppContext.getApplication());
		if (guard != null) {
			IIndieKitComponent indiekitComp = guard.getIndieKitComp();
			if (indiekitComp != null) {
				int result = indiekitComp.validateFileSignature(rawFileName,
						signatureFilePath, appkey);
				// The SDK answers with an int, and only 1 counts as a valid signature. Any other
				// value, or a missing manager or component, yields false.
				return result == 1;
			}
		}
		return false;
	}

	@Override
	public void putString(String key, String value) {
		IDynamicDataStoreComponent dynamicDataStoreComp = SecurityGuardManager
				.getInstance(CunAppContext.getApplication())
				.getDynamicDataStoreComp();
		// A null value deletes the key instead of storing it. Removal, storage and getString all
		// pass the same trailing argument, 0.
		if (value == null) {
			dynamicDataStoreComp.removeStringDDpEx(key, 0);
		} else {
			dynamicDataStoreComp.putStringDDpEx(key, value, 0);
		}

	}

	@Override
	public String getString(String key) {
		String result = SecurityGuardManager
				.getInstance(CunAppContext.getApplication())
				.getDynamicDataStoreComp()
				.getStringDDpEx(key, 0);
		// The raw store result is passed through StringUtil.defaultIfBlank before it is returned.
		return StringUtil.defaultIfBlank(result);
	}
}
