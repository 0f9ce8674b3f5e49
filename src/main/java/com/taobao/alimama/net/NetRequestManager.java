/*
 * Abstract entry point that takes network request tasks and returns a NetFuture for each.
 * getInstance returns whatever NetRequestManagerImpl.getInstance gives, and setGlobalConfig
 * applies the retry and connection limits.
 */
package com.taobao.alimama.net;

import com.taobao.alimama.net.core.NetRequestManagerImpl;
import com.taobao.alimama.net.core.future.NetFuture;
import com.taobao.alimama.net.core.task.AbsNetRequestTask;

public abstract class NetRequestManager {

    public abstract void setGlobalConfig(GlobalConfig config);

    public static class GlobalConfig {
        private static final int defaultMaxRetryCount = 5;
        private static final int defaultMaxConnections = 500;
        /**
         * The defaults are 5 retries and 500 connections, kept until a caller changes these public
         * fields.
         */
        public int maxRetryCount = defaultMaxRetryCount;
        public int maxConnections = defaultMaxConnections;
    }

    public abstract NetFuture submit(AbsNetRequestTask task);

    public static NetRequestManager getInstance() {
        return NetRequestManagerImpl.getInstance();
    }
}
