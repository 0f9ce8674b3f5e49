/*
 * Turns the track-log settings pushed by the Orange config service into UploadConfig values and
 * tells registered listeners when they change. setup registers an Orange listener for the
 * TrackLogConfig group and then fetches once, and both paths end in applyConfigJson with the JSON
 * stored under GlobalData's config key. applyConfigJson parses the upload strategies, disk-clean
 * limits, sample and blacklist rules and the crash-handler flag, writes each into the UploadConfig
 * singleton, then fires the listeners. The single instance and its listener set are shared across
 * the process.
 */
package com.tmall.ighw.tracklog.config;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.tmall.ighw.tracklog.IConfigUpdate;
import com.tmall.ighw.tracklog.env.GlobalData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {

	/**
	 * Fired after each applyConfigJson pass, including passes given empty JSON; it carries no
	 * data, so receivers read UploadConfig again.
	 */
	public interface IConfigChangedListener {
		public void onConfigChanged();
	}

	public static final String KEY_TRACK_LOG_CONFIG = "track_log_config";

	/**
	 * Orange group name used both to register the update listener and to read the value in
	 * fetchConfig.
	 */
	private static final String configCacheName = "TrackLogConfig";

	/**
	 * Created eagerly at class load, so getInstance never returns null.
	 */
	private static ConfigManager instance = new ConfigManager();

	private IConfigUpdate configUpdater;

	private ScheduledFuture refreshFuture;

    /**
     * JSON keys read by applyConfigJson; enable, package_size, interval and run_duration are
     * shared by the log_upload and track_upload sections.
     */
    private final String logUploadKey = "log_upload";
    private final String trackUploadKey = "track_upload";
    private final String saveDiskLimitKey = "save_disk_limit";
    private final String sampleKey = "sample";
    private final String blacklistKey = "blacklist";

    private final String enableCrashHandlerKey = "enable_crash_handler";
    private final String enableKey = "enable";
    private final String packageSizeKey = "package_size";
    private final String intervalKey = "interval";
    private final String runDurationKey = "run_duration";

    private final String usedKey = "used";
    private final String leftSizeKey = "left_size";
    private final String expiredDurationKey = "expired_duration";

    private final String moduleKey = "module";
    private final String subpointKey = "subpoint";
    private final String eventIdKey = "eventid";
	private final String percentKey = "percent";

	/**
	 * A set, so a listener added twice is notified only once per change.
	 */
	private Set<IConfigChangedListener> listeners = new CopyOnWriteArraySet<IConfigChangedListener>();

	public static ConfigManager getInstance() {
		return instance;
	}

	@Deprecated
	public void setConfigUpdater(IConfigUpdate updater) {
		configUpdater = updater;
	}

	public void addListener(IConfigChangedListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IConfigChangedListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Registers first and then reads once, so the current value is applied at once and each later
	 * push triggers a full re-read.
	 */
	public void setup() {
		registerOrangeListener();
		fetchConfig();
	}

	@Deprecated
	public void reset() {
	}

	/**
	 * Synchronized, so the initial fetch and the update callbacks cannot apply two configs at the
	 * same time.
	 */
	public synchronized void applyConfigJson(String configJson) {
        try {
            JSONArray blacklistJsonObject;
            JSONArray sampleJsonObject;

            // Null or empty input changes nothing, but the listeners below are still notified.
            if (!TextUtils.isEmpty(configJson)) {
                JSONObject jsonObject = new JSONObject(configJson);
                JSONObject logUploadJsonObject = jsonObject.optJSONObject(logUploadKey);
                // A missing section keeps the strategy set earlier, and a present one replaces it
                // whole, each missing field falling back to its constant;
                // {"log_upload":{"interval":5000}} gives enabled true, interval 5000, package size
                // 51200 and duration 3000.
                if (logUploadJsonObject != null) {
                    UploadConfig.UpLoadStrategy dbStrategy = new UploadConfig.UpLoadStrategy();
                    dbStrategy.enabled = logUploadJsonObject.optBoolean(enableKey, true);
                    dbStrategy.packageSize = logUploadJsonObject.optInt(packageSizeKey, UploadConfig.DB_PACKAGESIZE);
                    dbStrategy.interval = logUploadJsonObject.optInt(intervalKey, UploadConfig.DB_INTERVAL);
                    dbStrategy.runDuration = logUploadJsonObject.optInt(runDurationKey, UploadConfig.DB_DURATION);
                    UploadConfig.getInstance().setDbStrategy(dbStrategy);
                }

                JSONObject trackUploadJsonObject = jsonObject.optJSONObject(trackUploadKey);
                if (trackUploadJsonObject != null) {
                    UploadConfig.UpLoadStrategy cacheStrategy = new UploadConfig.UpLoadStrategy();
                    cacheStrategy.enabled = trackUploadJsonObject.optBoolean(enableKey, true);
                    cacheStrategy.packageSize = trackUploadJsonObject.optInt(packageSizeKey, UploadConfig.CACH_PACKAGESIZE);
                    cacheStrategy.interval = trackUploadJsonObject.optInt(intervalKey, UploadConfig.CACH_INTERVAL);
                    cacheStrategy.runDuration = trackUploadJsonObject.optInt(runDurationKey, UploadConfig.CACH_DURATION);
                    UploadConfig.getInstance().setCacheStrategy(cacheStrategy);
                }

                JSONObject saveDiskLimitJsonObject = jsonObject.optJSONObject(saveDiskLimitKey);
                if (saveDiskLimitJsonObject != null) {
                    UploadConfig.DiskClean diskClean = new UploadConfig.DiskClean();
					// optDouble returns a double, narrowed here to the float field.
					diskClean.usedThreshold = (float)saveDiskLimitJsonObject.optDouble(usedKey, UploadConfig.DISK_USERDTHRESHOLD);

                    diskClean.expiredDuration = saveDiskLimitJsonObject.optInt(expiredDurationKey, UploadConfig.DISK_EXPIREDTIME);
					// Unlike the other fields, a missing left_size gives -1, not the 1500 default:
					// {"save_disk_limit":{"used":0.8}} gives threshold 0.8, expiry 48 and leftSize
					// -1.
					if(saveDiskLimitJsonObject.has(leftSizeKey)) {
						diskClean.leftSize = saveDiskLimitJsonObject.optInt(leftSizeKey, UploadConfig.DISK_LEFTSIZETHRESHOLD);
					} else {
						diskClean.leftSize = -1;
					}

                    UploadConfig.getInstance().setDiskClean(diskClean);
                }

                sampleJsonObject = jsonObject.optJSONArray(sampleKey);
                // Unlike the object sections, an absent sample or blacklist array clears the
                // earlier list to null; an empty array gives an empty list.
                if (sampleJsonObject != null) {
					List<UploadConfig.Sample> samples = new ArrayList<>();
                    for(int i = 0; i < sampleJsonObject.length(); ++i) {
                        UploadConfig.Sample sample = new UploadConfig.Sample();
                        sample.module = sampleJsonObject.optJSONObject(i).optString(moduleKey);
                        sample.subpoint = sampleJsonObject.optJSONObject(i).optString(subpointKey);
                        sample.eventId = sampleJsonObject.optJSONObject(i).optString(eventIdKey);
						// Missing string fields become empty strings, and a missing percent
						// becomes 0.
						sample.percent = sampleJsonObject.optJSONObject(i).optInt(percentKey);
                        samples.add(sample);
                    }
                    UploadConfig.getInstance().setSamples(samples);
                } else {
					UploadConfig.getInstance().setSamples(null);
				}

                blacklistJsonObject = jsonObject.optJSONArray(blacklistKey);
				if (blacklistJsonObject != null) {
					List<UploadConfig.BlacklistItem> whiteList = new ArrayList<>();
					for (int i = 0; i < blacklistJsonObject.length(); ++i) {
						UploadConfig.BlacklistItem item = new UploadConfig.BlacklistItem();
						item.module = blacklistJsonObject.optJSONObject(i).optString(moduleKey);
						item.subpoint = blacklistJsonObject.optJSONObject(i).optString(subpointKey);
						whiteList.add(item);
					}
					UploadConfig.getInstance().setBlacklist(whiteList);
				} else {
					UploadConfig.getInstance().setBlacklist(null);
				}

				// An absent key resets the flag to true, so dropping it from the config turns the
				// crash handler flag back on.
				UploadConfig.getInstance().setCrashHandlerEnabled(jsonObject.optBoolean(enableCrashHandlerKey, true));
            }

            // Reached only when parsing did not throw; an exception skips notification but keeps
            // the sections already applied. The copy-on-write set lets a listener remove itself
            // during its callback.
            for (IConfigChangedListener listener : listeners) {
                listener.onConfigChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	private void fetchConfig() {
		// The third argument is the default, so a missing key passes null and applies nothing.
		applyConfigJson(OrangeConfig.getInstance().getConfig(configCacheName, GlobalData.getInstance().getConfigKey(), null));
	}

	private void registerOrangeListener() {
		OrangeConfig.getInstance().registerListener(new String[] {configCacheName}, new OrangeConfigListenerV1() {
			@Override
			public void onConfigUpdate(String groupName, final boolean isCached) {
				fetchConfig();
			}
		});
	}

}
