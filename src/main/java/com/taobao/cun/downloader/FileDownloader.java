/*
 * Queues download jobs and runs them one at a time on a background HandlerThread, driven by
 * DOWNLOADING messages. `download` builds a job and inserts it, putting high-priority jobs at the
 * head. `downloading` walks the queue: it skips Wi-Fi-only jobs on other networks, pauses the pass
 * for a retry interval or for 15 minutes without network, and removes and notifies finished jobs.
 * Network change events restart a paused pass. The targets list is locked on itself because
 * callers add jobs from their own threads.
 */
package com.taobao.cun.downloader;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.network.download.DownloadOption;
import com.taobao.cun.bundle.foundation.network.download.DownloadTicket;
import com.taobao.cun.network.NetworkManager;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载器.
 */
public class FileDownloader implements Handler.Callback, NetworkManager.OnNetworkChangedListener {

    private static final String TAG = "file-download";
    private static final int DOWNLOADING = 0;

    private static FileDownloader instance;

    private Handler handler;
    private List<FileDownloadJob> targets;
    /**
     * Set when a pass stops for lack of network; `onNetworkChanged` uses it to restart at once
     * instead of waiting out the delay.
     */
    private volatile boolean networkUnavailable;

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    private FileDownloader() {
        // Because `handleMessage` runs on this thread's looper, jobs execute serially and never
        // overlap.
        HandlerThread ht = ThreadPool.getInstance().getBackgroundDataThread();
        Looper looper = ht.getLooper();
        handler = new Handler(looper, this);
        targets = new ArrayList<>();
        NetworkManager.registerListener(TAG, this);
    }

    /**
     * 执行一个下载工作.
     */
    @Nullable
    public DownloadTicket download(String url, DownloadOption option) {
        FileDownloadJob job = FileDownloadJob.createJob(url, option);
        // A blank URL gives no job, so the caller receives a null ticket.
        if (job == null) {
            return null;
        }
        addJob(job);
        return job;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == DOWNLOADING) {
            downloading();
        }
        return true;
    }

    /**
     * 根据url获得已下载的文件.
     */
    @Nullable
    public File getDownloadedFile(String url) {
        return DownloadCache.getInstance().getDownloadedFile(url);
    }

    private void downloading() {
        FileDownloadJob job;
        // The index only advances past skipped jobs, because removal shifts the list. For example,
        // with [A, B] where A is Wi-Fi-only on mobile, index 1 reaches B; once B is removed,
        // getJob(1) is null and the pass ends.
        for (int index = 0; (job = getJob(index)) != null; ) {
            if (job.isCancel()) {
                // 中途直接被取消，不会进入execute环节
                removeJob(job);
                job.notifyResult(DownloadConstant.CODE_CANCEL);
                continue;
            }

            if (NetworkManager.netType == NetworkManager.NETTYPE_NONETWORK) {
                // 没网，直接返回
                networkUnavailable = true;
                // 15 * 60 * 1000 ms is 900000 ms. The whole pass returns, and the remaining jobs
                // wait for this message or a network change.
                handler.sendEmptyMessageDelayed(DOWNLOADING, 15 * 60 * 1000);
                return;
            }

            if (job.option.onlySupportWifi && NetworkManager.netType != NetworkManager.NETTYPE_WIFI) {
                // 当前不是wifi环境，跳过并切换到下一个工作
                index++;
                continue;
            }

            int result = job.execute();
            Logger.d(TAG, "downloading " + job.downloadUrl + " ##" + result);
            switch (result) {
                case DownloadConstant.CODE_SUCCESS:
                case DownloadConstant.CODE_CANCEL:
                    break;
                case DownloadConstant.CODE_LOCAL_IO_FAILED:
                case DownloadConstant.CODE_MD5_FAILED:
                case DownloadConstant.CODE_NETWORK_FAILED:
                    // The failed job stays in the queue, and the delayed message restarts the pass
                    // at index 0, so earlier skipped jobs are looked at again.
                    if (job.canRetryMore()) {
                        handler.sendEmptyMessageDelayed(DOWNLOADING, job.option.retryInterval);
                        return;
                    }
                    break;
            }
            // 文件下载失败，或者文件下载完成，通知并且移除工作
            removeJob(job);
            job.notifyResult(result);
        }
    }

    private void downloadRightNow() {
        // Dropping the pending message replaces any delayed retry or no-network wait with an
        // immediate pass.
        handler.removeMessages(DOWNLOADING);
        handler.sendEmptyMessage(DOWNLOADING);
    }

    private FileDownloadJob getJob(int index) {
        synchronized (targets) {
            return index < targets.size() ? targets.get(index) : null;
        }
    }

    private void addJob(FileDownloadJob job) {
        synchronized (targets) {
            // Emptiness is measured before the insert, since afterwards the list always holds the
            // new job.
            boolean empty = targets.isEmpty();
            if (job.isHighPriority()) {
                // 高优先，加到队列头
                targets.add(0, job);
            } else {
                targets.add(job);
            }
            // Otherwise the new job is picked up by the pending pass over the queue.
            if (empty || job.isHighPriority() || !handler.hasMessages(DOWNLOADING)) {
                // 队列中没有工作或者当前添加高优先的工作
                downloadRightNow();
            }
        }
    }

    private void removeJob(FileDownloadJob job) {
        synchronized (targets) {
            // FileDownloadJob does not override equals, so this removes this exact instance.
            targets.remove(job);
        }
    }

    @Override
    public void onNetworkChanged(int netType) {
        // After a no-network pause, any network type restarts the queue at once rather than after
        // the 15-minute delay.
        if (networkUnavailable && netType != NetworkManager.NETTYPE_NONETWORK) {
            // 没网络的情况下，网络恢复后重新下载
            networkUnavailable = false;
            downloadRightNow();
        } else if (netType == NetworkManager.NETTYPE_WIFI && getJob(0) != null && !handler.hasMessages(DOWNLOADING)) {
            // Wi-Fi is available again, so run the jobs that were waiting for it.
            handler.sendEmptyMessage(DOWNLOADING);
        }
    }
}
