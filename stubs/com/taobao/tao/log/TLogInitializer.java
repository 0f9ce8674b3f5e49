/*
 * Stand-in for the on-device log SDK's set-up: keeps the app's identity, level, uploader and
 * message sender. Logs go to android.util.Log (see TLog); there is no log server to upload to.
 */
package com.taobao.tao.log;

import android.app.Application;
import android.content.Context;

import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;

public class TLogInitializer {
    private static final TLogInitializer INSTANCE = new TLogInitializer();

    public volatile String accsServiceId;
    public volatile String ossBucketName;
    private volatile LogLevel logLevel = LogLevel.D;
    private volatile String userNick;
    private volatile String utdid;
    private volatile String appKey;
    private volatile String rsaPublicKey;
    private volatile TLogUploader logUploader;
    private volatile TLogMessage messageSender;
    private volatile boolean initialized;

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    public Builder builder(Context context, LogLevel level, String namePrefix, String processName,
                           String appKey, String appVersion) {
        this.logLevel = level;
        this.appKey = appKey;
        return new Builder();
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void changeRsaPublishKey(String key) {
        this.rsaPublicKey = key;
    }

    public void setLogUploader(TLogUploader uploader) {
        this.logUploader = uploader;
    }

    public void setMessageSender(TLogMessage sender) {
        this.messageSender = sender;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public class Builder {
        public Builder setApplication(Application application) {
            return this;
        }

        public Builder setSecurityKey(String key) {
            return this;
        }

        public Builder setUserNick(String nick) {
            userNick = nick;
            return this;
        }

        public Builder setUtdid(String id) {
            utdid = id;
            return this;
        }

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setProcessName(String processName) {
            return this;
        }

        public Builder setPackageName(String packageName) {
            return this;
        }

        public void init() {
            initialized = true;
        }
    }
}
