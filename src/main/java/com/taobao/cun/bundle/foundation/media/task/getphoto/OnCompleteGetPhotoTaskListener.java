/*
 * Callback through which the handler chain hands the finished photo result back to its task.
 */
package com.taobao.cun.bundle.foundation.media.task.getphoto;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.foundation.media.bean.GetPhotoResult;

interface OnCompleteGetPhotoTaskListener {
    /**
     *  当前线程不一定是UI线程
     */
    void onCompleteTask(@NonNull GetPhotoResult result);
}
