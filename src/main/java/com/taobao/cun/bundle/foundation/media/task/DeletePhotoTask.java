/*
 * Clears the cached data for every photo id in a list, parsing each id before clearing it, and
 * reports success with a null result once all ids are done.
 */
package com.taobao.cun.bundle.foundation.media.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.bean.PhotoIdBeanParser;
import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.callback.ResultCallback;
import com.taobao.cun.util.Logger;

import java.util.List;

/**
 * 删除资源任务
 */
public class DeletePhotoTask extends AbsRunnableTask<Object> {
    @NonNull
    private final List<String> mPhotoIdList;

    public DeletePhotoTask(@NonNull Context context, @NonNull List<String> photoIdList, @Nullable ResultCallback<Object> callback) {
        super(context, callback);
        this.mPhotoIdList = photoIdList;
    }

    @Override
    public void run() {
        IPhotoIdBean photoIdBean;
        // Ids are handled in order, and the loop stops at the first one that fails to parse. For
        // [a, bad, c], a's cache is already cleared, c is untouched, and only error 10002 is
        // reported. An empty list reports success at once.
        for (String photo : mPhotoIdList) {
            try {
                photoIdBean = PhotoIdBeanParser.parseToPhotoIdBean(photo);
            } catch (Exception e) {
                Logger.log(e);
                notifyError(10002, "PhotoId格式非法");
                return;
            }

            photoIdBean.clearAllCache();
        }

        notifySuccess(null);
    }
}
