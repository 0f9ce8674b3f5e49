/*
 * Immutable description of one file to upload (biz type, path, file type) plus an optional,
 * replaceable meta-info map. Equality and hashing use only the three strings, so meta info never
 * affects map or set lookups. Parcelable support writes the four values in a fixed order, and the
 * private Parcel constructor reads them back in that same order.
 */
package com.taobao.cun.bundle.foundation.network.upload;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Map;

/**
 * 上传的目标文件信息
 */
public final class AusFileInfo implements Parcelable {

  /**
   * 业务类型
   */
  @NonNull private final String bizType;

  /**
   * 本次上传文件的物理地址
   */
  @NonNull private final String filePath;

  /**
   * 文件类型，统一的格式 {@link #getFileType()}
   */
  @NonNull private final String fileType;

  /**
   * 业务方可自定义的传参, 此处统一为map结构
   */
  @Nullable private Map<String, String> metaInfo;

  public AusFileInfo(@NonNull String bizType, @NonNull String filePath, @NonNull String fileType) {
    this.bizType = bizType;
    this.filePath = filePath;
    this.fileType = fileType;
  }

  @NonNull
  public String getBizType() {
    return bizType;
  }

  @NonNull
  public String getFilePath() {
    return filePath;
  }

  /**
   * 业务方加载上传的文件类型
   */
  @NonNull
  public String getFileType() {
    return fileType;
  }

  @Nullable
  public Map<String, String> getMetaInfo() {
    return metaInfo;
  }

  public void setMetaInfo(@Nullable Map<String, String> metaInfo) {
    this.metaInfo = metaInfo;
  }

  /**
   * XOR of the hashes of the non-empty strings. Null fields are skipped, so no NPE is thrown, and
   * an empty string would add 0 anyway. XOR ignores position, so swapping two field values keeps
   * the same hash, which stays consistent with equals.
   */
  @Override
  public int hashCode() {
    int hash = 0;
    if(!TextUtils.isEmpty(bizType)) {
      hash ^= bizType.hashCode();
    }
    if(!TextUtils.isEmpty(filePath)) {
      hash ^= filePath.hashCode();
    }
    if(!TextUtils.isEmpty(fileType)) {
      hash ^= fileType.hashCode();
    }
    return hash;
  }

  @Override
  public boolean equals(Object o) {
    if(this == o) {
      return true;
    }
    // TextUtils.equals treats two nulls as equal, so nulls restored from a Parcel still compare
    // correctly.
    if(o instanceof AusFileInfo) {
      AusFileInfo info = (AusFileInfo) o;
      return TextUtils.equals(this.bizType, info.bizType)
          && TextUtils.equals(this.filePath, info.filePath)
          && TextUtils.equals(this.fileType, info.fileType);
    }
    return false;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.bizType);
    dest.writeString(this.filePath);
    dest.writeString(this.fileType);
    // The order here must match the Parcel constructor; a null map is written as a marker and read
    // back as null.
    dest.writeMap(this.metaInfo);
  }

  public static final Parcelable.Creator<AusFileInfo> CREATOR = new Parcelable.Creator<AusFileInfo>() {
    @Override
    public AusFileInfo createFromParcel(Parcel in) {
      return new AusFileInfo(in);
    }

    @Override
    public AusFileInfo[] newArray(int size) {
      return new AusFileInfo[size];
    }
  };

  private AusFileInfo(Parcel in) {
    this.bizType = in.readString();
    this.filePath = in.readString();
    this.fileType = in.readString();
    // The map is restored as a HashMap with this class's loader, whatever Map type was written.
    this.metaInfo = in.readHashMap(AusFileInfo.class.getClassLoader());
  }
}
