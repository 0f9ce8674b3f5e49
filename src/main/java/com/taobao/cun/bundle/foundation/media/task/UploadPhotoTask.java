/*
 * Uploads one locally stored photo, identified by its photo id, and reports the outcome to a
 * Handler. call() validates the id and checks that it is a file-scheme id whose file exists and
 * decodes as an image. It then records size and dimensions on the UploadPhotoModel, starts an
 * upload through ApiService with this object as the callback, and returns at once. Every
 * validation failure and the success, failure and cancel callbacks all go through completeUpload.
 * That method removes the temp photo, builds a SUCCESS or FAIL result and sends it as a
 * HANDLER_UPLOADPHOTO_COMPLETED message.
 */
package com.taobao.cun.bundle.foundation.media.task;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.bean.PhotoIdBeanParser;
import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.media.enumeration.UploadPhotoResultState;
import com.taobao.cun.bundle.foundation.media.helper.UploadPhotoHelper;
import com.taobao.cun.bundle.foundation.media.ui.model.UploadPhotoModel;
import com.taobao.cun.bundle.foundation.media.ui.model.UploadPhotoResultModel;
import com.taobao.cun.bundle.foundation.media.utils.BitmapCodecUtils;
import com.taobao.cun.bundle.foundation.media.utils.FileUtils;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.upload.AusCallback;
import com.taobao.cun.bundle.foundation.network.upload.AusFileInfo;
import com.taobao.cun.bundle.foundation.network.upload.AusResultModel;
import com.taobao.cun.util.Logger;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * 上传单张照片的任务
 *
 */
public final class UploadPhotoTask implements AusCallback, Callable<UploadPhotoModel> {
  private final UploadPhotoModel mPhotoModel;
  private final Handler mHandler;
  /**
   * Set only by call(); it stays null when parsing fails, which completeUpload checks before
   * cleanup.
   */
  private IPhotoIdBean mPhotoIdBean;

  public UploadPhotoTask(@NonNull Handler handler, @NonNull UploadPhotoModel photoModel) {
    mHandler = handler;
    mPhotoModel = photoModel;
  }

  /**
   * The returned model is not the upload outcome: on the upload path it returns before the
   * transfer finishes, and the result arrives only through the Handler message.
   */
  @Override public UploadPhotoModel call() throws Exception {
    boolean parseResult = true;
    try {
      mPhotoIdBean = PhotoIdBeanParser.parseToPhotoIdBean(mPhotoModel.getPhotoId());
    } catch (Exception e) {
      Logger.log(e);
      parseResult = false;
    }
    if (!parseResult) {
      String errMsg = "PhotoId 格式非法";
      completeUpload(null, null, 1002, errMsg);
      return mPhotoModel;
    }
    // Only file-scheme ids have a file under the external files dir to upload; any other id fails
    // with 1003.
    if (!ExPhenixSchemeType.belongsToFilePhotoId(mPhotoModel.getPhotoId())) {
      String errMsg = "上传任务仅限于本地图片";
      completeUpload(null, null, 1003, errMsg);
      return mPhotoModel;
    }
    String photoFullPath = mPhotoIdBean.getPhotoFullPathInExFileDir(null);
    if (TextUtils.isEmpty(photoFullPath)) {
      String errMsg = "存储异常";
      completeUpload(null, null, 1002, errMsg);
      return mPhotoModel;
    }
    File sourceFile = new File(photoFullPath);
    if (!sourceFile.isFile() || !sourceFile.exists()) {
      String errMsg = "存储异常";
      completeUpload(null, null, 1002, errMsg);
      return mPhotoModel;
    }
    BitmapFactory.Options options = BitmapCodecUtils.decodeBitmapOption(sourceFile);
    // BitmapFactory reports -1 dimensions when the header cannot be decoded, so such files fail
    // with 1005 before any upload starts.
    if (options == null || options.outHeight == -1 || options.outWidth == -1) {
      String errMsg = "图片文件格式非法";
      completeUpload(null, null, 1005, errMsg);
      return mPhotoModel;
    }
    mPhotoModel.setPhotoFileSize(FileUtils.getDirSize(sourceFile));
    // Stored now because the success result later copies file size, width and height from the
    // model.
    mPhotoModel.setPhotoSize(options.outWidth, options.outHeight);

    //开始执行上传处理
    AusFileInfo ausFileInfo = new AusFileInfo(mPhotoModel.getUploadSpaceName(),
        sourceFile.getAbsolutePath(), ".jpg");
    BundlePlatform.getService(ApiService.class).uploadFileByAus(ausFileInfo, this);
    return mPhotoModel;
  }

