/*
 * Copies a native library file into the configured version directory and marks it ready once the
 * copy exists there. The constructor sets the destination to the source file's name under that
 * directory. prepare() then copies the file, sets the status and tells any loader waiting on the
 * inherited callback whether it succeeded.
 */
package com.taobao.soloader.impl.sosource;

import android.text.TextUtils;

import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.SoLoaderUtils;

import java.io.File;

/**
 * Copy lib file to local disk.
 */
public class CopyFileSoSource extends FileSoSource{

    private final File sourceFile;


    /**
     * The destination stays unset when the source is missing or no version directory is
     * configured, so prepare ends in FAILED.
     */
    public CopyFileSoSource(File sourceFile){
        this.sourceFile = sourceFile;
        if(sourceFile != null && sourceFile.exists()){
            String aimDir = ConfigManager.getInstance().getVersionDir();
            if(!TextUtils.isEmpty(aimDir)){
                File aimFile = new File(aimDir, sourceFile.getName());
                setSoFile(aimFile);
            }
        }
    }


    @Override
    public void prepare() {

        // A call made while another preparation is running returns at once, so the copy is not
        // started twice.
        if(soStatus == SoStatus.PREPARING) return;
        soStatus = SoStatus.PREPARING;
        if(sourceFile== null || !sourceFile.exists()){
            soStatus = SoStatus.FAILED;
            soStatus.msg = "src so file is not exist";
            if(callback!=null) callback.finish(false);
            return;
        }
        // When remote config is in use no copy is made, so success depends on a file already
        // sitting at the destination.
        if(!ConfigManager.getInstance().useRemoteConfig()){
            try{
                SoLoaderUtils.copyFile(sourceFile, soFile);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(soFile != null && soFile.exists()){
            soStatus = SoStatus.PREPARED;
            if(callback!=null) callback.finish(true);

        }else{
            soStatus = SoStatus.FAILED;
            if(callback!=null) callback.finish(false);

        }


    }
}
