/*
 * Turns one local photo, given as a path or a system media bean, into a stored photo under a newly
 * generated photo id, then reports the outcome to a Handler. run() calls processOnePhoto, which
 * builds the id, parses it into an IPhotoIdBean carrying the requested size, and asks
 * BitmapCodecUtils to save the source there. The result model holds either the new id or an error
 * code and message, and it is sent in a Bundle as a HANDLER_SELECTPHOTO_COMPLETED message. An
 * exception thrown while saving becomes a failure result instead of escaping, so a message is
 * still sent.
 */
package com.taobao.cun.bundle.foundation.media.task;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.bean.CommonResultBean;
import com.taobao.cun.bundle.foundation.media.bean.PhotoIdBeanParser;
import com.taobao.cun.bundle.foundation.media.bean.SystemMediaPhotoBean;
import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.bean.photoprocessor.PhotoIdBeanParserParameter;
import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.media.enumeration.PhotoMimeTypeEnum;
import com.taobao.cun.bundle.foundation.media.helper.SelectPhotoHelper;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.bundle.foundation.media.model.SelectPhotoResultModel;
import com.taobao.cun.bundle.foundation.media.utils.BitmapCodecUtils;
import com.taobao.cun.bundle.foundation.media.utils.StorageUtils;
import com.taobao.cun.util.Logger;

import java.util.UUID;

/**
 * 本地多媒体照片选取任务
 */
public final class SingleSelectPhotoTask implements Runnable {
  /**
   * Echoed back in the result model so the receiver can match the message to its request.
   */
  private final int taskId;
  private final PhotoSize mPhotoSize;
  private final String mPath;
  private final Bitmap.CompressFormat mFormat;
  private final Handler mHandler;
  private final boolean mEncrypt;
  private final boolean deleteTmpFile;

  /**
   * obj decides both the source path and the output format; any other type is rejected with
   * IllegalArgumentException.
   */
  public SingleSelectPhotoTask(int taskId, @NonNull Object obj, @Nullable PhotoSize photoSize,
      boolean encrypt, @NonNull Handler handler, boolean deleteTmpFile) {
    this.taskId = taskId;
    if (obj instanceof String) {
      this.mPath = (String)obj;
      // A bare path carries no MIME type, so JPEG is assumed.
      this.mFormat = Bitmap.CompressFormat.JPEG;
    } else if (obj instanceof SystemMediaPhotoBean) {
      SystemMediaPhotoBean photoBean = (SystemMediaPhotoBean)obj;
      this.mPath = photoBean.getImagePath();

      PhotoMimeTypeEnum photoMimeTypeEnum = PhotoMimeTypeEnum
          .ofImageMimeTypeEnum(photoBean.getMimeType());
      // The output format follows the bean's MIME type as mapped by PhotoMimeTypeEnum.
      this.mFormat = photoMimeTypeEnum.getCompressFormat();
    } else {
      throw new IllegalArgumentException(
          "the parameter obj must be String or SystemMediaPhotoBean!");
    }
    this.mPhotoSize = photoSize;
    this.mEncrypt = encrypt;
    this.mHandler = handler;
    this.deleteTmpFile = deleteTmpFile;
  }

  @Override public void run() {
    SelectPhotoResultModel resultModel = processOnePhoto(mPath, mFormat);

    // This runs after processOnePhoto because saving reads mPath, and it deletes the source
    // whether or not saving succeeded.
    if (deleteTmpFile) {
      // 删除临时文件
      StorageUtils.deleteFile(mPath);
    }

    Bundle bundle = new Bundle();
    bundle.putParcelable(SelectPhotoHelper.KEY_SELECTPHOTORESULT, resultModel);

    Message msg = mHandler.obtainMessage(SelectPhotoHelper.HANDLER_SELECTPHOTO_COMPLETED);
    msg.setData(bundle);
    mHandler.sendMessage(msg);
  }

  /**
   * 单张照片选择存储处理
   *
   * @return 处理结果
   */
  @NonNull private SelectPhotoResultModel processOnePhoto(String photoPath,
      Bitmap.CompressFormat format) {
    String photoId;
    // A random UUID makes each call yield a new id; mEncrypt only selects between FILES and FILEN
    // scheme wrapping.
    if (mEncrypt) {
      photoId = ExPhenixSchemeType.FILES.wrap(UUID.randomUUID().toString());
    } else {
      photoId = ExPhenixSchemeType.FILEN.wrap(UUID.randomUUID().toString());
    }
    PhotoIdBeanParserParameter.Builder builder = new PhotoIdBeanParserParameter.Builder();
    builder.setPhotoSize(mPhotoSize);
    IPhotoIdBean photoIdBean = PhotoIdBeanParser
        .parseToPhotoIdBean(photoId, builder.build());

    CommonResultBean result;
    try {
      result = BitmapCodecUtils.saveOriginalPhoto4SelectPhoto(photoPath, photoIdBean, format);
    } catch (Exception e) {
      Logger.log(e);
      // Any exception becomes error code 1000, so run() still posts a result.
      result = CommonResultBean.fail(1000, "文件处理失败");
    }
    SelectPhotoResultModel resultModel;
    if (result.success) {
      resultModel = new SelectPhotoResultModel(taskId, photoId);
    } else {
      resultModel = new SelectPhotoResultModel(taskId, result.errCode, result.errMsg);
    }

    return resultModel;
  }
}
