package com.taobao.updatecenter.hotpatch;

import android.app.Application;
import android.util.Log;

import com.taobao.updatecenter.query.PatchInfo;

import java.util.Map;

/**
 * Plain stand-in for the hot patch SDK. Code patches can't be loaded into this app: there is no
 * update server to ask (a query finds no patch), and a patch handed in is kept as the last one
 * offered but never applied, so the applied patch version stays 0.
 */
public class HotPatchManager {

    private static final HotPatchManager INSTANCE = new HotPatchManager();

    private String appVersion;
    private boolean started;
    private PatchInfo offeredPatch;

    public static HotPatchManager getInstance() {
        return INSTANCE;
    }

    public void appendInit(Application application, String appVersion, String ttid, Map<String, Object> extras) {
        this.appVersion = appVersion;
    }

    public void startHotPatch() {
        started = true;
    }

    public void queryNewHotPatch(String group) {
        Log.i("HotPatchManager", "no update server: no patch for group " + group);
    }

    public void dealPatchInfo(PatchInfo patchInfo, String from) {
        this.offeredPatch = patchInfo;
    }

    public int getPatchSuccessedVersion() {
        return 0;
    }
}
