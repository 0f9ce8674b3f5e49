/*
 * Implements the image loader interface on top of an image loading library in two ways. One binds
 * a URL straight into an ImageView; the other fetches it and reports the final drawable to a
 * listener. Both apply the same options: thumbnail mode, a size override and, for images that are
 * not network images, an EXIF-based rotation processor. The view-binding path stores the request
 * ticket in the view's tag, so the next display call on the same view can cancel the earlier load.
 * That tag is overwritten on every call.
 */
package com.taobao.android.pissarro.adaptive.impl;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.android.pissarro.util.Utils;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class DefaultImageLoader implements ImageLoader {
  @Override
  public void display(String url, ImageOptions imageOptions, ImageView imageView) {
    // Cancels a load still pending for this view, so a reused view is not filled later by an older
    // URL's result.
    if (imageView.getTag() instanceof PhenixTicket) {
      ((PhenixTicket) imageView.getTag()).cancel();
    }
    PhenixCreator phenixCreator = Phenix.instance().load(url);
    int width = 0;
    int height = 0;
    if (imageOptions != null) {
      if (imageOptions.isThumbnail()) {
        phenixCreator.asThumbnail(1, true);
      }
      if (!imageOptions.isNetworkImage()) {
        phenixCreator.bitmapProcessors(new RotateBitmapProcessor());
      }
      int placeholderResId = imageOptions.getPlaceholderResId();
      if (placeholderResId != 0) {
        phenixCreator.placeholder(placeholderResId);
        // The placeholder also serves as the error image, so a failed load leaves the placeholder
        // visible.
        phenixCreator.error(placeholderResId);
      }
      ImageOptions.OverrideSize overrideSize = imageOptions.getOverrideSize();
      if (overrideSize != null) {
        width = overrideSize.width;
        height = overrideSize.height;
      }
    }

    // A width and height of zero both mean no override was given, so the unsized overload is used.
    // Any other pair, for example 300x0, goes to the sized overload.
    PhenixTicket ticket = (width == 0 && height == 0) ? phenixCreator.into(imageView) : phenixCreator.into(imageView, width, height);
    imageView.setTag(ticket);
  }

  @Override
  public void display(final String url, ImageOptions imageOptions, final ImageLoaderListener loaderListener) {
    PhenixCreator phenixCreator = Phenix.instance().load(url);
    if (imageOptions != null) {
      if (imageOptions.isThumbnail()) {
        phenixCreator.asThumbnail(1, true);
      }
      ImageOptions.OverrideSize overrideSize = imageOptions.getOverrideSize();
      if (overrideSize != null) {
        phenixCreator.limitSize(null, overrideSize.width, overrideSize.height);
      }
      if (!imageOptions.isNetworkImage()) {
        phenixCreator.bitmapProcessors(new RotateBitmapProcessor());
      }
    }
    // Intermediate events and events with a null drawable are skipped, so the listener's onSuccess
    // fires only for a final image. A failure reports onFailure without any detail.
    phenixCreator.forceAnimationToBeStatic(true).succListener(new IPhenixListener<SuccPhenixEvent>() {
      @Override public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
        if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
          BitmapDrawable drawable = succPhenixEvent.getDrawable();
          ImageResult result = new ImageResult();
          result.setDrawable(drawable);
          result.setUrl(url);
          loaderListener.onSuccess(result);
        }
        return false;

      }
    }).failListener(new IPhenixListener<FailPhenixEvent>() {
      @Override public boolean onHappen(FailPhenixEvent failPhenixEvent) {
        loaderListener.onFailure();
        return false;
      }
    }).fetch();
  }

  /**
   * Rotates a decoded local bitmap by its EXIF orientation. An orientation of zero, or an
   * OutOfMemoryError while rotating, returns the input bitmap unchanged.
   */
  public class RotateBitmapProcessor implements BitmapProcessor {
    @Override
    public String getId() {
      return "rotate";
    }

    @Override public Bitmap process(@NonNull String imagePath, @NonNull BitmapSupplier bitmapSupplier,
                    @NonNull Bitmap bitmap) {
      try {
        int orientation = Utils.readExifInterface(imagePath);
        if (orientation != 0) {
          //如果需要旋转配置矩阵
          Matrix matrix = new Matrix();
          matrix.reset();
          // The value read from EXIF is used directly as the rotation angle in degrees.
          matrix.setRotate(orientation);
          Bitmap returnBitmap = bitmap;
          return Bitmap.createBitmap(returnBitmap, 0, 0,
                  returnBitmap.getWidth(), returnBitmap.getHeight(), matrix, true);
        }
      } catch (OutOfMemoryError oom) {
        oom.printStackTrace();
      }

      return bitmap;
    }

  }
}
