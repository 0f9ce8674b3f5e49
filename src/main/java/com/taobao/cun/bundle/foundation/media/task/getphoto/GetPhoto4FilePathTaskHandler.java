/*
 * Fills the file-path and H5-string results of a photo request as one link in a chain of handlers.
 * syncHandler and asyncHandler first check whether any result other than the bitmap is wanted. If
 * none is, they pass the builder straight to the successor, or to the listener at the end of the
 * chain. If one is, they store the builder and run the work: syncHandler on the shared thread
 * pool, asyncHandler on the calling thread. run resolves the local file. When the file is missing
 * and the id is remote, it starts a Phenix prefetch and returns, and the prefetch callback sets
 * hasExecuted and resubmits run. A second miss then ends with an error instead of another fetch.
 */
package com.taobao.cun.bundle.foundation.media.task.getphoto;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.media.bean.CommonResultBean;
import com.taobao.cun.bundle.foundation.media.bean.GetPhotoResult;
import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType;
import com.taobao.cun.bundle.foundation.media.util.CunMediaCommonUtils;
import com.taobao.cun.bundle.foundation.media.utils.CommonUtils;
import com.taobao.cun.network.ThreadPool;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PrefetchCreator;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PrefetchEvent;

import java.io.File;
import java.util.Collections;

/**
 * {@link AbsGetPhotoTaskHandler} implement class for file path and H5String results.
 *
 */
class GetPhoto4FilePathTaskHandler extends AbsGetPhotoTaskHandler implements Runnable {

    /**
     * Set by the Phenix completion callback before run is resubmitted. getFilePath then reports a
     * network failure instead of starting a second prefetch, so each handler fetches at most once.
     */
    private boolean hasExecuted = false;

    /**
     * Builder shared along the chain. syncHandler or asyncHandler store it before run, and it is
     * read by run, the posted completion and the Phenix callback.
     */
    private GetPhotoResult.Builder mResultBuilder;

    /**
     * Optional bitmap passed into the H5 string. run recycles it once the H5 string is built, so
     * it must not be used after that.
     */
    private @Nullable Bitmap assistBitmap;

    GetPhoto4FilePathTaskHandler(@Nullable AbsGetPhotoTaskHandler successorHandler, @NonNull IPhotoIdBean photoIdBean, int resultTypeBitset, @NonNull Handler handler) {
        super(successorHandler, photoIdBean, resultTypeBitset, handler);
    }

    @Override
    public void syncHandler(@NonNull GetPhotoResult.Builder resultBuilder) {
        if(CommonUtils.hasExtraGetPhotoResultTypeExceptBitmap(mResultTypeBitset)) {
            mResultBuilder = resultBuilder;
            ThreadPool.getInstance().getPool().submit(this);
        } else {
            if(mSuccessorHandler != null) {
                mSuccessorHandler.syncHandler(resultBuilder);
            } else {
                if(mCompleteListener != null) {
                    mCompleteListener.onCompleteTask(resultBuilder.build());
                }
            }
        }
        return;
    }

