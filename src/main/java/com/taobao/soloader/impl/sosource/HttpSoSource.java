/*
 * Downloads a single native library from a patch URL into the version directory and accepts it
 * only if it passes verification against the patch. The constructor uses the same target as both
 * targetFile and the inherited soFile, so the parent's load() uses the downloaded file. prepare()
 * either reuses a file that already verifies, or deletes it and downloads again on the calling
 * thread.
 */
package com.taobao.soloader.impl.sosource;

import android.text.TextUtils;

import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.object.PatchObject;

import java.io.File;

/**
 * Deal so file from http url.
 */
public class HttpSoSource extends FileSoSource{

    private File targetFile = null;

    private PatchObject patchObject = null;

    public HttpSoSource(PatchObject patchObject){
        // Without a URL or a version directory, targetFile stays null and prepare marks the source
        // FAILED.
        if(patchObject!= null && !TextUtils.isEmpty(patchObject.downloadUrl)){
            String aimDir = ConfigManager.getInstance().getVersionDir();
            if(!TextUtils.isEmpty(aimDir)){
                targetFile = new File(aimDir, patchObject.name);
                setSoFile(targetFile);
            }
        }
        this.patchObject = patchObject;
    }

    public File getTargetFile() {
        return targetFile;
    }

    public PatchObject getPatchObject() {
        return patchObject;
    }

    @Override
    public String getPath() {
        // The path is exposed only while the file on disk still verifies against the patch;
        // otherwise it is null.
        return SoLoaderConstants.SUCCESS==SoLoaderUtils.verifyFile(patchObject,targetFile)?targetFile.getAbsolutePath():null;
    }

    @Override
    public void prepare() {
        if(patchObject == null) return;
        // A second call during preparation returns at once instead of starting a second download.
        if(soStatus == SoStatus.PREPARING) return;
        soStatus = SoStatus.PREPARING;

        if(TextUtils.isEmpty(patchObject.downloadUrl)){
            soStatus = SoStatus.FAILED;
            return;
        }
        if(targetFile == null){
            soStatus = SoStatus.FAILED;
            soStatus.msg = "";
            return;
        }

        Runnable action = new Runnable() {
            @Override
            public void run() {
                try{
                    SoLoaderUtils.downloadFile(patchObject.downloadUrl,targetFile);
                    // A download that fails verification without throwing marks the status
                    // FAILED.
                    if(SoLoaderUtils.verifyFile(patchObject,targetFile) == SoLoaderConstants.SUCCESS){
                        soStatus = SoStatus.PREPARED;
                    } else {
                        soStatus = SoStatus.FAILED;
                    }
                }catch (Exception e){
                    soStatus = SoStatus.FAILED;
                    soStatus.msg = SoLoaderUtils.getStackTrace(e);
                    e.printStackTrace();
                }
            }
        };

        // A file that already verifies is used as is. Otherwise any file at the target is deleted
        // first, so the download starts from an empty path.
        if(SoLoaderUtils.verifyFile(patchObject, targetFile) == SoLoaderConstants.SUCCESS){
            soStatus = SoStatus.PREPARED;
        } else{
            SoLoaderUtils.deleteDir(targetFile);
            action.run();
        }
    }
}
