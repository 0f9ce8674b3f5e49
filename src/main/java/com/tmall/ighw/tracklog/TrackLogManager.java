/*
 * Central gate for tracking and log records. It owns one uploader per channel and decides for each
 * submitted LogItem whether that item is stored. Callers must run init once; until then every
 * submit and flush call is ignored. Each submit method applies the same chain: initialized,
 * channel strategy enabled, not blacklisted, passes sampling. The item then goes to its uploader,
 * and its size is added to that channel's statistic. Track items go to the cache uploader, web
 * items to the web cache uploader, and log items to the db uploader.
 */
package com.tmall.ighw.tracklog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tmall.ighw.tracklog.config.ConfigManager;
import com.tmall.ighw.tracklog.config.UploadConfig;
import com.tmall.ighw.tracklog.crashhandler.TrackLogCrashHandler;
import com.tmall.ighw.tracklog.env.GlobalData;
import com.tmall.ighw.tracklog.log.LogItem;
import com.tmall.ighw.tracklog.statistic.LogStatistic;
import com.tmall.ighw.tracklog.upload.UploadLogFromCache;
import com.tmall.ighw.tracklog.upload.UploadLogFromDB;
import com.tmall.ighw.tracklog.upload.UploadQueueManager;
import com.tmall.ighw.tracklog.upload.UploadWebTrackLogFromCache;
import com.ut.device.UTDevice;

import java.util.List;
import java.util.Random;

public class TrackLogManager {
	private static final String TAG = "TrackLogManager";

	private static TrackLogManager instance;

	private UploadLogFromCache cacheUploader;
	private UploadLogFromDB dbUploader;
	private UploadWebTrackLogFromCache webCacheUploader;

	/**
	 * Set at the end of init, after the background thread has started, so submits may be accepted
	 * before GlobalData and the configuration are ready. It is volatile so that submits on other
	 * threads see the change.
	 */
	private volatile boolean initialized = false;

    /**
     * Per-channel statistics, each fed with the size of every accepted item.
     */
    private LogStatistic trackStatistic = new LogStatistic("track");
    private LogStatistic logStatistic = new LogStatistic("log");
    private LogStatistic webStatistic = new LogStatistic("web");

	public static synchronized TrackLogManager getInstance() {
		if (instance == null) {
			instance = new TrackLogManager();
		}
		return instance;
	}

    /**
     * Synchronized together with the initialized check, so a second or concurrent call returns
     * without creating new uploaders. Null arguments throw only on a call made before
     * initialization.
     */
    public synchronized void init(final Context context, final IDeviceInfo deviceInfo, final ICustomInfo customInfo) {
		if (initialized) {
			return;
		}
        if (deviceInfo == null || customInfo == null || context == null) {
            throw new IllegalArgumentException("params is null");
        }

		cacheUploader = new UploadLogFromCache(context);
		dbUploader = new UploadLogFromDB(context);
		webCacheUploader = new UploadWebTrackLogFromCache(context);

		UploadQueueManager.getInstance().setCacheUploader(cacheUploader);
		UploadQueueManager.getInstance().setDbUploader(dbUploader);
		UploadQueueManager.getInstance().setWebCacheUploader(webCacheUploader);
		UploadQueueManager.getInstance().start();

		// Global data, configuration setup and the crash handler are set up off the calling
		// thread, so init returns before they are done.
		new Thread(new Runnable() {
			@Override
			public void run() {
				initGlobalData(context, deviceInfo, customInfo);

				ConfigManager.getInstance().setup();

				// Keeps the crash handler in step with later configuration changes: it is
				// installed when enabled and removed when disabled.
				ConfigManager.getInstance().addListener(new ConfigManager.IConfigChangedListener() {
					@Override
					public void onConfigChanged() {
						if (UploadConfig.getInstance().isCrashHandlerEnabled()) {
							TrackLogCrashHandler.getInstance().install();
						} else {
							TrackLogCrashHandler.getInstance().uninstall();
						}
					}
				});

				// Applies the current setting once, since the listener is added only after setup.
				if (UploadConfig.getInstance().isCrashHandlerEnabled()) {
					TrackLogCrashHandler.getInstance().install();
				}
			}
		}).start();

		initialized = true;
	}

	@Deprecated
	public void legacyInit() {

	}

