/*
 * Implements the photo media service that MediaActivator registers globally. Each group of
 * overloads forwards to its fullest variant, which checks the arguments and then delegates. Photo
 * selection goes to a bottom popup window, loading to LoadPhotoHelper, uploads to
 * UploadPhotoHelper and previews to PreviewPhotoActivity, while getPhoto and deletion run as tasks
 * on a shared thread pool. Invalid arguments throw only in debug mode; in release the call returns
 * quietly, returns -1 or reports through the callback, depending on the method. getPhoto first
 * turns the photo ID into an IPhotoIdBean through the registered parser processors.
 */
package com.taobao.cun.bundle.foundation.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.media.bean.GetPhotoResult;
import com.taobao.cun.bundle.foundation.media.bean.PhotoIdBeanParser;
import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.bean.photoprocessor.PhotoIdBeanParserParameter;
import com.taobao.cun.bundle.foundation.media.callback.CompleteResultCallback;
import com.taobao.cun.bundle.foundation.media.callback.ResultCallback;
import com.taobao.cun.bundle.foundation.media.callback.SelectPhotoResultCallback;
import com.taobao.cun.bundle.foundation.media.callback.UploadPhotoResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType;
import com.taobao.cun.bundle.foundation.media.helper.LoadPhotoHelper;
import com.taobao.cun.bundle.foundation.media.helper.UploadPhotoHelper;
import com.taobao.cun.bundle.foundation.media.listener.LoadPhotoDisplayListener;
import com.taobao.cun.bundle.foundation.media.listener.OnActivityResultRegListener;
import com.taobao.cun.bundle.foundation.media.model.LoadPhotoAddition;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.bundle.foundation.media.task.DeletePhotoTask;
import com.taobao.cun.bundle.foundation.media.task.getphoto.GetPhotoTask;
import com.taobao.cun.bundle.foundation.media.ui.PreviewPhotoActivity;
import com.taobao.cun.bundle.foundation.media.ui.SelectPhotoPopupWindow;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.Logger;
import com.taobao.phenix.request.SchemeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

/**
 * media 服务实现
 *
 * @see PhotoMediaService
 */
final class PhotoMediaServiceImpl implements PhotoMediaService {

  /**
   * Pool taken from the ThreadPool singleton. GetPhotoTask and DeletePhotoTask are submitted to it
   * instead of running on the caller's thread.
   */
  private final ExecutorService mExecutor;

  /**
   * Singleton helper fetched once at construction. The task IDs that uploadPhoto returns from it
   * are the ones cancelUploadPhoto hands back to it.
   */
  private final UploadPhotoHelper mUploadPhotoHelper;

  private final LoadPhotoHelper mLoadPhotoHelper;

  PhotoMediaServiceImpl() {
    super();
    mExecutor = ThreadPool.getInstance().getPool();
    mUploadPhotoHelper = UploadPhotoHelper.getInstance();
    mLoadPhotoHelper = LoadPhotoHelper.getInstance();
  }

  @Override
  public <T extends Activity & OnActivityResultRegListener> void selectPhoto(@NonNull T activity,
                                                                             final int maxCount,
                                                                             @Nullable PhotoSize photoSize,
                                                                             @NonNull SelectPhotoResultCallback callback) {
    // Type 0 is the plain image type.
    selectPhoto(activity, maxCount, photoSize, 0 /* 普通图片类型 */, callback);
  }

  @Override
  public <T extends Activity & OnActivityResultRegListener> void selectPhoto(@NonNull T activity,
                                                                             final int maxCount,
                                                                             @Nullable PhotoSize photoSize,
                                                                             final int type,
                                                                             @NonNull SelectPhotoResultCallback callback) {
    /* check the maxCount whether it is legal */
    if (maxCount <= 0) {
      // Zero or negative counts throw only in debug builds. In release the call returns without
      // showing the popup or calling the callback.
      if (CunAppContext.isDebugMode()) {
        throw new IllegalArgumentException(String.format(Locale.getDefault(),
            "the parameter maxCount [%1$d] must be a positive integer!", maxCount));
      }
      return;
    }

    if (photoSize == null) {
      // A null size takes Constants.DEFAULT_MAX_PHOTO_SIZE. A size above 2000 on either side is
      // clamped side by side, so 3000x1500 becomes 2000x1500, while 1500x1500 is kept as given.
      photoSize = Constants.DEFAULT_MAX_PHOTO_SIZE;
    }
    else if (photoSize.width > 2000
        || photoSize.height > 2000) {
      // 宽高最大限制为 2000
      int width = Math.min(photoSize.width, 2000);
      int height = Math.min(photoSize.height, 2000);
      photoSize = new PhotoSize(width, height);
    }

    // Even the default or clamped size must pass checkLegal. A failing size throws in debug and
    // otherwise returns silently, without calling the callback.
    if (photoSize != null && !photoSize.checkLegal()) {
      if (CunAppContext.isDebugMode()) {
        throw new IllegalArgumentException("the parameter " + photoSize.toString() + " is illegal!");
      }
      return;
    }

    // 使用单一的PopupWindow即可完成操作
    final SelectPhotoPopupWindow<T> selectPhotoHelper = new SelectPhotoPopupWindow<>(activity);
    selectPhotoHelper.setParam(maxCount, photoSize, type, callback);
    selectPhotoHelper.showAtBottomOnScreen();
  }

