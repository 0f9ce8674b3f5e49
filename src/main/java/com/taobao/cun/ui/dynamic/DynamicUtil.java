/*
 * Resolves style values for dynamic components. A color string is parsed as hex, or else looked up
 * as an R.color field name by reflection. An image URL either names a local drawable or is loaded
 * through PhotoMediaService. The two wrapSection methods use these helpers to set a view's
 * background from its style data. Image loads go through the shared fling flag unless forced.
 * Trace ids pack a section and item position into one int and unpack them again.
 */
package com.taobao.cun.ui.dynamic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.listener.LoadPhotoDisplayListener;
import com.taobao.cun.ui.R;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.dynamic.data.DynamicComponentData;
import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;
import com.taobao.cun.ui.dynamic.message.DynamicComponentMessage;
import com.taobao.cun.ui.util.DrawableUtils;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.TaobaoImageUtil;

import java.lang.reflect.Field;

/**
 * 装修模块的通用处理：处理颜色，图片切割等
 */
public class DynamicUtil {

  public static final String DYNAMIC_COMPONENT_TYPE = "9";
  public static final String NEW_DYNAMIC_COMPONENT_TYPE = "12";

  /**
   * Holds colors for names that failed hex parsing but resolved through R.color, at most 10
   * entries; names that fail lookup are never stored, so they repeat the reflection on each call.
   */
  private static LruCache<String, Integer> colorCache = new LruCache<>(10);

  private static LruCache<String, Integer> drawableIdCache = new LruCache<>(10);
  private static PhotoMediaService photoMediaService = BundlePlatform
      .getService(PhotoMediaService.class);

  /**
   * Any failure, such as an id that is not a color resource, yields defaultColor.
   */
  public static int getColor(@ColorRes int resId, int defaultColor) {
    try {
      return CunAppContext.getApplication().getResources().getColor(resId);
    } catch (Exception e) {
      return defaultColor;
    }
  }

  /**
   * 获取颜色，先按十六进制解析，失败时按颜色资源名查找
   *
   * @param color        十六进制颜色
   * @param defaultColor 默认颜色
   * @return 颜色
   */
  public static int getColor(String color, int defaultColor) {
    if (StringUtil.isBlank(color)) {
      return defaultColor;
    }
    // Hex strings such as #FF0000 return here without touching the cache; only strings
    // Color.parseColor rejects go on to the name lookup.
    try {
      return Color.parseColor(color);
    } catch (Exception ignore) {
      Integer v = colorCache.get(color);
      if (v != null) {
        return v;
      }

      try {
        // Treats the string as a field name in R.color; any reflection failure is logged and ends
        // in defaultColor.
        Field field = R.color.class.getDeclaredField(color);
        int resId = field.getInt(null);
        int cval = getColor(resId, defaultColor);
        colorCache.put(color, cval);
        return cval;
      } catch (Exception e) {
        Logger.log(e);
      }
    }
    return defaultColor;
  }

  /**
   * Returns -1 for blank input, http URLs and names that StringUtil.parseInt does not map to 0;
   * callers treat only values above 0 as a local drawable.
   */
  public static int getDrawableId(String resId) {
    if (StringUtil.isBlank(resId)) {
      return -1;
    }
    if (resId.startsWith("http")) {
      return -1;
    } else if (resId.startsWith("resname://")) {
      resId = resId.substring(10);
    }
    Integer i = drawableIdCache.get(resId);
    if (i != null) {
      return i;
    }
    if (StringUtil.parseInt(resId) == 0) {
      int resCode = CunAppContext
          .getDrawableIdentifier(StringUtil.defaultIfBlank(resId));
      drawableIdCache.put(resId, resCode);
      return resCode;
    }
    return -1;
  }

  /**
   * 加载图片
   *
   * @param view 目标View
   * @param url  URL地址
   * @param wh   图片宽高
   * @param placeresId    占位Drawable Id
   */
  public static void loadImage(View view, String url, int wh, int placeresId) {
    loadImage(view, url, wh, wh, placeresId);
  }

