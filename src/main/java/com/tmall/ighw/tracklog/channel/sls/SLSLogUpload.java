/*
 * Uploads LogItem batches to one SLS log store, chosen by the logName given at construction,
 * through a LOGClient built from the shared SLSLogStore credentials. The constructor registers a
 * token listener and starts a background task that fills ip. The client is built lazily, on the
 * first send or whenever the store announces new credentials. sendLogs turns each item into a Log
 * that carries GlobalData device fields plus the item's own fields, then posts the group. It
 * reports the result through the callback last passed to upload, and uploadSync waits on that
 * asynchronous path with a ConditionVariable.
 */
package com.tmall.ighw.tracklog.channel.sls;

import android.content.Context;
import android.os.ConditionVariable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.aliyun.sls.android.sdk.utils.IPService;
import com.tmall.ighw.tracklog.TrackPoint;
import com.tmall.ighw.tracklog.channel.ILogUpload;
import com.tmall.ighw.tracklog.env.GlobalData;
import com.tmall.ighw.tracklog.log.LogItem;
import com.tmall.ighw.tracklog.schedule.TaskExecutor;
import com.tmall.ighw.tracklog.util.StackTraceUtil;

import java.util.List;

/**
 * 参数上报到SLS.
 *
 */
public class SLSLogUpload implements ILogUpload {
    private static final String TAG = "SLSLogUpload";

    private Context context;
    /**
     * Replaced by the store's endPoint each time createClient builds a client.
     */
    public String endpoint = "http://cn-shanghai.log.aliyuncs.com";

    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";

    public LOGClient client = null;
    public String ip = "";

    /**
     * These stay empty until createClient finds an entry for logName; a later lookup that misses
     * keeps the earlier values.
     */
    private String project = "";
    private String logStore = "";
    private String logName;

    /**
     * One field shared by all calls: each upload overwrites it, and both the immediate failure
     * path and the SDK callbacks read whatever it holds when they fire.
     */
    private ILogUpload.IUploadCallback callback;

    public SLSLogUpload(Context context, String logName) {
        this.context = context.getApplicationContext();
        this.logName = logName;

        init();
    }

    @Override
    public void upload(List<LogItem> logItems, IUploadCallback callback) {
        this.callback = callback;
        sendLogs(ip, logItems);
    }

    /**
     * Waits up to 30000 ms (30 s) for either callback to open the condition; if neither fires in
     * time, success is still false and false is returned. Any synchronous credential refresh
     * inside sendLogs runs before the wait starts, so the total time can exceed 30 s.
     */
    @Override
    public boolean uploadSync(List<LogItem> logItems) {
        class UploadResult extends ConditionVariable {
            public boolean success = false;
        }

        final UploadResult result = new UploadResult();
        upload(logItems, new ILogUpload.IUploadCallback() {
            @Override
            public void onSuccess() {
                result.success = true;
                result.open();
            }

            @Override
            public void onFailure() {
                result.success = false;
                result.open();
            }
        });

        //阻塞当前线程，并同步超时与回调结果返回
        result.block(30000);

        return result.success;
    }

