/*
 * Keeps template layout files in a local cache and downloads them in the background. Every
 * instance shares one lazily built TemplateCache, so the HTTP loader given to any constructor
 * applies to all managers. Reads go straight to the cache. sendLayoutFileRequests starts one
 * thread-pool task per request; each task fetches through the cache, bumps a counter shared by the
 * batch, and calls the listener on the main thread when that counter reaches certain counts.
 */
package com.taobao.android.trade.template.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 首页自定义模板组件，本地文件缓存管理器
 */

public class LayoutFileManager {
    private static final String ROOT_DIR_NAME = "home_page_layout";
    private static final String DB_NAME = "home_page_layout.db";
    private static final int BYTE_MEM_CACHE_SIZE = 16;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes, handed to the cache builder as its file capacity.
     */
    private static final long FILE_CAPACITY = 2 * 1024 * 1024;
    private static final String TAG = "LayoutFileManager";

    private final Context context;

    /**
     * Static so all instances share one cache; volatile so the unlocked first check in
     * getTemplateCache sees a fully built object.
     */
    private static volatile TemplateCache templateCache = null;

    /**
     * @param context 上下文
     */
    public LayoutFileManager(@NonNull Context context, @Nullable TemplateCache.HttpLoader httpLoader) {
        // Only the application context is stored, so the shared cache built from it is not tied to
        // the caller's shorter-lived context.
        this.context = context.getApplicationContext();
        if (httpLoader != null) {
            // This builds the shared cache if needed and replaces its loader for every manager; a
            // null loader keeps the current one.
            getTemplateCache().httpLoader = httpLoader;
        }
    }

    /**
     * Double-checked locking: the first caller builds the cache under the class lock using its own
     * context, and later calls return it without locking.
     */
    private TemplateCache getTemplateCache() {
        if (templateCache == null) {
            synchronized (TemplateCache.class) {
                if (templateCache == null) {
                    templateCache = new TemplateCache.Builder()
                            .withContext(context)
                            .withDbName(DB_NAME)
                            .withRootDirName(ROOT_DIR_NAME)
                            .withMemCacheSize(BYTE_MEM_CACHE_SIZE)
                            .withFileCapacity(FILE_CAPACITY)
                            .build();
                }
            }
        }
        return templateCache;
    }

    /**
     * 根据layout key检查本地模板文件是否存在
     *
     * @param layoutKey 模板key
     * @return true:存在，false:不存在
     */
    public boolean isLocalLayoutFileExists(@NonNull String layoutKey) {
        return getTemplateCache().isLocalTemplateExists(layoutKey);
    }

    /**
     * 读取layoutkey对应的模板字节数据
     *
     * @param layoutKey 模板key
     * @return 如果存在，返回对应的字节数组，否则返回null
     */
    @Nullable
    public byte[] readLocalLayoutFile(@NonNull String layoutKey) {
        try {
            // Any Throwable from the cache is logged and turned into null, so callers cannot tell
            // a missing file from a read error.
            return getTemplateCache().getLocalTemplateById(layoutKey, new TemplatePerfInfo());
        } catch (Throwable e) {
            Log.e(TAG, "read local layout file exception", e);
            return null;
        }
    }

    /**
     * 批量下载模板文件
     *
     * @param requestList 描述layout key和url的请求列表
     * @param listener    下载结束的回调
     */
    public void sendLayoutFileRequests(@NonNull List<LayoutFileRequest> requestList, @Nullable LayoutFileLoadListener listener) {
        // The counter is reset per call, so a batch sent while an earlier one still runs shares
        // the count with that batch's remaining tasks.
        finishedTaskNumber.set(0);
        for (LayoutFileRequest request : requestList) {
            LayoutFileDownLoadTask task = new LayoutFileDownLoadTask(this);
            task.request = request;
            task.listener = listener;
            // Every task gets the same total, so whichever finishes last sees the count equal to
            // it. An empty list starts no task and never calls the listener.
            task.totalDownloadNum = requestList.size();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Counts finished downloads of the latest batch; reset at the start of each call to
     * sendLayoutFileRequests.
     */
    private final AtomicInteger finishedTaskNumber = new AtomicInteger(0);


    /**
     * 下载模板文件的请求实体类，包含模板文件对应的url和layout key
     */
    public static final class LayoutFileRequest {
        public String url;
        public String layoutKey;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            LayoutFileRequest that = (LayoutFileRequest) o;
            // Equality and hash use only layoutKey, so two requests for the same key with
            // different urls are equal.
            return layoutKey.equals(that.layoutKey);
        }

        @Override
        public int hashCode() {
            return layoutKey.hashCode();
        }
    }

    /**
     * 模板文件下载，结束的通知接口
     */
    public interface LayoutFileLoadListener {
        void onFinished();
    }

    /**
     * 模板文件下载任务，在线程池中运行
     */
    static final class LayoutFileDownLoadTask extends AsyncTask<Void, Void, Boolean> {
        private LayoutFileRequest request;
        private LayoutFileLoadListener listener;
        private int totalDownloadNum;
        private final LayoutFileManager layoutFileManager;

        public LayoutFileDownLoadTask(LayoutFileManager layoutFileManager) {
            this.layoutFileManager = layoutFileManager;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // The returned value is not used here.
                layoutFileManager.getTemplateCache().getTemplateById(request.layoutKey, request.url, new TemplatePerfInfo());
            } catch (Throwable e) {
                Log.e(TAG, "Download layout file exception", e);
            }

            // Failed downloads are counted too, because the catch above swallows every error. The
            // counter is shared by all tasks of this manager and reset when a new batch is sent.
            int finishedCount = layoutFileManager.finishedTaskNumber.incrementAndGet();

            // Example: with 5 requests the listener fires after the 3rd and the 5th finished task;
            // with 20 it fires at 3, 6, 12 and 20. Each count is seen by exactly one task, so each
            // match fires once.
            return finishedCount == totalDownloadNum
                    || finishedCount == 3
                    || finishedCount == 6
                    || finishedCount == 12;
        }

        @Override
        protected void onPostExecute(Boolean hasFinished) {
            // Runs on the main thread, and may call the listener several times for one batch
            // because of the counts above.
            if (hasFinished && listener != null) {
                listener.onFinished();
            }
        }
    }
}