  /**
   * 加载图片
   *
   * @param view 目标View
   * @param url  URL地址
   * @param w    图片宽
   * @param h    图片长
   * @param placeresId    占位Drawable Id
   */
  public static void loadImage(View view, String url, int w, int h, int placeresId) {
    // A skipped load is not queued, so the view keeps its current content until some caller loads
    // it again; forceLoadImage bypasses this check.
    if (isFling) {
      //当前界面快速滑动的时候,不进行图片加载
      return;
    }
    _loadImage(view, url, w, h, placeresId);
  }

  private static void _loadImage(View view, String url, int w, int h, int placeresId) {
    int id = getDrawableId(url);
    // A positive id means the URL named a bundled drawable, so any pending network load for the
    // view is cancelled before the resource is set.
    if (id > 0) {
      photoMediaService.cancelLoadPhoto(view);
      setImageToView(view, id, null);
    } else {
      final String urlsrc = TaobaoImageUtil.convertUrl(url, w, h);
      // An empty converted URL leaves the view untouched.
      if (TextUtils.isEmpty(urlsrc)) {
        return;
      }
      photoMediaService.loadPhoto(urlsrc, view, new LoadPhotoDisplayListener() {
        @Override
        public void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull ImageView imageView) {
          imageView.setImageBitmap(bitmap);
        }

        @Override
        public void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull View view) {
          // Non-ImageView targets get the bitmap as the top drawable of a TextView or as the
          // background of any other view.
          Drawable drawable = new BitmapDrawable(view.getResources(), bitmap);
          if(view instanceof TextView){
            ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
          }else{
            DrawableUtils.setBackgroundDrawable(view, drawable);
          }
        }

        @Override
        public void onLoadPlaceholder(@NonNull View view) {
          // A placeholder id of 0 or below leaves the view as it is, both while loading and on
          // failure.
          if (placeresId > 0) {
            setImageToView(view, placeresId, null);
          }
        }

        @Override
        public void onLoadFail(@NonNull View view) {
          if (placeresId > 0) {
            setImageToView(view, placeresId, null);
          }
        }
      });
    }
  }

  /**
   * 加载图片，不检查fling状态
   */
  public static void forceLoadImage(View view, String url, int wh) {
    _loadImage(view, url, wh, wh, 0);
  }

  /**
   * 取消图片加载
   *
   * @param view view
   */
  public static void cancelImageLoading(View view) {
    photoMediaService.cancelLoadPhoto(view);
  }

  /**
   * 处理装修使用颜色和图片作为背景
   *
   * @param view View
   * @param data DynamicComponentData
   */
  public static void wrapSectionContent(View view, DynamicComponentData data) {
    if (view == null) {
      return;
    }
    // Cancels any pending load first, so a request made for this view's earlier data cannot finish
    // later and replace the new background; this happens even when data is null.
    photoMediaService.cancelLoadPhoto(view);
    if (data == null) {
      return;
    }
    // Uses the first non-blank source: backgroundColor, then backgroundUrl loaded at screen width
    // with no placeholder, then backColor as strict hex, else transparent; a null style leaves the
    // background unchanged.
    if (data.style != null) {
      if (StringUtil.isNotBlank(data.style.backgroundColor)) {
        view.setBackgroundColor(getColor(data.style.backgroundColor, Color.TRANSPARENT));
      } else if (StringUtil.isNotBlank(data.style.backgroundUrl)) {
        loadImage(view, data.style.backgroundUrl, UIHelper
            .getScreenWidth(view.getContext()), 0);
      } else if (StringUtil.isNotBlank(data.style.backColor)) {
        try {
          int color = Color.parseColor(data.style.backColor);
          view.setBackgroundColor(color);
        } catch (Exception ignored) {
          view.setBackgroundColor(Color.TRANSPARENT);
        }
      } else {
        view.setBackgroundColor(Color.TRANSPARENT);
      }
    }
  }

  /**
   * 用于新的动态修改section配置背景色
   * @param view
   * @param data
   */
  public static void wrapNewSectionContent(View view, NewDynamicComponentData data) {
    if (view == null) {
      return;
    }
    photoMediaService.cancelLoadPhoto(view);
    if (data == null) {
      return;
    }
    // Uses backgroundColor, then backgroundImage at screen width, else transparent.
    if (data.styles != null) {
      if (StringUtil.isNotBlank(data.styles.backgroundColor)) {
        view.setBackgroundColor(getColor(data.styles.backgroundColor, Color.TRANSPARENT));
      } else if (StringUtil.isNotBlank(data.styles.backgroundImage)) {
        loadImage(view, data.styles.backgroundImage, UIHelper
            .getScreenWidth(view.getContext()), 0);
      } else {
        view.setBackgroundColor(Color.TRANSPARENT);
      }
    }
  }

  /**
   * 转换颜色表达为Android端可解析格式
   *
   * @param color 颜色 ios为rrggbbaa格式
   * @param defaultValue 默认值
   * @return 一个android可以解析的颜色值
   */
  public static String adjustColorAsIos(String color, String defaultValue) {
    // Moves iOS alpha to the front, so #11223344 becomes #44112233, and makes #112233 opaque as
    // #ff112233; a missing # or any other length returns defaultValue.
    if (StringUtil.isBlank(color)) {
      return defaultValue;
    }
    if (!color.startsWith("#")) {
      return defaultValue;
    }
    String newColor = color.substring(1, color.length());
    if (newColor.length() == 6) {
      return "#ff" + newColor;
    } else if (newColor.length() == 8) {
      String c1 = "#" + newColor.substring(6, 8) + newColor.substring(0, 6);
      return c1;
    } else {
      return defaultValue;
    }
  }

  /**
   * 获取资源尺寸
   *
   * @param resId Resource id
   * @return 资源尺寸dimension
   */
  public static int getDimension(int resId) {
    return (int) CunAppContext.getApplication().getResources()
        .getDimension(resId);
  }

  /**
   * While true, loadImage returns without loading.
   */
  private static boolean isFling = false;

  public static void setIsFling(boolean isFling) {
    DynamicUtil.isFling = isFling;
  }

  public static boolean isFling() {
    return DynamicUtil.isFling;
  }

  /**
   * A positive id is applied as a resource, otherwise the drawable is used: as an ImageView image,
   * as a TextView top drawable, or as any other view's background.
   */
  private static void setImageToView(View view, int placeresId, Drawable drawable) {
    if (view instanceof ImageView) {
      if (placeresId > 0) {
        ((ImageView) view).setImageResource(placeresId);
      } else {
        ((ImageView) view).setImageDrawable(drawable);
      }
    } else if (view instanceof TextView) {
      if (placeresId > 0) {
        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, placeresId, 0, 0);
      } else {
        ((TextView) view).setCompoundDrawables(null, drawable, null, null);
      }
    } else {
      if (placeresId > 0) {
        view.setBackgroundResource(placeresId);
      } else {
        view.setBackgroundDrawable(drawable);
      }
    }
  }

  /**
   * Reverses createTraceId: the upper 16 bits give the section and the lower 16 bits the index,
   * both still one-based.
   */
  public static DynamicComponentMessage wrapTraceId(DynamicComponentMessage message, int traceId, String clazz){
    int section = traceId >> 16;
    int index = traceId & 0xffff;
    return message.setTrace(section, index, DYNAMIC_COMPONENT_TYPE).setLabel(clazz);
  }

  /**
   * createTraceId(2, 5) is (3 << 16) | 6 = 196614, which wrapTraceId splits into section 3 and
   * index 6; itemIdx + 1 must stay below 65536 or it spills into the section bits.
   */
  public static int createTraceId(int sectionIdx, int itemIdx) {
    return (sectionIdx + 1) << 16 | (itemIdx + 1);
  }
}
