/*
 * Base class for handlers that react to a response code for a file id. Subclasses implement
 * process to inspect the code and report the outcome through the notification with success or
 * fail. They also implement syncRetry, which returns a string from the original file id, its type,
 * the upload path and the error.
 */
package com.taobao.cun.bundle.foundation.media.processor;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.internal.ResponseCodeProcessorNotification;

@Keep
public abstract class AbsResponseCodeProcessor {
	
	/**
	 * success and fail are final, so every subclass reports results the same way, by forwarding to
	 * the notification.
	 */
	public final void success(@NonNull final ResponseCodeProcessorNotification notification, @NonNull final String newFileId) {
		notification.notifySuccess(newFileId);
	}
	
	public final void fail(@NonNull final ResponseCodeProcessorNotification notification) {
		notification.notifyFail();
	}
	
	public abstract String syncRetry(@NonNull String originFileId, @NonNull FileIdType fileIdType, @NonNull String uploadPath, final Throwable e);
	
	/**
	 * @param responseCode 响应码
	 * @param fileIdType 文件类型
	 * @param uploadPath 上传路径
	 * @param notification 通知者
	 * @return 是否已经处理了，只有在返回true的情况下，notification接收到的确定成功或失败才有效
	 */
	public abstract boolean process(int responseCode, @Nullable final FileIdType fileIdType, @NonNull final String uploadPath, @NonNull final ResponseCodeProcessorNotification notification);
}
