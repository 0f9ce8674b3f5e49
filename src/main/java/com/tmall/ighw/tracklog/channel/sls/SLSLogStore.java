/*
 * Holds the process-wide SLS credentials, endpoint and log-store table, which are filled by a
 * synchronous Mtop POST that sends the device serial number. refresh wipes the current values and
 * calls requestToken to fill them from the response. On success it notifies every registered
 * ITokenChangedListener, so each uploader can rebuild its client from the getters. All state lives
 * in the one lazily created instance from getInstance, and refresh, getLogStore and the listener
 * methods synchronize on it. Until a refresh succeeds, the getters return empty strings and
 * getLogStore returns null.
 */
package com.tmall.ighw.tracklog.channel.sls;

import android.content.Context;

import com.tmall.ighw.tracklog.TrackPoint;
import com.tmall.ighw.tracklog.env.GlobalData;
import com.tmall.ighw.tracklog.mtop.MtopAlibabaAtmpDeviceGetSlsTokenRequest;
import com.tmall.ighw.tracklog.util.StackTraceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取SLSToken
 *
 */
public class SLSLogStore {

    private static SLSLogStore instance = null;

    /**
     * These start as empty strings and are reset to empty on each refresh; callers treat an empty
     * secret or endpoint as having no usable token.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";
    private String endPoint = "";

    public static final String KEY_LOG_TYPE_LOG = "log";
    public static final String KEY_LOG_TYPE_TRACK = "track";
    public static final String KEY_LOG_TYPE_WEB = "web";

    /**
     * Static, so the guard in init holds for the whole process; init only sets it and keeps
     * nothing from the context.
     */
    private static boolean initialized = false;

    /**
     * Set for the length of refresh and cleared in its finally block; refresh returns at once
     * while it is set.
     */
    private volatile boolean refreshing = false;

    private List<ITokenChangedListener> listeners = new ArrayList<>();

    /**
     * Maps each logName from the token response to its project and log store; when two entries
     * share a logName, the later one wins.
     */
    public Map<String, LogStore> logStores = new HashMap<>();

    public interface ITokenChangedListener {
        void onTokenChanged();
    }

    class LogStore {
        public String project;
        public String logStore;

        public LogStore(String project, String logStore) {
            this.project = project;
            this.logStore = logStore;
        }
    }

    public synchronized static SLSLogStore getInstance() {
        if (instance == null) {
            instance = new SLSLogStore();
        }

        return instance;
    }

    private SLSLogStore() {

    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getEndPoint() {
        return endPoint;
    }

    /**
     * Returns null for a name missing from the last token response, and also while a refresh has
     * the table cleared.
     */
    public synchronized LogStore getLogStore(String logName) {
        if (logStores.containsKey(logName)) {
            return logStores.get(logName);
        }

        return null;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }

        initialized = true;
    }

    public synchronized void addTokenChangedListener(ITokenChangedListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeTokenChangedListener(ITokenChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Clearing the table and credentials first means a failed request leaves them empty, not
     * stale, so callers build no client until a later refresh succeeds. Listeners run on the
     * calling thread while this lock is held, and only when requestToken returns true. Exceptions
     * are printed and swallowed.
     */
    public synchronized void refresh(Context context) {
        try {
            if (refreshing) {
                return;
            }

            refreshing = true;

            //先清理原有的log store
            logStores.clear();

            accessKeyId = "";
            accessKeySecret = "";
            securityToken = "";
            endPoint = "";

            if (requestToken(context)) {
                for (ITokenChangedListener listener : listeners) {
                    if (listener != null) {
                        listener.onTokenChanged();
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            refreshing = false;
        }
    }

    /**
     * Returns true whenever the API reports success, even if data, feature or logStores is absent.
     * For example, data without feature yields credentials with an empty endPoint, which callers
     * treat as unusable. optString gives empty strings for missing keys. Any other outcome,
     * including an exception, sends an unsampled failure event and returns false.
     */
    private boolean requestToken(Context context) {
        try {
            //请求主机阿里云sls token
            MtopAlibabaAtmpDeviceGetSlsTokenRequest slsTokenRequest = new MtopAlibabaAtmpDeviceGetSlsTokenRequest();
            slsTokenRequest.setDeviceSn(GlobalData.getInstance().getDeviceSn());
            MtopBuilder mtopBuilder = Mtop.instance(context).build(slsTokenRequest, GlobalData.getInstance().getTtid());
            mtopBuilder.reqMethod(MethodEnum.POST);
            MtopResponse response = mtopBuilder.syncRequest();
            if (response != null && response.isApiSuccess() == true) {
                JSONObject body = response.getDataJsonObject();
                if (body != null) {
                    JSONObject obj = body.optJSONObject("data");
                    if (obj != null) {
                        accessKeyId = obj.optString("accessKeyId");
                        accessKeySecret = obj.optString("accessKeySecret");
                        securityToken = obj.optString("securityToken");

                        JSONObject feature = obj.optJSONObject("feature");
                        if (feature != null) {
                            endPoint = feature.optString("endPoint");

                            //解析log store
                            JSONArray array = feature.optJSONArray("logStores");
                            if (array != null) {
                                // getJSONObject throws if an element is not an object; the catch
                                // below then makes the request return false, even though the
                                // credentials are already assigned.
                                for (int i = 0; i < array.length(); i++) {
                                    String project = array.getJSONObject(i).optString("logProject");
                                    String logStore = array.getJSONObject(i).optString("logStore");
                                    String logName = array.getJSONObject(i).optString("logName");

                                    logStores.put(logName, new SLSLogStore.LogStore(project, logStore));
                                }
                            }
                        }
                    }
                }

                //上报成功埋点
                TrackPoint.trackEvent(
                        "tracklog",
                        "track_network",
                        1000,
                        0,
                        "get slstoken success");

                return true;
            } else {
                //上报异常埋点
                TrackPoint.trackEventUnsampled(
                        "tracklog",
                        "track_network",
                        1001,
                        0,
                        response == null ? "get slstoken not response" : response.getRetMsg(),
                        response == null ? "" : response.getRetCode(),
                        response == null ? "" : String.valueOf(response.getResponseCode()));
            }

        } catch (Exception ex) {
            ex.printStackTrace();

            //上报异常埋点
            TrackPoint.trackEventUnsampled(
                    "tracklog",
                    "track_network",
                    1001,
                    0,
                    "get slstoken exception:" + StackTraceUtil.stackTraceToString(ex));
        }

        return false;
    }
}
