/*
 * Exposes the browser service by delegating to the WindVane plugin registry, package-app store and
 * config manager. Plugin and config calls run on the caller's thread. Clearing and updating the
 * offline package cache are submitted to the shared thread pool. Both cache operations share
 * uninstallAll, and their callbacks are posted back to the main thread so callers can touch UI
 * from them.
 */
package com.taobao.browser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.WindvaneException;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.config.WVConfigUpdateCallback;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.packageapp.ZipAppFileManager;
import android.taobao.windvane.packageapp.zipapp.data.ZipGlobalConfig;
import android.taobao.windvane.util.ConfigStorage;
import android.webkit.ValueCallback;

import com.taobao.cun.bundle.foundation.browser.BrowserService;
import com.taobao.cun.bundle.foundation.browser.callback.ClearPackageCallback;
import com.taobao.cun.bundle.foundation.browser.callback.UpdatePackageCallback;
import com.taobao.cun.network.ThreadPool;

public class BrowserServiceImpl implements BrowserService {

	/**
	 * Shared pool singleton: getPool() runs the background work and runOnMainThread delivers
	 * callback results.
	 */
	@NonNull
	private final ThreadPool threadPool = ThreadPool.getInstance();

	BrowserServiceImpl() {
	}

	@Override
	public void registerJsPlugin(String name, Class cls) {
		// Classes that do not extend WVApiPlugin are dropped without an error or a return value,
		// so a wrong class is never registered and never becomes callable from JavaScript.
		if (WVApiPlugin.class.isAssignableFrom(cls)) {
			WVPluginManager.registerPlugin(name, cls);
		}
	}

	@Override
	public void registerJsPlugin(String name, Class cls, boolean forceAlias) {
		// Uses the same subtype check as the two-argument overload; forceAlias is passed on only
		// for classes that pass it.
		if (WVApiPlugin.class.isAssignableFrom(cls)) {
			WVPluginManager.registerPlugin(name, cls, forceAlias);
		}
	}

	@Override
	public void registerAlias(String name, String aliasName, String protocol,
			String options) {
		WVPluginManager.registerAlias(name, aliasName, protocol, options);
	}

	@Override
	public void unregisterPlugin(String name) {
		WVPluginManager.unregisterPlugin(name);
	}

	@Override
	public void unregisterAlias(String name, String aliasName) {
		WVPluginManager.unregisterAlias(name, aliasName);
	}

	@Override
	public boolean isTrustedUrl(String url) {
		return BrowserFacade.isTrustedUrl(url);
	}

	@Override
	public void clearPackageCache(@Nullable final ClearPackageCallback callback) {
		// The work runs off the calling thread, so this method returns before the cache is empty;
		// completion is signalled only through the callback.
		threadPool.getPool().submit(new Runnable() {
			@Override
			public void run() {
				uninstallAll();
				// A null callback is allowed: the clear still runs and nothing is reported.
				if (callback != null) {
					threadPool.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.onClearPackageCacheComplete();
						}
					});
				}
			}
		});
	}

	/**
	 * Deletes the apps, temporary and ZCache directories, then overwrites the package and prefixes
	 * entries of wv_main_config with "0". Callers run it on a pool thread because it does file
	 * work.
	 */
	private void uninstallAll() {
		ZipAppFileManager.getInstance().clearAppsDir();
		ZipAppFileManager.getInstance().clearTmpDir(null, true);
		ZipAppFileManager.getInstance().clearZCacheDir();
		ConfigStorage.putStringVal("wv_main_config", "package", "0");
		ConfigStorage.putStringVal("wv_main_config", "prefixes", "0");
	}

	@Override
	public void updatePackageCache(@NonNull final String manifestURL,
			@Nullable final UpdatePackageCallback callback) {
		threadPool.getPool().submit(new Runnable() {
			@Override
			public void run() {
				//各种回调
				final WVConfigUpdateCallback updateCallback = new WVConfigUpdateCallback() {
					// Adapts WindVane status reports to the caller's UpdatePackageCallback. Each
					// result is reposted to the main thread, and a null callback turns every
					// branch into a no-op.
					@Override
					public void updateStatus(final CONFIG_UPDATE_STATUS status, int total) {
						// Any status other than SUCCESS ends in onUpdatePackageFailure with a
						// fixed message; the total is never forwarded.
						if (status == CONFIG_UPDATE_STATUS.SUCCESS && callback != null) {
							threadPool.runOnMainThread(new Runnable() {
								@Override
								public void run() {
									callback.onUpdatePackageSuccess();
								}
							});
						} else {
							if (callback != null) {
								threadPool.runOnMainThread(new Runnable() {
									@Override
									public void run() {
										callback.onUpdatePackageFailure("更新失败");
									}
								});
							}
						}
					}

					@Override
					public void updateError(String errorCode, final String errorMsg) {
						// errorCode is ignored; only errorMsg reaches the caller.
						if (callback != null) {
							threadPool.runOnMainThread(new Runnable() {
								@Override
								public void run() {
									callback.onUpdatePackageFailure(errorMsg);
								}
							});
						}
					}
				};

				//先清除包
				uninstallAll();

				//触发离线包更新
				WVPackageAppService.getWvPackageAppConfig().updateGlobalConfig(true, new ValueCallback<ZipGlobalConfig>() {
					@Override
					public void onReceiveValue(ZipGlobalConfig zipGlobalConfig) {
						// Both branches report SUCCESS; a missing config or apps table only
						// changes the reported total to 0. For example, a table with 3 apps
						// reports 3, and a null config reports 0.
						if (zipGlobalConfig != null && zipGlobalConfig.getAppsTable() != null) {
							updateCallback.updateStatus(WVConfigUpdateCallback.CONFIG_UPDATE_STATUS.SUCCESS, zipGlobalConfig.getAppsTable().size());
						} else {
							updateCallback.updateStatus(WVConfigUpdateCallback.CONFIG_UPDATE_STATUS.SUCCESS, 0);
						}
					}
				}, new ValueCallback<WindvaneException>() {
					@Override
					public void onReceiveValue(WindvaneException e) {
						// A WindVane failure becomes updateError with a null code and the
						// exception's message.
						updateCallback.updateError(null, e.getMessage());
					}
				}, "0", manifestURL);
			}
		});
	}

	@Override
	public void updateCookieBlackList(String cookieBl) {
		// Stores the blacklist under the fixed key cookie_black_list, through the same path as
		// updateConfigByKey.
		WVConfigManager.getInstance().updateConfigByKey("cookie_black_list", cookieBl);
	}

	@Override
	public void updateConfigByKey(String key, String config) {
		WVConfigManager.getInstance().updateConfigByKey(key, config);
	}
}