  @Override public void onStart(@NonNull AusFileInfo ausFileInfo) {

  }

  @Override public void onWait(@NonNull AusFileInfo ausFileInfo) {

  }

  @Override public void onProgress(@NonNull AusFileInfo ausFileInfo, int i) {

  }

  @Override public void onSuccess(@NonNull AusFileInfo ausFileInfo,
      @NonNull AusResultModel resultModel) {
    // 5000 only fills the parameter; the success branch of completeUpload never reads errCode.
    completeUpload(resultModel.getFileUrl(), resultModel.getOssFileId(), 5000, null);
  }

  @Override
  public void onFailure(@NonNull AusFileInfo ausFileInfo, String failType, String errorCode,
      String errorDesc) {
    int errCode;
    try {
      // A non-numeric or null code falls back to 5000; for example "404" gives 404, while
      // "TIMEOUT" gives 5000.
      errCode = Integer.parseInt(errorCode);
    } catch (NumberFormatException e) {
      Logger.log(e);
      errCode = 5000;
    }
    completeUpload(null, null, errCode, errorDesc);
  }

  @Override public void onCancel(@NonNull AusFileInfo ausFileInfo) {
    String errMsg = "任务被取消";
    completeUpload(null, null, 5000, errMsg);
  }

  @Override public void onPause(@NonNull AusFileInfo ausFileInfo) {

  }

  @Override public void onResume(@NonNull AusFileInfo ausFileInfo) {

  }

  /**
   * 单张照片上传结束
   *
   * @param imgUrl 图片地址
   */
  private void completeUpload(String imgUrl, String ossFileId, int errCode, String errMsg) {
    // Cleanup runs before reporting on every outcome, but only once the id has been parsed.
    if (mPhotoIdBean != null) {
      mPhotoIdBean.removeTempPhotoInExFileDir(null);
    }
    UploadPhotoResultModel resultModel;
    // Success is decided by the presence of a URL or an OSS file id, not by errCode; either one
    // alone counts as success.
    if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(ossFileId)) {
      // 上传出错
      UploadPhotoResultModel.Builder resultBuilder = new UploadPhotoResultModel.Builder(
          mPhotoModel.getTaskId(), mPhotoModel.getIndex(), UploadPhotoResultState.FAIL);
      resultBuilder.setErrCode(errCode).setErrMsg(errMsg);
      resultModel = resultBuilder.build();
    } else {
      // 上传成功
      UploadPhotoResultModel.Builder resultBuilder = new UploadPhotoResultModel.Builder(
          mPhotoModel.getTaskId(), mPhotoModel.getIndex(), UploadPhotoResultState.SUCCESS);
      resultBuilder.setUrl(imgUrl).setOssFileId(ossFileId)
          .setPhotoFileSize(mPhotoModel.getPhotoFileSize())
          .setWidth(mPhotoModel.getWidth()).setHeight(mPhotoModel.getHeight());
      resultModel = resultBuilder.build();
    }
    Message msg = mHandler.obtainMessage(UploadPhotoHelper.HANDLER_UPLOADPHOTO_COMPLETED);
    Bundle bundle = new Bundle();
    bundle.putParcelable(UploadPhotoHelper.KEY_UPLOADPHOTORESULT, resultModel);
    msg.setData(bundle);
    mHandler.sendMessage(msg);
  }
}
