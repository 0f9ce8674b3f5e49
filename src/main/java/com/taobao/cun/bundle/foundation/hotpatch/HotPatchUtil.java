/*
 * Thin singleton wrapper around HotPatchManager. init passes the application, its installed
 * version name and the TTID; start begins patching; queryNew asks for new patches of a group on a
 * background thread.
 */
package com.taobao.cun.bundle.foundation.hotpatch;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.util.StringUtil;
import com.taobao.updatecenter.hotpatch.HotPatchManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class HotPatchUtil {


    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and only once per class loader.
     */
    static class SingletonHolder {
        private static final HotPatchUtil INSTANCE = new HotPatchUtil();

        private SingletonHolder() {}
    }

    public static HotPatchUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Application application) {
        String packageName = application.getPackageName();
        String versionName = "";
        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            // If the package cannot be found, the version name stays empty and initialisation
            // still goes ahead.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        HotPatchManager.getInstance().appendInit(application, versionName, CunAppContext.getTTID(), null);
    }

    public void start() {
        HotPatchManager.getInstance().startHotPatch();
    }

    public void queryNew(final String groupName) {
        if (StringUtil.isBlank(groupName)) {
            return;
        }
        // The executor's SynchronousQueue holds no tasks, so a query is handed over only when its
        // one thread is idle; otherwise the discard policy drops the query without throwing.
        queryHotPatchService.execute(new Runnable() {
            @Override
            public void run() {
                HotPatchManager.getInstance().queryNewHotPatch(groupName);
            }
        });
    }

    // 单线程执行，忙时直接丢弃新的查询
    private ExecutorService queryHotPatchService = new ThreadPoolExecutor(1, 1, 0,
            TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(),
            new ThreadPoolExecutor.DiscardPolicy());

}
