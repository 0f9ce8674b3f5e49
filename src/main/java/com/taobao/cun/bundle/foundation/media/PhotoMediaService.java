package com.taobao.cun.bundle.foundation.media;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.cun.bundle.foundation.media.bean.GetPhotoResult;
import com.taobao.cun.bundle.foundation.media.callback.CompleteResultCallback;
import com.taobao.cun.bundle.foundation.media.callback.ResultCallback;
import com.taobao.cun.bundle.foundation.media.callback.SelectPhotoResultCallback;
import com.taobao.cun.bundle.foundation.media.callback.UploadPhotoResultCallback;
import com.taobao.cun.bundle.foundation.media.listener.LoadPhotoDisplayListener;
import com.taobao.cun.bundle.foundation.media.listener.OnActivityResultRegListener;
import com.taobao.cun.bundle.foundation.media.model.LoadPhotoAddition;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;

import java.util.List;

/**
 * Photo operations exposed through BundlePlatform. Implementations may reject illegal arguments by
 * throwing only in debug builds. In release builds they may return without invoking the callback,
 * so callers should validate first. selectPhoto requires an Activity that also implements
 * OnActivityResultRegListener, and the generic bound enforces this at compile time.
 * resultTypeBitSet is a bit set built from GetPhotoResultType values. The overloads that take
 * rawPhotoSize are deprecated. uploadPhoto returns the id that cancelUploadPhoto expects, or -1
 * when its arguments are illegal.
 */
public interface PhotoMediaService {

  /**
   * 选择照片(拍照、从相册选择)的操作, 使用单一的PopupWindow即可完成操作
   *
   * @param activity 外界的Activity，需实现 OnActivityResultRegListener
   * @param maxCount 最大文件数量，必须为正数
   * @param photoSize 照片大小，为空时取默认大小，宽高大于 2000 时，强制约定为 2000
   * @param callback 选取图片后的回调
   */
  @MainThread
  <T extends Activity & OnActivityResultRegListener> void selectPhoto(@NonNull T activity,
                                                                      int maxCount,
                                                                      @Nullable PhotoSize photoSize,
                                                                      @NonNull SelectPhotoResultCallback callback);

  /**
   * 选择照片(拍照、从相册选择)的操作, 使用单一的PopupWindow即可完成操作
   *
   * @param activity 外界的Activity
   * @param maxCount 最大文件数量
   * @param photoSize 照片大小，宽高大于 2000 时，强制约定为 2000
   * @param type 照片类型，0：普通图片
   * @param callback 选取图片后的回调
   */
  @MainThread
  <T extends Activity & OnActivityResultRegListener> void selectPhoto(@NonNull T activity,
                                                                      int maxCount,
                                                                      @Nullable PhotoSize photoSize,
                                                                      int type,
                                                                      @NonNull SelectPhotoResultCallback callback);

  /**
   * 加载照片
   *
   * @param photoId 唯一的 PhotoId
   * @param imageView 需要加载的 View
   */
  void loadPhoto(@NonNull String photoId, @NonNull View imageView);

  /**
   * 加载照片
   *
   * @param photoId 唯一的 PhotoId
   * @param imageView 需要加载的 View
   * @param loadPhotoAddition 加载图片附加项
   */
  void loadPhoto(@NonNull String photoId, @NonNull View imageView,
                 @NonNull LoadPhotoAddition loadPhotoAddition);

  /**
   * 加载照片
   *
   * @param photoId 唯一的 PhotoId
   * @param imageView 需要加载的 View
   * @param photoSize 加载的图片大小
   * @param loadPhotoAddition 加载图片附加项
   */
  void loadPhoto(@NonNull String photoId, @NonNull View imageView,
                 @Nullable PhotoSize photoSize, @NonNull LoadPhotoAddition loadPhotoAddition);

  /**
   * 加载照片
   *
   * @param photoId 唯一的 PhotoId
   * @param imageView 需要加载的 View
   * @param loadPhotoDisplayListener 图片加载的状态回调
   */
  void loadPhoto(@NonNull String photoId, @NonNull View imageView,
                 @NonNull LoadPhotoDisplayListener loadPhotoDisplayListener);


  /**
   * 加载照片
   *
   * @param photoId 唯一的 PhotoId
   * @param imageView 需要加载的 View
   * @param photoSize 加载的图片大小
   * @param loadPhotoDisplayListener 图片加载的状态回调
   */
  void loadPhoto(@NonNull String photoId, @NonNull View imageView,
                 @Nullable PhotoSize photoSize,
                 @NonNull LoadPhotoDisplayListener loadPhotoDisplayListener);

