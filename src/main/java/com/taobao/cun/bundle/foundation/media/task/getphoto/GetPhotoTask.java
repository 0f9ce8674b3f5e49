/*
 * Runs one photo request as a two-link handler chain: the bitmap handler first, then the file-path
 * handler. Both share one result builder and the task's handler, and the task itself is the
 * listener that forwards the finished result through notifyComplete.
 */
package com.taobao.cun.bundle.foundation.media.task.getphoto;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.bean.GetPhotoResult;
import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.callback.CompleteResultCallback;
import com.taobao.cun.bundle.foundation.media.task.AbsCompleteRunnableTask;

public class GetPhotoTask extends AbsCompleteRunnableTask<GetPhotoResult> implements OnCompleteGetPhotoTaskListener {
    private final IPhotoIdBean mPhotoIdBean;
    private final int mResultTypeBitset;
    private final boolean useMemMng;
    /**
     * One builder for the whole chain; each handler writes its own result types into it before
     * passing it on.
     */
    private final GetPhotoResult.Builder mResultBuilder;


    public GetPhotoTask(@NonNull Context context, @NonNull IPhotoIdBean photoIdBean,
                        int resultTypeBitset, boolean useMemMng, @Nullable CompleteResultCallback<GetPhotoResult> completeListener) {
        super(context, completeListener);
        mPhotoIdBean = photoIdBean;
        mResultTypeBitset = resultTypeBitset;
        this.useMemMng = useMemMng;
        mResultBuilder = new GetPhotoResult.Builder(mResultTypeBitset);
    }


    @Override public void run() {
        // bitmap handler first, then file path handler
        AbsGetPhotoTaskHandler defaultHandler = new GetPhoto4FilePathTaskHandler(null,
                mPhotoIdBean, mResultTypeBitset, mHandler);
        AbsGetPhotoTaskHandler headHandler = new GetPhoto4BitmapTaskHandler(defaultHandler,
                mPhotoIdBean, mResultTypeBitset, mHandler, useMemMng);
        headHandler.setCompleteTaskListener(this);
        // Starts the chain on whichever thread runs this task.
        headHandler.asyncHandler(mResultBuilder);
        return;
    }


    /**
     * Called by whichever handler finishes the chain, on the thread it finishes on.
     */
    @Override public void onCompleteTask(@NonNull GetPhotoResult result) {
        notifyComplete(result);
    }
}
