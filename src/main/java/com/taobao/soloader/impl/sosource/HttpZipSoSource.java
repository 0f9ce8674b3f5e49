/*
 * Manages a zip patch that holds several native libraries and exposes each usable one as a
 * FileSoSource through getSoSources. Construction works out the zip's local path from the patch
 * versions and reads any saved list of sub-patches from remote config, keyed by the patch version.
 * prepare() first verifies those saved sub-patches against local files. If none were saved or one
 * fails, it downloads, verifies and unzips the archive, rebuilds the list and saves it back. Only
 * sub-patches that match the device CPU type and the app version become sources.
 */
package com.taobao.soloader.impl.sosource;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.LogUtils;
import com.taobao.soloader.Monitor;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.config.RemoteConfig;
import com.taobao.soloader.object.PatchObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Zip HTTP url download,and unzip to sub files
 */
public class HttpZipSoSource extends SoSource {

    /**
     * addPatchSource fills this list; getSoSources returns it and destroy tears down every entry.
     */
    private final List<FileSoSource> soSources = new ArrayList<>();

    private final PatchObject zipPatchObject;

    /**
     * Sub-patch descriptors, filled from saved config at construction or replaced by the result of
     * unzipping.
     */
    private final List<PatchObject> patchObjects = new ArrayList<>();//子文件

    public HttpZipSoSource(PatchObject patchObject) {
        this.zipPatchObject = patchObject;
        if (SoLoaderUtils.isValidPatch(patchObject)) {
            String targetDir = ConfigManager.getInstance().getSoDir(patchObject.baseVersion, patchObject.patchVersion);
            if(!TextUtils.isEmpty(targetDir)){
                // The path is stored on the patch object itself; for example, patchVersion "3"
                // gives "3.zip" under the so directory.
                zipPatchObject.patchFilePath = new File(targetDir,patchObject.patchVersion+".zip").getAbsolutePath();
                loadPatchConfig();
            }
        }
    }

    @Override
    public SoLoaderConstants.SoLoaderError load() {
        return null;
    }



    /**
     * An empty list returns false so the caller falls back to downloading. The first sub-patch
     * that fails verification stops the loop and also returns false.
     */
    private boolean prepareLocalPatches() {
        if (patchObjects.isEmpty()) {
            return false;
        }

        for (int i = 0; i < patchObjects.size(); ++i) {
            final PatchObject patch = patchObjects.get(i);
            if (SoLoaderUtils.verifyPatch(patch) != SoLoaderConstants.SUCCESS) {
                LogUtils.logDebugConsole("zip soSource is not same with local config");
                return false;
            }
            addPatchSource(patch);
        }

        return true;
    }

    /**
     * Read the saved sub patch list of this patch version
     */
    private void loadPatchConfig() {
        try{
            RemoteConfig remoteConfig = ConfigManager.getInstance().getRemoteConfig();
            String patchVersion = getPatchVersion();
            if(remoteConfig == null//配置为空
                    || TextUtils.isEmpty(patchVersion)){
                return;
            }
            // The saved value is the JSON array written by fetchRemotePatches; an empty value
            // means nothing has been saved for this version.
            String patchJson = remoteConfig.getPref(patchVersion,"");
            if (TextUtils.isEmpty(patchJson)) {
                LogUtils.logDebugConsole("read config is null");
                return;
            }
            JSONArray patchArray = JSON.parseArray(patchJson);
            for (int i = 0; i < patchArray.size(); ++i) {
                final PatchObject patch = patchArray.getObject(i, PatchObject.class);
                patchObjects.add(patch);
            }
        }catch (Throwable t){
            LogUtils.logThrowable(t);
        }
    }

    public List<FileSoSource> getSoSources(){
        return soSources;
    }

    private void fetchRemotePatches() {
        try {
            // If the download does not succeed, the method returns without adding sources or
            // saving config.
            if (SoLoaderUtils.downloadPatch(zipPatchObject) != SoLoaderConstants.SUCCESS) {
                return;
            }
            if (SoLoaderUtils.verifyPatch(zipPatchObject) == SoLoaderConstants.SUCCESS) {
                final List<PatchObject> patches = SoLoaderUtils.unzipPatch(zipPatchObject);
                if (patches != null && !patches.isEmpty()) {
                    // The old list is replaced only when unzipping yields at least one entry.
                    patchObjects.clear();
                    for (PatchObject patchObject : patches) {
                        // Each sub-patch takes the zip's versions and URL, so the app-version
                        // check in addPatchSource compares against the zip's baseVersion.
                        patchObject.baseVersion = zipPatchObject.baseVersion;
                        patchObject.patchVersion = zipPatchObject.patchVersion;
                        patchObject.downloadUrl = zipPatchObject.downloadUrl;
                        addPatchSource(patchObject);
                        patchObjects.add(patchObject);
                    }
                }
                String patchVersion = getPatchVersion();
                RemoteConfig remoteConfig = ConfigManager.getInstance().getRemoteConfig();
                if(!TextUtils.isEmpty(patchVersion) && remoteConfig!=null){
                    // Saving the list lets a later construction load these sub-patches and verify
                    // them locally instead of downloading again.
                    remoteConfig.save(patchVersion, JSON.toJSONString(patchObjects));
                }
                Monitor.commitUpdateSuccess(zipPatchObject.patchVersion);
            }
        }catch (Throwable e){
            soStatus = SoStatus.FAILED;
            soStatus.msg = SoLoaderUtils.getStackTrace(e);
            e.printStackTrace();
        }
    }

    private void addPatchSource(PatchObject patchObject) {
        if (patchObject == null) {
            return;
        }
        // check cpu type
        if (!TextUtils.equals(patchObject.cpuType, SoLoaderUtils.getCpuType())) {
            return;
        }
        // check version
        if (!TextUtils.equals(patchObject.baseVersion, ConfigManager.getInstance().getAppVersion())) {
            LogUtils.logDebugConsole(patchObject.name + " version is " + patchObject.baseVersion
                    + " appversion is " + ConfigManager.getInstance().getAppVersion());
            return;
        }
        // Each source points at the extracted file path recorded in the sub-patch and carries its
        // patch version.
        FileSoSource soSourceElement = new FileSoSource(patchObject.patchFilePath);
        soSourceElement.setVersion(patchObject.patchVersion);
        soSources.add(soSourceElement);
    }

    @Override
    public void prepare() {
        if (!SoLoaderUtils.isValidPatch(zipPatchObject)) {
            return;
        }
        // Comparing numeric status values means a source that is already preparing, or in a later
        // state, is not prepared again.
        if (this.soStatus.status >= SoSource.SoStatus.PREPARING.status) {
            return;
        }
        this.soStatus = SoStatus.PREPARING;
        // if local patches are usable, no need to find remote ones. otherwise, download remote patches configuration.
        if (prepareLocalPatches()) {
            soStatus = SoStatus.PREPARED;
        } else {
            fetchRemotePatches();
            // The status becomes PREPARED whether or not the fetch produced any sources.
            soStatus = SoStatus.PREPARED;
        }
    }

    @Override
    public String getLibName() {
        return null;
    }

    @Override
    public String getPath() {
        return null;
    }

    /**
     * Returns null for an invalid patch, which makes both config reading and saving skip their
     * work.
     */
    private String getPatchVersion(){
        if (SoLoaderUtils.isValidPatch(zipPatchObject)) {
            return zipPatchObject.patchVersion;
        }
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (!soSources.isEmpty()) {
            // Each sub-source's destroy deletes its own extracted library file.
            for (SoSource source : soSources) {
                source.destroy();
            }
        }
    }
}