  /**
   * 加载照片
   *
   * @param photoId 图片的ID
   * @param imageView 图片加载的View
   * @param rawPhotoSize 原始的图片大小
   * @param photoSize 想要加载的图片大小
   * @param loadPhotoAddition 加载照片的附加项
   * @param loadPhotoDisplayListener 表示加载照片的状态回调，为null表示不需要监听。
   */
  @MainThread
  @Deprecated
  void loadPhoto(@NonNull String photoId, @NonNull View imageView,
                 @Nullable PhotoSize rawPhotoSize, @Nullable PhotoSize photoSize,
                 @Nullable LoadPhotoAddition loadPhotoAddition,
                 @Nullable LoadPhotoDisplayListener loadPhotoDisplayListener);

  /**
   * 取消加载照片
   *
   * @param imageView 被加载图片的view
   */
  void cancelLoadPhoto(View imageView);

  /**
   * 获取图片的各种类型形式
   *
   * @param photoId 图片的ID
   * @param resultTypeBitSet 表示结果类型，设置参照
   * {@link com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType} 中的表示的各种结果类型
   * @param callback 返回结果的回调
   */
  @MainThread
  void getPhoto(@NonNull String photoId, int resultTypeBitSet,
                @NonNull CompleteResultCallback<GetPhotoResult> callback);

  /**
   * 获取图片的各种类型形式
   *
   * @param photoId 图片的ID
   * @param resultTypeBitSet 表示结果类型，设置参照
   * {@link com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType} 中的表示的各种结果类型
   * @param forceRefresh 是否强制刷新数据
   * @param callback 返回结果的回调
   */
  @MainThread
  void getPhoto(@NonNull String photoId, int resultTypeBitSet,
                boolean forceRefresh,
                @NonNull CompleteResultCallback<GetPhotoResult> callback);

  /**
   * 获取照片
   *
   * @param photoId 图片id，不为null
   * @param rawPhotoSize 原始图片大小
   * @param photoSize 想要获取的图片大小
   * @param resultTypeBitSet 设置期望的结果集合，结果参照 {@link
   * com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType}
   * @param forceRefresh 是否强制刷新获取图片数据
   * @param callback 结果回调，不为null
   */
  @Deprecated
  @MainThread
  void getPhoto(@NonNull String photoId, @Nullable PhotoSize rawPhotoSize,
                @Nullable PhotoSize photoSize,
                int resultTypeBitSet, boolean forceRefresh,
                @NonNull CompleteResultCallback<GetPhotoResult> callback);

  /**
   * 展示照片
   *
   * @param context Context
   * @param photoId 图片id
   */
  @MainThread
  void previewPhoto(@NonNull Context context, @NonNull String photoId);

  /**
   * 批量展示照片
   *
   * @param context Context
   * @param photoIdList 图片id集合，不为null && 不为空集合
   * @param currentIndex 当前展示图片的索引，
   * 大于等于0，且小于集合长度
   */
  @MainThread
  void previewGroupPhotos(@NonNull Context context, @NonNull List<String> photoIdList,
                          int currentIndex);

  /**
   * 删除照片
   *
   * @param photoId 图片id，不为null && 合法
   * @param deletePhotoResultCallback 删除之后的回调，可以为null
   */
  @MainThread
  void deletePhoto(@NonNull String photoId,
                   @Nullable ResultCallback<Object> deletePhotoResultCallback);

  /**
   * 批量删除照片
   *
   * @param photoIdList 图片id集合
   * @param deletePhotoBatchResultCallback 删除之后的回调，可以为null
   */
  @MainThread
  void deleteGroupPhotos(@NonNull List<String> photoIdList,
                         @Nullable ResultCallback<Object> deletePhotoBatchResultCallback);

  /**
   * 上传照片接口
   *
   * @param localPhotoPaths 待上传的本地图片的地址
   * @param tfsSpaceName 指定的TFS上传空间
   * @param callback 上传结果的回调
   *
   * @return 上传任务id，参数非法时为 -1
   */
  @MainThread
  int uploadPhoto(@NonNull List<String> localPhotoPaths, @NonNull String tfsSpaceName,
                  @NonNull UploadPhotoResultCallback callback);

  /**
   * 取消照片上传
   *
   * @param uploadTaskId 上传的任务id
   */
  @MainThread
  void cancelUploadPhoto(int uploadTaskId);
}