    @Override
    public void asyncHandler(@NonNull final GetPhotoResult.Builder resultBuilder) {
        if(CommonUtils.hasExtraGetPhotoResultTypeExceptBitmap(mResultTypeBitset)) {
            mResultBuilder = resultBuilder;
            run();
        } else {
            if(mSuccessorHandler != null) {
                mSuccessorHandler.asyncHandler(resultBuilder);
            } else if(mCompleteListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCompleteListener.onCompleteTask(resultBuilder.build());
                    }
                });
            }
        }
        return;
    }

    /**
     * Media-database ids get every remaining result set to an error, since this handler does not
     * support them. Error code 1 means a prefetch was started and onPhenixLoadBitmapComplete will
     * call run again, so nothing is reported yet. On success only the requested types are filled;
     * the chain then continues through the successor's asyncHandler on this worker thread.
     */
    @WorkerThread @Override public void run() {
        if(mPhotoIdBean.getPhotoIdScheme() == ExPhenixSchemeType.MEDIA){
            mResultBuilder.setAllRemainResultErrMsg(10000, "系统扫描媒体数据库不支持获取文件路径以及H5String");
            notifyCompleteCallBack();
            return;
        }
        final CommonResultBean<String> filePathResultBean = getFilePath(hasExecuted);
        if(!filePathResultBean.success){
            if(filePathResultBean.errCode == 1){
                // 等待phenix的回调
                return;
            }
            mResultBuilder.setAllRemainResultErrMsg(filePathResultBean.errCode, filePathResultBean.errMsg);
            notifyCompleteCallBack();
            return;
        }

        if(GetPhotoResultType.FILEPATH.isSupport(mResultTypeBitset)) {
            mResultBuilder.setFilePath(filePathResultBean.result);
        }
        if(GetPhotoResultType.H5STRING.isSupport(mResultTypeBitset)){
            mResultBuilder.setH5String(CunMediaCommonUtils.getH5String(filePathResultBean.result, assistBitmap));
        }
        if(assistBitmap != null && !assistBitmap.isRecycled()) {
            assistBitmap.recycle();
        }
        if(mSuccessorHandler != null) {
            mSuccessorHandler.asyncHandler(mResultBuilder);
        } else {
            notifyCompleteCallBack();
        }
        return;
    }

    /**
     * Posts the built result to mHandler, so the listener runs on that handler's thread. Does
     * nothing when no listener is set.
     */
    private void notifyCompleteCallBack(){
        if(mCompleteListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCompleteListener.onCompleteTask(mResultBuilder.build());
                }
            });
        }
    }

    @NonNull @WorkerThread
    private CommonResultBean<String> getFilePath(boolean hasExecuted) {
        String filePath = mPhotoIdBean.getPhotoFullPathInExFileDir(mPhotoIdBean.getPhotoSize());

        if(!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);
            if(file.exists() && file.isFile()){
                return CommonResultBean.success(filePath);
            }
        }

        if(!ExPhenixSchemeType.belongsToRemotePhotoId(mPhotoIdBean.getOriginPhotoId())){
            return CommonResultBean.fail(10004, "本地文件已被删除，无法加载");
        }

        if(hasExecuted){
            return CommonResultBean.fail(1000, "网络加载失败");
        }

        final PrefetchCreator prefetchCreator = Phenix.instance().preload(null, Collections.singletonList(mPhotoIdBean.getOriginPhotoId()));
        prefetchCreator.completeListener(new IPhenixListener<PrefetchEvent>() {
            @Override
            public boolean onHappen(PrefetchEvent prefetchEvent) {
                onPhenixLoadBitmapComplete(prefetchEvent);
                return true;
            }
        });
        if(Looper.getMainLooper() == Looper.myLooper()){
            prefetchCreator.fetch();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    prefetchCreator.fetch();
                }
            });
        }


        return CommonResultBean.fail(1, "已发起网络请求，请稍候");
    }

    @MainThread
    private void onPhenixLoadBitmapComplete(@Nullable PrefetchEvent prefetchEvent) {
        hasExecuted = true;
        if(prefetchEvent != null && prefetchEvent.allSucceeded){
            ThreadPool.getInstance().getPool().submit(this);
        } else if(prefetchEvent != null ){
            setErrMsg(mResultBuilder,mResultTypeBitset, GetPhotoResultType.FILEPATH, 10000, "网络下载失败");
            setErrMsg(mResultBuilder,mResultTypeBitset, GetPhotoResultType.H5STRING, 10000, "网络下载失败");
            if (mSuccessorHandler != null) {
                mSuccessorHandler.syncHandler(mResultBuilder);
            } else {
                if (mCompleteListener != null) {
                    mCompleteListener.onCompleteTask(mResultBuilder.build());
                }
            }
        } else {
            if(CunAppContext.isDebugMode()){
                throw new IllegalStateException();
            }
        }
    }
}
