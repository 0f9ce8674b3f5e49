/*
 * Base of a chain of handlers that each turn one photo id into some of the result kinds selected
 * by a bitset. When a handler is done, it passes a shared GetPhotoResult.Builder to its successor.
 * The completion listener is set once on the head and copied down the chain, so whichever handler
 * ends up last can report the built result. syncHandler is meant for the main thread and
 * asyncHandler for a worker thread.
 */
package com.taobao.cun.bundle.foundation.media.task.getphoto;

import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.taobao.cun.bundle.foundation.media.bean.GetPhotoResult;
import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType;

/**
 * 对某一个PhotoId转换为多路结果的Handler
 *
 */
abstract class AbsGetPhotoTaskHandler {
  final IPhotoIdBean mPhotoIdBean;
  final int mResultTypeBitset;
  final Handler mHandler;
  @Nullable final AbsGetPhotoTaskHandler mSuccessorHandler;
  OnCompleteGetPhotoTaskListener mCompleteListener;

  AbsGetPhotoTaskHandler(@Nullable AbsGetPhotoTaskHandler successorHandler,
      @NonNull IPhotoIdBean photoIdBean,
      int resultTypeBitset, @NonNull Handler handler) {
    mSuccessorHandler = successorHandler;
    mPhotoIdBean = photoIdBean;
    mResultTypeBitset = resultTypeBitset;
    mHandler = handler;
  }

  /**
   * Records the error only when typeEnum is selected in resultTypeBitset, so callers may report
   * every type they cover and unselected ones are skipped; enum values without a case are ignored.
   */
  final void setErrMsg(@NonNull GetPhotoResult.Builder mResultBuilder, int resultTypeBitset,
      @NonNull GetPhotoResultType typeEnum, int errCode, String errMsg) {
    if (typeEnum.isSupport(resultTypeBitset)) {
      switch (typeEnum) {
        case FILEPATH:
          mResultBuilder.setFilePathErrMsg(errCode, errMsg);
          break;
        case BITMAP:
          mResultBuilder.setBitmapErrMsg(errCode, errMsg);
          break;
        case BASE64:
          mResultBuilder.setBase64ErrMsg(errCode, errMsg);
          break;
        case H5STRING:
          mResultBuilder.setH5StringErrMsg(errCode, errMsg);
          break;
        default:
      }
    }
  }

  /**
   * Recurses through the successors so that every handler in the chain holds the same listener.
   */
  final void setCompleteTaskListener(OnCompleteGetPhotoTaskListener listener) {
    mCompleteListener = listener;
    if (mSuccessorHandler != null) {
      mSuccessorHandler.setCompleteTaskListener(listener);
    }
  }

  @MainThread public abstract void syncHandler(@NonNull GetPhotoResult.Builder resultBuilder);

  @WorkerThread public abstract void asyncHandler(@NonNull GetPhotoResult.Builder resultBuilder);

  @Nullable public final AbsGetPhotoTaskHandler getSuccessorHandler() {
    return this.mSuccessorHandler;
  }
}
