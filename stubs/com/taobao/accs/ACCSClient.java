/*
 * Stand-in for the push channel SDK's client. There is no push server: a client is made per
 * tag by init; binding the app and a user is answered at once (code 200) to the app's receiver,
 * and no data ever arrives.
 */
package com.taobao.accs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.taobao.accs.base.AccsConnectStateListener;

/**
 * init keeps one client per tag, a repeat replacing it; getAccsClient throws for a tag not yet
 * initialised.
 */
public class ACCSClient {
    private static final Map<String, ACCSClient> CLIENTS = new HashMap<>();
    private static volatile int environment;

    private final AccsClientConfig config;
    private volatile IAppReceiver receiver;
    private volatile AccsConnectStateListener connectStateListener;
    private volatile String userId;

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static void setEnvironment(Context context, int env) {
        environment = env;
    }

    public static synchronized void init(Context context, AccsClientConfig config) throws AccsException {
        if (config == null || config.appKey == null || config.appKey.isEmpty()) {
            throw new AccsException("no app key");
        }
        CLIENTS.put(config.tag, new ACCSClient(config));
    }

    public static ACCSClient getAccsClient() throws AccsException {
        return getAccsClient("default");
    }

    public static synchronized ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = CLIENTS.get(tag);
        if (client == null) {
            throw new AccsException("no client for " + tag);
        }
        return client;
    }

    public void bindApp(String ttid, IAppReceiver appReceiver) {
        this.receiver = appReceiver;
        if (appReceiver != null) appReceiver.onBindApp(200);
    }

    /**
     * Stored only and never called here, unlike the real SDK, which reports connection changes to
     * it.
     */
    public void registerConnectStateListener(AccsConnectStateListener listener) {
        this.connectStateListener = listener;
    }

    public void bindUser(String user) {
        this.userId = user;
        if (receiver != null) receiver.onBindUser(user, 200);
    }

    public void unbindUser() {
        this.userId = null;
        if (receiver != null) receiver.onUnbindUser(200);
    }

    public String getUserId() {
        return userId;
    }
}