  @Override
  public void loadPhoto(@NonNull String photoId,
                        @NonNull View imageView) {
    loadPhoto(photoId, imageView, null, null, null, null);
  }

  @Override
  public void loadPhoto(@NonNull String photoId,
                        @NonNull View imageView,
                        @NonNull LoadPhotoAddition loadPhotoAddition) {
    loadPhoto(photoId, imageView, null, null, loadPhotoAddition, null);
  }

  @Override
  public void loadPhoto(@NonNull String photoId,
                        @NonNull View imageView,
                        @Nullable PhotoSize photoSize,
                        @NonNull LoadPhotoAddition loadPhotoAddition) {
    loadPhoto(photoId, imageView, null, photoSize, loadPhotoAddition, null);
  }

  @Override
  public void loadPhoto(@NonNull String photoId,
                        @NonNull View imageView,
                        @NonNull LoadPhotoDisplayListener loadPhotoDisplayListener) {
    loadPhoto(photoId, imageView, null, null, null, loadPhotoDisplayListener);
  }

  @Override
  public void loadPhoto(@NonNull String photoId,
                        @NonNull View imageView,
                        @Nullable PhotoSize photoSize,
                        @NonNull LoadPhotoDisplayListener loadPhotoDisplayListener) {
    loadPhoto(photoId, imageView, null, photoSize, null, loadPhotoDisplayListener);
  }

  @Override
  public void loadPhoto(@NonNull String photoId,
                        @NonNull View imageView,
                        @Nullable PhotoSize rawPhotoSize,
                        @Nullable PhotoSize photoSize,
                        @Nullable LoadPhotoAddition loadPhotoAddition,
                        @Nullable LoadPhotoDisplayListener loadPhotoDisplayListener) {
    // All loadPhoto overloads end here, with the parameters they lack passed as null.
    mLoadPhotoHelper.loadPhoto(photoId, imageView, photoSize, loadPhotoAddition, loadPhotoDisplayListener);
  }

  @Override
  public void cancelLoadPhoto(View imageView) {
    mLoadPhotoHelper.cancelLoadPhoto(imageView);
  }

  @Override
  public void getPhoto(@NonNull String photoId, int resultTypeBitSet,
                       @NonNull CompleteResultCallback<GetPhotoResult> callback) {
    // Both shorter overloads pass null sizes, and this one also passes forceRefresh as false.
    getPhoto(photoId, null, null, resultTypeBitSet, false, callback);
  }

  @Override
  public void getPhoto(@NonNull String photoId, int resultTypeBitSet, boolean forceRefresh,
                       @NonNull CompleteResultCallback<GetPhotoResult> callback) {
    getPhoto(photoId, null, null, resultTypeBitSet, forceRefresh, callback);
  }

  @Override
  public void getPhoto(@NonNull String photoId, @Nullable PhotoSize originalPhotoSize,
                       @Nullable PhotoSize photoSize, int resultTypeBitSet,
                       boolean forceRefresh,
                       @NonNull CompleteResultCallback<GetPhotoResult> callback) {
    // An empty or null ID throws in debug and otherwise returns without calling the callback.
    if (TextUtils.isEmpty(photoId)) {
      if (CunAppContext.isDebugMode()) {
        throw new NullPointerException("the parameter mPhotoId shouldn't be null!");
      }
      return;
    }

    // A bit set that fails this check stops here. One that passes is still narrowed by
    // filterLegalResultTypesBitSet, and the narrowed set is the one the results are built for.
    if (!GetPhotoResultType.checkResultTypesBitSet(resultTypeBitSet)) {
      if (CunAppContext.isDebugMode()) {
        throw new IllegalArgumentException("the parameter mResultTypeBitset " +
            Integer.toBinaryString(resultTypeBitSet) + " don't set legally!");
      }
      return;
    }

    final int legalResultTypeBitset = GetPhotoResultType.filterLegalResultTypesBitSet(resultTypeBitSet);

    final IPhotoIdBean photoIdBean = parseToPhotoIdBean(photoId, originalPhotoSize, photoSize);
    // A parse failure is reported synchronously: every requested result type gets error code 1000,
    // the callback runs on the caller's thread and no task is submitted.
    if (photoIdBean == null) {
      GetPhotoResult result = new GetPhotoResult.Builder(legalResultTypeBitset)
          .setAllRemainResultErrMsg(1000, "PhotoId非法")
          .build();

      callback.onComplete(result);
      return;
    }

    // The photo ID's scheme narrows the set again to the result types it can produce, so the task
    // may be asked for fewer types than the caller set.
    resultTypeBitSet = photoIdBean.getPhotoIdScheme().filterGetPhotoResultTyptBitSet(legalResultTypeBitset);
    // The task gets the application context, not a caller context.
    mExecutor.submit(new GetPhotoTask(CunAppContext.getApplication(), photoIdBean,
        resultTypeBitSet, forceRefresh, callback));
  }

