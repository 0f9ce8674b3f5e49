/*
 * Crop screen. It loads an image either from a bitmap held in memory by Runtime or from the
 * IMAGE_PATH extra, and shows it in a crop view. On confirm, the cropped bitmap is either handed
 * through Runtime to the multi-edit screen with request code 135, or saved by SaveImageTask. After
 * saving, a completion broadcast is sent and the activity finishes with RESULT_OK. A RESULT_OK
 * returned from the edit screen also finishes this screen with RESULT_OK. onDestroy always calls
 * Runtime.recycleClip.
 */
package com.taobao.android.pissarro.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.android.pissarro.crop.view.PissarroCropView;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.task.SaveImageTask;
import com.taobao.android.pissarro.util.BitmapSizeUtil;
import com.taobao.android.pissarro.util.Constants;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.android.pissarro.util.Utils;

/**
 * 裁剪跳转页
 *
 */
public class ImageClipActivity extends AppCompatActivity {
  private PissarroCropView mCropView;

  /**
   * Read when the activity object is constructed; its aspect ratio decides between fixed and free
   * cropping in setupView.
   */
  private Config mConfig = Pissarro.instance().getConfig();

  private static final String TAG = "ImageClipActivity";

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    setTheme(R.style.Theme_AppBase_Light);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pissarro_image_clip_activity);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

    setupView();
    // With RUNTIME_BITMAP set, the image comes from Runtime and IMAGE_PATH is not read. A missing
    // bitmap closes the screen.
    final boolean runtimeBitmap = getIntent().getBooleanExtra("RUNTIME_BITMAP", false);
    if (runtimeBitmap) {
      Bitmap bitmap = Runtime.getCaptureBitmap();
      if (bitmap == null) {
        Log.e(TAG, "no runtime bitmap");
        ImageClipActivity.this.finish();
        return;
      } else {
        mCropView.getCropImageView().setImageBitmap(bitmap);
      }
    } else {
      String imagePath = getIntent().getStringExtra("IMAGE_PATH");
      if (TextUtils.isEmpty(imagePath)) {
        finish();
        return;
      }
      // The loader is asked to override the load size with the bounds from BitmapSizeUtil.
      BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(this);
      ImageOptions imageOptions = new ImageOptions.Builder()
          .override(bitmapSize.getWidth(), bitmapSize.getHeight())
          .build();
      final View contentView = findViewById(android.R.id.content);
      // The content view stays disabled while the image loads and is enabled only after the bitmap
      // is set; on failure the screen closes instead.
      contentView.setEnabled(false);
      Pissarro.getImageLoader().display(imagePath, imageOptions, new ImageLoaderListener() {
        @Override public void onSuccess(ImageResult result) {
          Bitmap bitmap = ((BitmapDrawable) result.getDrawable()).getBitmap();
          mCropView.getCropImageView().setImageBitmap(bitmap);
          contentView.setEnabled(true);
        }

        @Override public void onFailure() {
          finish();
        }
      });
    }
  }

  private void setupView() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitleTextColor(getResources().getColor(R.color.pissarro_gray));
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setTitle(getString(R.string.pissarro_clip));
    Drawable backImg = toolbar.getNavigationIcon();
    if (backImg != null) {
      backImg.setColorFilter(getResources().getColor(R.color.pissarro_gray), PorterDuff.Mode.SRC_ATOP);
    }

    mCropView = (PissarroCropView) findViewById(R.id.cropview);
    //裁减的时候，是否自由裁减
    if(mConfig.getAspectRatio() != null
        && mConfig.getAspectRatio().getAspectRatioX() > 0
        && mConfig.getAspectRatio().getAspectRatioY() > 0){
      AspectRatio aspectRatio = mConfig.getAspectRatio();
      mCropView.getOverlayView().setFreestyleCropMode(0);
      mCropView.getCropImageView().setTargetAspectRatio(aspectRatio.getAspectRatioX() * 1.0f / aspectRatio.getAspectRatioY());
      mCropView.getCropImageView().setImageToWrapCropBounds(false);
    }

    TextView textView = (TextView) findViewById(R.id.ensure);
    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Constants.Statictis.setIsUsageCut(true);
        final Bitmap clip = mCropView.getCroppedBitmap();
        // A null crop result does nothing and leaves the screen open.
        if (null != clip) {
          if (FlowUtils.hasUnityEffect()) {
            // The bitmap itself goes through Runtime; the intent carries only the RUNTIME_BITMAP
            // flag.
            Runtime.setClipBitmap(clip);
            Intent intent = new Intent(ImageClipActivity.this, ImageMultipleEditActivity.class);
            intent.putExtra("RUNTIME_BITMAP", true);
            ImageClipActivity.this.startActivityForResult(intent, 135);
          } else {
            new SaveImageTask(ImageClipActivity.this) {

              @Override
              protected void onPostExecute(String path) {
                super.onPostExecute(path);
                Utils.sendCompleteBroadcast(ImageClipActivity.this, path);
                ImageClipActivity.this.setResult(Activity.RESULT_OK);
                ImageClipActivity.this.finish();
              }
            }.execute(clip);
          }
        }
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // Only request code 135, the edit screen, closes this screen. Other results leave it open.
      if (requestCode == 135) {
        ImageClipActivity.this.setResult(Activity.RESULT_OK);
        finish();
      }
    }
  }

  @Override
  public void onDestroy() {
    // Runs before super.onDestroy on every destroy, including after the clip has been handed to
    // the edit screen.
    Runtime.recycleClip();
    super.onDestroy();
  }
}