    /**
     * Each instance adds its own listener, so every uploader rebuilds its client after a
     * successful refresh. The ip task runs on TaskExecutor, so ip may still be empty when the
     * first batch goes out; a failure there only prints a stack trace.
     */
    private void init() {
        try {
            SLSLogStore.getInstance().init(context);

            //sls token回调
            SLSLogStore.getInstance().addTokenChangedListener(new SLSLogStore.ITokenChangedListener() {
                @Override
                public void onTokenChanged() {
                    createClient();
                }
            });

            //获取ip
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ip = IPService.a().a("https://api.ipify.org?format=text");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A successful refresh already calls createClient through the listener; calling it again here
     * also runs it after a failed refresh, which leaves client null.
     */
    private void refreshCredentials() {
        SLSLogStore.getInstance().refresh(context);
        createClient();
    }

    /**
     * Clears client first, so when the store's secret or endpoint is empty the uploader ends with
     * no client and sendLogs reports failure. Otherwise it copies the shared credentials and
     * log-store names, then builds a new LOGClient with an STS token credential provider.
     */
    private void createClient() {
        try {
            client = null;

            if (!TextUtils.isEmpty(SLSLogStore.getInstance().getAccessKeySecret()) && !TextUtils.isEmpty(SLSLogStore.getInstance().getEndPoint())) {
                accessKeyId = SLSLogStore.getInstance().getAccessKeyId();
                accessKeySecret = SLSLogStore.getInstance().getAccessKeySecret();
                securityToken = SLSLogStore.getInstance().getSecurityToken();
                endpoint = SLSLogStore.getInstance().getEndPoint();

                SLSLogStore.LogStore logStore = SLSLogStore.getInstance().getLogStore(logName);
                if (logStore != null) {
                    this.logStore = logStore.logStore;
                    this.project = logStore.project;
                }

                StsTokenCredentialProvider credentials = new StsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                ClientConfiguration configuration = new ClientConfiguration();
                configuration.c(15 * 1000);
                configuration.b(15 * 1000);
                configuration.a(5);
                configuration.d(2);
                configuration.a(false);
                configuration.a(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);

                client = new LOGClient(context.getApplicationContext(), endpoint, credentials, configuration);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            //上报异常埋点
            TrackPoint.trackEventUnsampled(
                    "tracklog",
                    "track_network",
                    1004,
                    0,
                    "slsstore create client get exception", StackTraceUtil.stackTraceToString(ex));
        }
    }

    /**
     * With no client, it builds one from existing credentials; if the secret or endpoint is empty,
     * it first refreshes them over the network on this thread. If there is still no client, the
     * callback gets onFailure and nothing is sent.
     */
    private void sendLogs(@Nullable String ip, List<LogItem> logItems) {
        if (client == null) {
            if (!TextUtils.isEmpty(SLSLogStore.getInstance().getAccessKeySecret()) && !TextUtils.isEmpty(SLSLogStore.getInstance().getEndPoint())) {
                createClient();
            } else {
                refreshCredentials();
            }

            if (client == null) {
                if (callback != null) {
                    callback.onFailure();
                }
                return;
            }
        }

        // ip is filled asynchronously by init, so an early batch carries placeholder text instead
        // of an address.
        LogGroup group = new LogGroup("atm_log", TextUtils.isEmpty(ip) ? " no ip " : ip);
        for (LogItem logData : logItems) {
            Log alyLog = new Log();

            // Device-level fields are read from GlobalData at send time; item-level fields come
            // from each LogItem.
            GlobalData gdata = GlobalData.getInstance();
            alyLog.a("appname", gdata.getAppName());
            alyLog.a("timestamp", String.valueOf(logData.timestamp));
            alyLog.a("pid", logData.pid);
            alyLog.a("tid", logData.tid);
            alyLog.a("devicesn", gdata.getDeviceSn());
            alyLog.a("devicemodel", gdata.getDeviceModel());
            alyLog.a("utdid", gdata.getUtdid());
            alyLog.a("traceid", logData.traceId);
            alyLog.a("os", gdata.getOs());
            alyLog.a("osversion", gdata.getOsVersion());
            alyLog.a("romversion", gdata.getRomVersion());
            alyLog.a("appname", gdata.getAppName());
            alyLog.a("appversion", gdata.getAppVersion());
            alyLog.a("jsversion", gdata.getJsVersion());
            alyLog.a("bizcode", gdata.getBizCode());
            alyLog.a("storeid", logData.storeId);
            alyLog.a("userid", logData.userId);
            alyLog.a("type", logData.type);
            alyLog.a("module", logData.module);
            alyLog.a("subpoint", logData.subpoint);
            alyLog.a("eventid", logData.eventId);
            alyLog.a("flowname", logData.flowName);
            alyLog.a("flowid", logData.flowId);
            alyLog.a("result", logData.result);
            alyLog.a("perf", logData.perf);
            alyLog.a("level", logData.level);

            // Positional extras become numbered keys starting at 1: args {"a","b"} adds arg1=a and
            // arg2=b.
            if (logData.args != null) {
                for (int i = 0; i < logData.args.length; i++) {
                    alyLog.a("arg" + String.valueOf(i + 1), logData.args[i]);
                }
            }

            group.a(alyLog);
        }

        try {
            PostLogRequest request = new PostLogRequest(project, logStore, group);

            client.a(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void a(PostLogRequest postLogRequest, PostLogResult postLogResult) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void a(PostLogRequest postLogRequest, LogException exp) {
                    //上报异常埋点
                    TrackPoint.trackEventUnsampled(
                            "tracklog",
                            "track_network",
                            1002,
                            0,
                            "post log to slsstore fail", exp != null ? exp.getErrorMessage() : "null", exp != null ? exp.getErrorCode() : "", exp != null ? String.valueOf(exp.responseCode) : "");

                    if (exp != null) {
                        if (exp.responseCode == 401) {
                            refreshCredentials();
                        } else if (exp.getErrorCode().equals("Unauthorized")) {
                            refreshCredentials();
                        } else if (exp.getErrorCode().equals("InvalidAccessKeyId")) {
                            refreshCredentials();
                        }

                        android.util.Log.e(TAG, "post log err: " + exp.getErrorCode());
                    }

                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
        } catch (Exception ex) {
            // An exception while building or submitting the request is reported as an unsampled
            // event and turned into onFailure for the caller.
            ex.printStackTrace();

            //上报异常埋点
            TrackPoint.trackEventUnsampled(
                    "tracklog",
                    "track_network",
                    1002,
                    0,
                    "post log to slsstore get exception", StackTraceUtil.stackTraceToString(ex));

            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