  @Override
  public void previewPhoto(@NonNull Context context, @NonNull String photoId) {
    // A single ID is shown as a one-item group at index 0. An empty ID does nothing in release
    // builds.
    if (!TextUtils.isEmpty(photoId)) {
      List<String> url = new ArrayList<>();
      url.add(photoId);
      previewGroupPhotos(context, url, 0);
    }
    else if (CunAppContext.isDebugMode()) {
      throw new NullPointerException("the PhotoId shouldn't be null!");
    }
  }

  @Override
  public void previewGroupPhotos(@NonNull Context context, @NonNull List<String> photoIdList,
                                 int currentIndex) {
    // The index must lie in [0, size). With three IDs, index 3 throws in debug and is ignored in
    // release. An empty list therefore never opens the preview.
    if ((currentIndex >= 0) && (currentIndex < photoIdList.size())) {
      Intent intent = PreviewPhotoActivity.getIntent(context, photoIdList, currentIndex);
      context.startActivity(intent);
    }
    else if (CunAppContext.isDebugMode()) {
      throw new IllegalArgumentException(String.format(Locale.getDefault(),
          "the current index must be >= 0 && < %1$d", photoIdList.size()));
    }
  }

  @Override
  public void deletePhoto(@NonNull String photoId,
                          @Nullable ResultCallback<Object> deletePhotoResultCallback) {
    // An empty ID counts as already deleted: in release the callback, if there is one, gets
    // onSuccess(null) and no task is started.
    if (TextUtils.isEmpty(photoId)) {
      if (CunAppContext.isDebugMode()) {
        throw new IllegalArgumentException("the PhotoId shouldn't be null!");
      }

      if (deletePhotoResultCallback != null) {
        deletePhotoResultCallback.onSuccess(null);
      }

      return;
    }

    List<String> photoIdList = new ArrayList<>();
    photoIdList.add(photoId);
    deleteGroupPhotos(photoIdList, deletePhotoResultCallback);
  }

  @Override
  public void deleteGroupPhotos(@NonNull final List<String> photoIdList,
                                @Nullable ResultCallback<Object> deletePhotoBatchResultCallback) {
    // An empty list with a callback succeeds at once. An empty list with a null callback, and any
    // non-empty list, go to a DeletePhotoTask.
    if (photoIdList.size() == 0 && deletePhotoBatchResultCallback != null) {
      deletePhotoBatchResultCallback.onSuccess(null);
    } else {
      mExecutor.submit(new DeletePhotoTask(CunAppContext.getApplication(), photoIdList,
          deletePhotoBatchResultCallback));
    }
  }

  @Override
  public int uploadPhoto(@NonNull List<String> localPhotoPaths, @NonNull String tfsSpaceName,
                         @NonNull UploadPhotoResultCallback callback) {
    // The returned ID comes from the helper and is the one cancelUploadPhoto expects. The path
    // list is passed on without checks here.
    if (!TextUtils.isEmpty(tfsSpaceName)) {
      return mUploadPhotoHelper.addNewUploadTask(localPhotoPaths, tfsSpaceName, callback);
    }

    if (CunAppContext.isDebugMode()) {
      throw new NullPointerException("the parameter TFS space name shouldn't be null!");
    }

    // -1 marks a rejected call in release builds.
    return -1;
  }

  @Override
  public void cancelUploadPhoto(int uploadTaskId) {
    mUploadPhotoHelper.cancelUploadTask(uploadTaskId);
  }

  @Nullable
  private static IPhotoIdBean parseToPhotoIdBean(@NonNull String photoId,
                                                 @Nullable PhotoSize originalPhotoSize,
                                                 @Nullable PhotoSize photoSize) {
    /* 尝试直接解析为 Uri 或者含有指定参数的字符串 */
    final SchemeInfo schemeInfo = SchemeInfo.parse(photoId);
    // When no raw size is given and the ID is a network URI that carries a CDN size, that size
    // becomes the raw size. For example, a null raw size with scheme width 400 and height 300
    // yields a raw size of 400x300.
    if (originalPhotoSize == null && schemeInfo.isNetworkUri() && schemeInfo.isCdnSize) {
      originalPhotoSize = new PhotoSize(schemeInfo.width, schemeInfo.height);
    }

    // Only non-null sizes are set, so the builder keeps its own defaults for any size that was not
    // given.
    PhotoIdBeanParserParameter.Builder builder = new PhotoIdBeanParserParameter.Builder();
    if (photoSize != null) {
      builder.setPhotoSize(photoSize);
    }

    if (originalPhotoSize != null) {
      builder.setRawPhotoSize(originalPhotoSize);
    }

    builder.setSchemeInfo(schemeInfo);

    // Any parser exception is logged and turned into null, which getPhoto reports as the 1000
    // error result.
    try {
      return PhotoIdBeanParser.parseToPhotoIdBean(photoId, builder.build());
    } catch (Exception e) {
      Logger.log(e);
      return null;
    }
  }
}
