/*
 * Adapter that presents an AusFileInfo to the uploader SDK as an IUploaderTask. Biz type, file
 * path, file type and meta info are each read straight from the wrapped info. getFileInfo hands
 * back that same instance, so an SDK task object can be mapped to the caller's description.
 */
package com.taobao.cun.bundle.foundation.network.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.network.upload.AusFileInfo;
import com.uploader.export.IUploaderTask;

import java.util.Map;

public class AusUploaderTaskImpl implements IUploaderTask {

  @NonNull
  private final AusFileInfo fileInfo;

  public AusUploaderTaskImpl(@NonNull AusFileInfo fileInfo) {
    this.fileInfo = fileInfo;
  }

  @NonNull
  public AusFileInfo getFileInfo() {
    return fileInfo;
  }

  @NonNull @Override public String getBizType() {
    return fileInfo.getBizType();
  }

  @NonNull @Override public String getFilePath() {
    return fileInfo.getFilePath();
  }

  @NonNull @Override public String getFileType() {
    return fileInfo.getFileType();
  }

  @Nullable @Override public Map<String, String> getMetaInfo() {
    return fileInfo.getMetaInfo();
  }
}
