/*
 * Picks images through the system picker instead of an in-app album. launch first asks for storage
 * read permission, then starts a chooser for ACTION_GET_CONTENT or ACTION_PICK with the caller's
 * request code. The host activity must forward the picker's result to onImagePickerResult. That
 * method turns the returned URIs into MediaImage entries, optionally resolving a file path and
 * reading the image size. It trims the list to maxCount and hands it to toNextPage, which opens
 * clipping or multi-edit, or compresses the image and broadcasts completion. A denied permission,
 * a cancelled pick or an empty result finishes the host activity.
 */
package com.taobao.android.pissarro.album;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.widget.Toast;

import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.permission.PermissionGainer;
import com.taobao.android.pissarro.task.CompressTask;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.android.pissarro.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Intent 系统相册调用器
 *
 */

public class FallbackImagePickerLauncher {

  /**
   * The host activity: it starts the chooser, supplies strings and is finished on every exit path.
   */
  private final Activity activity;

  private final int maxCount;
  /**
   * When true, each picked item has its bounds decoded, and any item that cannot be decoded is
   * dropped as not an image.
   */
  private final boolean requiresImageSize;

  /**
   * When true, toImage tries to resolve a real file path through the media store. If that fails,
   * the URI string is used as the path instead.
   */
  private final boolean preferFilePath;
  /**
   * Chooses ACTION_GET_CONTENT with the openable category; otherwise ACTION_PICK on external
   * images is used.
   */
  private final boolean useActionGetContent;

  /**
   * 实例化调用器
   *
   * @param maxCount 最大选择图片数量
   */
  public FallbackImagePickerLauncher(Activity activity, int maxCount, boolean requiresImageSize, boolean preferFilePath,
                     boolean useActionGetContent) {
    this.activity = activity;
    this.maxCount = maxCount;
    this.requiresImageSize = requiresImageSize;
    this.preferFilePath = preferFilePath;
    this.useActionGetContent = useActionGetContent;
  }

