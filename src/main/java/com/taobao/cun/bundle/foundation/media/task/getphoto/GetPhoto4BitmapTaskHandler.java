/*
 * Chain step that loads the photo as a Bitmap through Phenix when the bitset asks for a
 * bitmap-based result, putting the bitmap and/or its Base64 form into the shared builder. If no
 * such result is wanted, the builder passes straight to the successor, or to the completion
 * listener when this is the last step. The load is asynchronous: the builder is kept in a field
 * until the Phenix success or fail listener fires. onPhenixLoadBitmapComplete then records data or
 * errors and continues the chain.
 */
package com.taobao.cun.bundle.foundation.media.task.getphoto;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.media.bean.GetPhotoResult;
import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.bundle.foundation.media.phenix.CacheKeyGenerator;
import com.taobao.cun.bundle.foundation.media.utils.CommonUtils;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * 获取Bitmap的处理器
 *
 */
final class GetPhoto4BitmapTaskHandler extends AbsGetPhotoTaskHandler {
  /**
   * Held between starting the fetch and the Phenix callback, which has no other access to the
   * builder.
   */
  private GetPhotoResult.Builder mResultBuilder;
  private final boolean useMemMng;

  GetPhoto4BitmapTaskHandler(@Nullable AbsGetPhotoTaskHandler successorHandler,
      @NonNull IPhotoIdBean photoIdBean, int resultTypeBitset,
      @NonNull Handler handler, boolean useMemMng) {
    super(successorHandler, photoIdBean, resultTypeBitset, handler);
    this.useMemMng = useMemMng;
  }

  @Override public void syncHandler(@NonNull GetPhotoResult.Builder resultBuilder) {
    if (CommonUtils.hasGetBitmapPhotoResyltType(mResultTypeBitset)) {
      mResultBuilder = resultBuilder;
      performNetworkRequest();
    } else {
      if (mSuccessorHandler != null) {
        mSuccessorHandler.syncHandler(resultBuilder);
      } else if (mCompleteListener != null) {
        mCompleteListener.onCompleteTask(resultBuilder.build());
      }
    }
  }

  @Override public void asyncHandler(@NonNull final GetPhotoResult.Builder builder) {
    if (CommonUtils.hasGetBitmapPhotoResyltType(mResultTypeBitset)) {
      mResultBuilder = builder;
      performNetworkRequest();
    } else {
      if (mSuccessorHandler != null) {
        mSuccessorHandler.asyncHandler(builder);
      } else if (mCompleteListener != null) {
        // On the async path the listener is invoked through mHandler rather than on the calling
        // worker thread.
        mHandler.post(new Runnable() {
          @Override public void run() {
            mCompleteListener.onCompleteTask(builder.build());
          }
        });
      }
    }
  }

  private void performNetworkRequest() {
    final PhenixCreator pcreator = Phenix.instance()
        .load(mPhotoIdBean.getOriginPhotoId(), new CacheKeyGenerator()).preloadWithSmall(false)
        .scaleFromLarge(true);

    PhotoSize photoSize = mPhotoIdBean.getPhotoSize();
    // The size limit applies only when a PhotoSize is present and passes checkActualSize;
    // otherwise no limit is set on the load.
    if (photoSize != null && photoSize.checkActualSize()) {
      pcreator.limitSize(null, photoSize.width, photoSize.height);
    }

    pcreator.succListener(new IPhenixListener<SuccPhenixEvent>() {
      @Override public boolean onHappen(SuccPhenixEvent succEvent) {
        // Intermediate events and empty drawables are skipped, so the chain advances only on a
        // final, non-null image.
        if (succEvent.getDrawable() != null && !succEvent.isIntermediate()) {
          onPhenixLoadBitmapComplete(succEvent, null);
        }
        return true;
      }
    });
    pcreator.failListener(new IPhenixListener<FailPhenixEvent>() {
      @Override public boolean onHappen(FailPhenixEvent failEvent) {
        onPhenixLoadBitmapComplete(null, failEvent);
        return true;
      }
    });
    // The fetch runs directly when already on the main looper; from any other thread it is posted
    // to mHandler.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      pcreator.fetch();
    } else {
      mHandler.post(new Runnable() {
        @Override public void run() {
          pcreator.fetch();
        }
      });
    }
  }

  /**
   * Always continues through syncHandler, even when the chain was started with asyncHandler.
   */
  @MainThread private void onPhenixLoadBitmapComplete(@Nullable SuccPhenixEvent succEvent,
      @Nullable FailPhenixEvent failEvent) {
    if (succEvent != null) {
      BitmapDrawable drawable = succEvent.getDrawable();
      if (drawable != null && drawable.getBitmap() != null) {
        if (GetPhotoResultType.BITMAP.isSupport(mResultTypeBitset)) {
          mResultBuilder.setBitmap(drawable.getBitmap());
        }
        if (GetPhotoResultType.BASE64.isSupport(mResultTypeBitset)) {
          final String result = CommonUtils.encodeBitmap2Base64(drawable.getBitmap());
          mResultBuilder.setBase64(result);
        }
      } else {
        // BITMAP and BASE64 both depend on the same decoded bitmap, so a missing bitmap fails both
        // with code 10000; setErrMsg drops any type not in the bitset.
        setErrMsg(mResultBuilder, mResultTypeBitset, GetPhotoResultType.BITMAP, 10000,
            "Bitmap从Phenix加载失败");
        setErrMsg(mResultBuilder, mResultTypeBitset, GetPhotoResultType.BASE64, 10000,
            "Bitmap从Phenix加载失败");
      }
    } else if (failEvent != null) {
      setErrMsg(mResultBuilder, mResultTypeBitset, GetPhotoResultType.BITMAP, 10000,
          "Bitmap从Phenix加载失败");
      setErrMsg(mResultBuilder, mResultTypeBitset, GetPhotoResultType.BASE64, 10000,
          "Bitmap从Phenix加载失败");
    } else {
      // Reached only when neither event is given: debug builds fail fast, while other builds
      // continue the chain with the builder unchanged.
      if (CunAppContext.isDebugMode()) {
        throw new IllegalStateException();
      }
    }

    if (mSuccessorHandler != null) {
      mSuccessorHandler.syncHandler(mResultBuilder);
    } else if (mCompleteListener != null) {
      mCompleteListener.onCompleteTask(mResultBuilder.build());
    }
  }
}
