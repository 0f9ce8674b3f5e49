package com.taobao.cun.bundle.foundation.network.upload;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

/**
 * AliFileUploadSdk的回调接口
 */
public interface AusCallback {

  /**
   * 上传开始时回调
   */
  void onStart(@NonNull AusFileInfo uploaderTask);

  /**
   * 上传排队中时回调
   */
  void onWait(@NonNull AusFileInfo uploaderTask);

  /**
   * 上传进度
   *
   * @param progress 0-100
   */
  void onProgress(@NonNull AusFileInfo uploaderTask, @IntRange(from = 0, to = 100) int progress);

  /**
   * 上传暂停
   */
  void onPause(@NonNull AusFileInfo uploaderTask);

  /**
   * 上传继续（如有排队此方法后将重回等待队列）
   */
  void onResume(@NonNull AusFileInfo uploaderTask);

  /**
   * 上传成功
   *
   * @param fileResultModel 上传结果实例
   */
  void onSuccess(@NonNull AusFileInfo uploaderTask, @NonNull AusResultModel fileResultModel);

  /**
   * 上传失败
   */
  void onFailure(@NonNull AusFileInfo uploaderTask, String sysCode, String bizCode,
      String message);

  /**
   * 上传取消
   */
  void onCancel(@NonNull AusFileInfo uploaderTask);

}
