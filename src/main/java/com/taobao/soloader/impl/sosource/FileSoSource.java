/*
 * Wraps one native library file on disk and loads it with System.load once its status reaches
 * PREPARED. Subclasses set soFile and override prepare() to produce the file, reporting the
 * outcome through the volatile callback. If preparation has not started, load() runs prepare
 * synchronously. If another thread is still preparing, it waits on that callback with a timeout.
 * It then maps the final status to a success or error result.
 */
package com.taobao.soloader.impl.sosource;

import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.LogUtils;
import com.taobao.soloader.Monitor;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.config.RemoteConfig;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * deal so file,such as /xxx/xx/libxxxx.so
 * Use the File soFile sign files.
 */
public class FileSoSource extends SoSource{

    public File soFile = null;

    public FileSoSource(){

    }

    public FileSoSource(String soFilePath){
        soFile = new File(soFilePath);
    }

    public FileSoSource(File soFile){
        this.soFile = soFile;
    }

    public void setSoFile(File soFile) {
        this.soFile = soFile;
    }

    public interface PrepareSoCallback{
        void finish(boolean success);
    }

    /**
     * load() sets this while it waits, and prepare implementations call it with the outcome so the
     * waiting thread wakes.
     */
    public volatile PrepareSoCallback callback;

    @Override
    public String getLibName() {
        // The library name is parsed from the file name and is null while the file is absent.
        return (soFile==null || !soFile.exists()) ? null :SoLoaderUtils.parseLibName(soFile.getName());
    }

    @Override
    public void prepare() {
        // A missing file leaves the status unchanged, so load later returns the not-prepared
        // error.
        if(soFile==null || !soFile.exists()){
            return;
        }
        soStatus = SoStatus.PREPARED;
    }

    @Override
    public void destroy() {
        super.destroy();
        if(soFile!=null && soFile.exists()){
            // deleteDir is applied to the library file itself, removing the prepared copy from
            // disk.
            SoLoaderUtils.deleteDir(soFile);
        }
    }


    @Override
    public String getPath() {
        return soFile==null?null:soFile.getAbsolutePath();
    }

    @Override
    public SoLoaderConstants.SoLoaderError load() {
        if(soStatus == SoStatus.UnPREPARE){
            prepare();
        }else if(soStatus == SoStatus.PREPARING){
            final CountDownLatch latch = new CountDownLatch(1);
            callback = new PrepareSoCallback() {
                @Override
                public void finish(boolean success) {
                    latch.countDown();
                }
            };
            // The status is checked again after the callback is installed, because preparation may
            // have finished in between and called the earlier callback instead.
            if(soStatus == SoStatus.PREPARING){
                try{
                    RemoteConfig config = ConfigManager.getInstance().getRemoteConfig();
                    // The wait is bounded by the remote config timeout, or 100 ms without config.
                    // If it times out, the status is still PREPARING and the not-prepared error is
                    // returned.
                    latch.await(config!=null?config.getWaitTimeout():100L, TimeUnit.MILLISECONDS);
                }catch (InterruptedException i){
                    latch.countDown();
                    LogUtils.logThrowable(i);
                    Monitor.reportError(SoLoaderConstants.WAIT_SO_READY_TIME_OUT,i);
                }
            }
        }
        if(soStatus == SoStatus.PREPARED){
            try {
                System.load(soFile.getAbsolutePath());
            } catch (Throwable t) {
                // After a failed System.load the status is FAILED, so later calls skip loading and
                // return the not-prepared error.
                soStatus = SoStatus.FAILED;
                SoLoaderConstants.SoLoaderError error = SoLoaderConstants.LOAD_SO_FAILED.copy();
                error.msg = SoLoaderUtils.getStackTrace(t);
                LogUtils.logThrowable(t);
                Monitor.reportError(error,t);
                return error;
            }
            soStatus = SoStatus.LOADED;
        }
        // A source that is already LOADED returns success without calling System.load again.
        if(soStatus == SoStatus.LOADED){
            return SoLoaderConstants.SUCCESS;
        }else{
            SoLoaderConstants.SoLoaderError error = SoLoaderConstants.SO_FILE_NOT_PREPARED.copy();
            error.msg = "So file not be prepared";
            return error;
        }
    }


}