  /**
   * 启动相册浏览页面
   *
   * @param requestCode 用户自定义的 requestCode
   */
  public void launch(final int requestCode) {
    String permissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE};
    String rationalStr = activity.getString(R.string.taopai_pissarro_album_rational_str);
    PermissionGainer.buildPermissionTask(activity, permissions)
        .setRationalStr(rationalStr)
        .setTaskOnPermissionGranted(new Runnable() {
          @Override
          public void run() {
            doLaunch(requestCode);
          }
        })
        .setTaskOnPermissionDenied(new Runnable() {
          @Override
          public void run() {
            activity.finish();
          }
        }).execute();
  }

  private void doLaunch(int requestCode) {
    Intent intent;
    if (useActionGetContent) {
      intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      // Multiple selection is requested only when maxCount is above 1. The returned count is not
      // bounded here, which is why onImagePickerResult still trims the list.
      if (maxCount > 1) {
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
      }
    } else {
      intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      if (maxCount > 1) {
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
      }
    }

    intent.setType("image/*"); //任意图片
    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true); //仅允许本地图片

    Intent chooser = Intent.createChooser(intent, activity.getString(R.string.taopai_label_pick_image));
    activity.startActivityForResult(chooser, requestCode);
  }

  /**
   * 处理相册浏览页面返回结果
   */
  public void onImagePickerResult(int resultCode, Intent data, int requestChooseCode) {
    // Any result code other than RESULT_OK falls through to finishing the activity.
    if (Activity.RESULT_OK == resultCode) {
      ArrayList<MediaImage> images = null;
      if (Build.VERSION.SDK_INT >= 16) {
        images = toImageList(activity, data);
      }
      if (!images.isEmpty()) {
        // Example: with maxCount 3 and 5 picked items, a toast is shown and the last two are
        // removed, keeping the first three in the order the picker returned them.
        if (images.size() > maxCount) {
          doImageCountLimitExceeded(images.size());
          //去除超出部分的图片
          while (images.size() > maxCount) {
            images.remove(images.size() - 1);
          }
        }
        toNextPage(images, requestChooseCode);
        return;
      }
    }
    toPreviousPage(activity);
  }

  private void doImageCountLimitExceeded(int imageCount) {
    try {
      Toast.makeText(activity, R.string.taopai_toast_image_count_limit_exceeded, maxCount).show();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  private ArrayList<MediaImage> toImageList(Context context, Intent data) {
    ArrayList<MediaImage> mediaImages = new ArrayList<MediaImage>();
    if (data != null) {
      // A multiple selection arrives as ClipData items, and each URI is converted separately.
      ClipData clipData = data.getClipData();
      if (clipData != null) {
        final int count = clipData.getItemCount();
        for (int i = 0; i < count; i++) {
          ClipData.Item item = clipData.getItemAt(i);
          if (item != null) {
            Uri uri = item.getUri();
            if (uri != null) {
              MediaImage image = null;
              // toImage needs API 19, so on older versions no item is produced here.
              if (Build.VERSION.SDK_INT >= 19) {
                image = toImage(context, uri, null);
              }
              if (image != null) {
                mediaImages.add(image);
              }
            }
          }
        }
      }

      // Falls back to the single-item getData URI when ClipData was absent or yielded nothing
      // usable.
      if (mediaImages.isEmpty()) {
        //如果是单选,则采取单选获取方式
        MediaImage image = null;
        if (Build.VERSION.SDK_INT >= 19) {
          // The intent's type is passed as the MIME type; when it is null, toImage defaults it to
          // JPEG.
          image = toImage(context, data.getData(), data.getType());
        }
        if (image != null) {
          mediaImages.add(image);
        }
      }
    }
    return mediaImages;
  }

  @Nullable
  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  private MediaImage toImage(@NonNull Context context, @Nullable Uri uri, @Nullable String mimeType) {
    if (uri == null) {
      return null;
    }
    String filePath = null;
    if (preferFilePath) {
      // Any failure while resolving the path is swallowed, leaving filePath null so the URI is
      // used.
      try {
        filePath = getFilePath(context, uri);
      } catch (Throwable ignore) {}
    }
    int sWidth = 0, sHeight = 0;
    if (requiresImageSize) {
      BitmapFactory.Options o = null;
      if (filePath != null) {
        o = getBitmapInfo(filePath);
      }
      // The file path is probed first; the content-resolver stream is tried only when there is no
      // path or its decode failed.
      if (o == null) {
        o = getBitmapInfo(context, uri);
      }
      if (o != null) {
        sWidth = o.outWidth;
        sHeight = o.outHeight;
      } else {
        //不是图片
        return null;
      }
    }
    if (mimeType == null) {
      mimeType = "image/jpeg"; //默认为 JPEG
    }
    // The path field holds the resolved file path when there is one, otherwise the URI string.
    // Width and height stay 0 when requiresImageSize is false.
    return new MediaImage(Long.MIN_VALUE, filePath != null ? filePath : uri.toString(), 0L, "", mimeType, sWidth, sHeight);
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  private String getFilePath(Context context, Uri uri) throws Throwable {
    String file_path = null;
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
      int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      if (cursor.moveToFirst()) {
        file_path = cursor.getString(column_index);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    if ((file_path != null) && (new File(file_path).isFile())) {
      return file_path;
    }
    return null;
  }

  private BitmapFactory.Options getBitmapInfo(String file_path) {
    try {
      BitmapFactory.Options o = new BitmapFactory.Options();
      // inJustDecodeBounds reads only the header, so no pixel memory is allocated. Non-positive
      // bounds are treated as not an image and give null.
      o.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(file_path, o);
      if ((o.outWidth > 0) && (o.outHeight > 0)) {
        return o;
      }
    } catch (Throwable ignore) {}
    return null;
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  private BitmapFactory.Options getBitmapInfo(Context context, Uri uri) {
    try {
      InputStream inputStream = null;
      try {
        inputStream = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, o);
        if ((o.outWidth > 0) && (o.outHeight > 0)) {
          return o;
        }
      } finally {
        if (inputStream != null) {
          inputStream.close();
        }
      }
    } catch (Throwable ignore) {}
    return null;
  }

  /**
   * 跳转选择前的页面，即结束本页面
   */
  private static void toPreviousPage(Activity activity) {
    activity.finish();
  }

  @NonNull
  private Bundle getArguments() {
    Bundle bundle = null;
    Intent intent = activity.getIntent();
    if (intent != null) {
      try {
        bundle = intent.getExtras();
      } catch (Throwable ignore) {}
    }
    return (bundle != null) ? bundle : new Bundle();
  }

  /**
   * 根据编辑类型（滤镜还是裁剪）跳转到编辑页面
   *
   * @param selected 选中的图片
   */
  public void toNextPage(ArrayList<MediaImage> selected, int requestChooseCode) {

    // Only the first selected image goes on to the next step; the rest of the list is ignored.
    if (selected == null || selected.size() <= 0) {
      return;
    }

    MediaImage mediaImage = selected.get(0);
    // Clipping takes precedence over the unity effect. In both branches the editor is started with
    // the image path and the host finishes at once.
    if (FlowUtils.hasClip()) {
      Intent intent = new Intent(activity, ImageClipActivity.class);
      intent.putExtra("IMAGE_PATH", mediaImage.getPath());
      activity.startActivityForResult(intent, 136);
      activity.finish();
    } else if (FlowUtils.hasUnityEffect()) {
      Intent intent = new Intent(activity, ImageMultipleEditActivity.class);
      intent.putExtra("IMAGE_PATH", mediaImage.getPath());
      activity.startActivityForResult(intent, 135);
      activity.finish();
    } else {
      // Compresses the image in the background. On completion it broadcasts the resulting path,
      // sets RESULT_OK and finishes the host.
      new CompressTask(activity) {

        @Override
        protected void onPostExecute(Image result) {
          super.onPostExecute(result);
          Utils.sendCompleteBroadcast(activity, result.getPath());
          activity.setResult(Activity.RESULT_OK);
          activity.finish();
        }
      }.execute(mediaImage);
    }
  }
}
