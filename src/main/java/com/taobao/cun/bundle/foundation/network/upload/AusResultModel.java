/*
 * Immutable upload result holding the file URL, the raw business result, an OSS object key derived
 * from it, and the full server result map. Instances come either from the Builder, whose build
 * refuses a missing result map, or from a Parcel. The parcel write and read sides must list the
 * four fields in the same order.
 */
package com.taobao.cun.bundle.foundation.network.upload;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 上传完毕后的返回结果实例
 */
public final class AusResultModel implements Parcelable {

  /**
   * 上传后的文件地址
   */
  @Nullable private final String fileUrl;

  /**
   * 业务结果，JSON格式，可含ossObjectKey
   */
  @Nullable private final String bizResult;

  /**
   * 从业务结果中解析出的ossObjectKey
   */
  @Nullable private final String ossFileId;

  /**
   * 服务器端返回的详细结果，结构为map
   */
  @NonNull private final Map<String, String> entireResult;

  /**
   * Copies the builder's fields; the entireResult map reference is shared with the builder.
   */
  private AusResultModel(Builder builder) {
    this.fileUrl = builder.fileUrl;
    this.bizResult = builder.bizResult;
    this.ossFileId = builder.ossFileId;
    this.entireResult = builder.entireResult;
  }

  @Nullable
  public String getFileUrl() {
    return fileUrl;
  }

  @Nullable
  public String getBizResult() {
    return bizResult;
  }

  @Nullable
  public String getOssFileId() {
    return ossFileId;
  }

  @NonNull
  public Map<String, String> getEntireResult() {
    return entireResult;
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.fileUrl);
    dest.writeString(this.bizResult);
    dest.writeString(this.ossFileId);
    dest.writeMap(this.entireResult);
  }

  public static final Parcelable.Creator<AusResultModel> CREATOR = new Parcelable.Creator<AusResultModel>() {
    @Override
    public AusResultModel createFromParcel(Parcel in) {
      return new AusResultModel(in);
    }

    @Override
    public AusResultModel[] newArray(int size) {
      return new AusResultModel[size];
    }
  };

  /**
   * Reads the fields back in writeToParcel's order, and the map comes back as a HashMap.
   */
  private AusResultModel(Parcel in) {
    this.fileUrl = in.readString();
    this.bizResult = in.readString();
    this.ossFileId = in.readString();
    this.entireResult = in.readHashMap(AusResultModel.class.getClassLoader());
  }

  public static class Builder {

    private String fileUrl;
    private String bizResult;
    private String ossFileId;
    private Map<String, String> entireResult;

    public Builder setFileUrl(@Nullable String fileUrl) {
      this.fileUrl = fileUrl;
      return this;
    }

    /**
     * Stores the raw string, then parses it with fastjson; if the object has an ossObjectKey, its
     * string value becomes ossFileId. For example, {"ossObjectKey":"img/a.jpg"} sets ossFileId to
     * "img/a.jpg". Empty or null input skips parsing. A parse failure is only printed, so
     * ossFileId keeps whatever it held before, including a value from an earlier call.
     */
    public Builder setBizResult(@Nullable String bizResult) {
      this.bizResult = bizResult;
      if(!TextUtils.isEmpty(bizResult)) {
        try {
          JSONObject bizResultObj = JSONObject.parseObject(bizResult);
          if(bizResultObj != null && bizResultObj.containsKey("ossObjectKey")) {
            this.ossFileId = bizResultObj.getString("ossObjectKey") ;
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      return this;
    }

    public Builder setEntireResult(@NonNull Map<String, String> entireResult) {
      this.entireResult = entireResult;
      return this;
    }

    /**
     * entireResult is the only required field; the other three may stay null.
     */
    public AusResultModel build() {
      if(entireResult == null) {
        throw new IllegalArgumentException("plz init entireResult");
      }
      return new AusResultModel(this);
    }
  }
}