	public void submitTrack(LogItem item) {
		if (!initialized) {
			return;
		}

		if (!UploadConfig.getInstance().getCacheStrategy().enabled) {
			return;
		}

        if (isBlacklisted(item.module, item.subpoint)) {
            return;
        }

        if (isSampled(item.module, item.subpoint, item.eventId)) {
            cacheUploader.addLog(item);

            trackStatistic.record(item.getSize());
        }
	}

    public void submitWeb(LogItem item) {
        if (!initialized) {
            return;
        }

        if (!UploadConfig.getInstance().getCacheStrategy().enabled) {
            return;
        }

        if (isBlacklisted(item.module, item.subpoint)) {
            return;
        }

        if (isSampled(item.module, item.subpoint, item.eventId)) {
            webCacheUploader.addLog(item);

            webStatistic.record(item.getSize());
        }
    }

	public void submitLog(LogItem item) {
		if (!initialized) {
			return;
		}

		if (!UploadConfig.getInstance().getDbStrategy().enabled) {
			return;
		}

        if (isBlacklisted(item.module, item.subpoint)) {
            return;
        }

        if (isSampled(item.module, item.subpoint, item.eventId)) {
            dbUploader.addLog(item);

            logStatistic.record(item.getSize());
        }
	}

	/**
	 * The db uploader is told to flush pending items, and both cache uploaders schedule a flush.
	 */
	public void flush() {
		if (initialized) {
            dbUploader.flushPending();
			cacheUploader.scheduleFlush();
			webCacheUploader.scheduleFlush();
		}
	}

    private void initGlobalData(Context context, IDeviceInfo deviceInfo, ICustomInfo customInfo) {
        try {
            GlobalData globalData = GlobalData.getInstance();
            // The application context is stored instead of the context that was passed in.
            globalData.setContext(context.getApplicationContext());
			globalData.setAppId(customInfo.getAppId());
			globalData.setPackageName(context.getPackageName());
			globalData.setVersionName(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
			globalData.setAppKey(customInfo.getAppKey());
			globalData.setModel(Build.MODEL);
			globalData.setOs("android");
			globalData.setOsVersion(Build.VERSION.RELEASE);
			globalData.setBuildDisplay(Build.DISPLAY);
			globalData.setUtdid(UTDevice.getUtdid(context.getApplicationContext()));
            globalData.setDeviceInfo(deviceInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * An entry matches on module. An entry with an empty subpoint blocks the whole module;
	 * otherwise it blocks only the exact subpoint. For example, entry ("pay", "") blocks ("pay",
	 * "submit"), while ("pay", "submit") blocks only that subpoint.
	 */
	private boolean isBlacklisted(String module, String subpoint) {
		List<UploadConfig.BlacklistItem> blacklist = UploadConfig.getInstance()
				.getBlacklist();
		if (blacklist != null && blacklist.size() > 0) {
			for (UploadConfig.BlacklistItem item : blacklist) {
                if (item.module.equals(module)) {
                    if (!TextUtils.isEmpty(item.subpoint)) {
                        if (item.subpoint.equals(subpoint)) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
			}
		}
		return false;
	}

    /**
     * Walks the sample rules in order, and the first rule that applies decides with a random draw;
     * the item's own sampled flag is not consulted. A rule applies when its module matches and its
     * subpoint and event id are each empty or equal. If rules exist but none applies, the item is
     * dropped. If there are no rules, or reading them throws, the item is kept.
     */
    private boolean isSampled(String module, String subpoint, String eventId) {
        try {
            List<UploadConfig.Sample> samples = UploadConfig.getInstance().getSamples();
            if (samples != null && samples.size() > 0) {
                for (UploadConfig.Sample sample : samples) {
                    if (sample.module.equals(module)) {
                        if (!TextUtils.isEmpty(sample.subpoint)) {
                            if (sample.subpoint.equals(subpoint)) {
                                if (!TextUtils.isEmpty(sample.eventId)) {
                                    // A rule whose event id differs does not decide, and the loop
                                    // moves on to later rules.
                                    if (sample.eventId.equals(eventId)) {
                                        Random random = new Random();
                                        int r = random.nextInt(100);
                                        // nextInt(100) gives 0 to 99, so percent 30 keeps draws 0
                                        // to 29, about 30 percent. Percent 0 never keeps an item,
                                        // and 100 or more always keeps it.
                                        if (sample.percent > r) {
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }
                                } else {
                                    Random random = new Random();
                                    int r = random.nextInt(100);
                                    if (sample.percent > r) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            }
                        } else {
                            Random random = new Random();
                            int r = random.nextInt(100);
                            if (sample.percent > r) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                }

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
}
