/*
 * Sets up the media bundle when the platform starts it, and tears it down when the platform stops
 * it. selfStart first applies the image URL domain exclusions. It then reads the bundle config
 * into static and global state: the Mtop API names, the photo encryption flag and two processors
 * built by reflection. After that it initialises the image library, registers the photo ID parsers
 * and the three media services, and initialises MediaProvider. lazyInit later registers the JS
 * bridge plugins and aliases, and selfStop removes the parsers, services and JS registrations
 * again.
 */
package com.taobao.cun.bundle.foundation.media;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.android.task.Coordinator;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.browser.BrowserService;
import com.taobao.cun.bundle.foundation.media.bean.PhotoIdBeanParser;
import com.taobao.cun.bundle.foundation.media.bean.photoprocessor.BaseMediaPhotoIdBeanParserProcessor;
import com.taobao.cun.bundle.foundation.media.bean.photoprocessor.TaobaoMediaPhotoIdBeanParserProcessor;
import com.taobao.cun.bundle.foundation.media.jsbridge.CunFileJsBridge;
import com.taobao.cun.bundle.foundation.media.jsbridge.CunPhotoJsBridge;
import com.taobao.cun.bundle.foundation.media.jsbridge.CunWaterMarkCameraJsBridge;
import com.taobao.cun.bundle.foundation.media.jsbridge.PhotoJsBridge;
import com.taobao.cun.bundle.foundation.media.manager.MediaGlobalManager;
import com.taobao.cun.bundle.foundation.media.phenix.CunDiskCacheSupplier;
import com.taobao.cun.bundle.foundation.media.phenix.PhenixInitializer;
import com.taobao.cun.bundle.foundation.media.processor.AbsResponseCodeProcessor;
import com.taobao.cun.bundle.foundation.media.processor.IQrCodeProcessor;
import com.taobao.cun.bundle.foundation.media.provider.MediaProvider;
import com.taobao.cun.util.Logger;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

import java.util.Map;

@Keep
@BundleActivator
public final class MediaActivator extends IniBundleActivator {

  private static final String TAG = MediaActivator.class.getSimpleName();

  private static final String APP_ENG_NAME = "app-eng-name";

  private static final String ENCRYPT_PHOTO_FLAG = "encrypt_photo_flag";

  private static final String RESPONSE_CODE_PROCESSOR = "response_code_processor";

  private static final String QRCODE_PROCESSOR = "qrcode_processor";

  /**
   * Host names handed to TaobaoImageUrlStrategy as exact-match exclusions at the start of
   * selfStart.
   */
  private static final String[] EXACT_EXCLUDE_DOMAIN = new String[] {
      "a.tbcdn.cn",
      "b.tbcdn.cn",
      "gqrcode.alicdn.com",
      "g.tbcdn.cn",
      "m.alicdn.com",
      "assets.alicdn.com",
      "g.alicdn.com",
      "ag.alicdn.com",
      "a.dd.alicdn.com",
      "uaction.alicdn.com",
      "wwc.alicdn.com",
      "osdes.alicdn.com",
      "download.taobaocdn.com",
      "gtb-fun.alicdn.com",
      "qianniu.alicdn.com",
      "gamc.alicdn.com",
      "glife-img.alicdn.com",
      "ossgw.alicdn.com",
      "sc01.alicdn.com",
      "sc02.alicdn.com",
      "gw.alicdn.com",
      "gw3.alicdn.com",
      "ubanner.alicdn.com",
      "gw.alipayobjects.com",
      "img.alicdn.com",
  };

  /**
   * Held in static finals so that unregisterPhotoIdParserProcessor passes the very same instances
   * that registerPhotoIdParserProcessor added.
   */
  private static final BaseMediaPhotoIdBeanParserProcessor BASE_MEDIA_PARSER_PROCESSOR
      = new BaseMediaPhotoIdBeanParserProcessor();

  private static final TaobaoMediaPhotoIdBeanParserProcessor TAOBAO_MEDIA_PARSER_PROCESSOR
      = new TaobaoMediaPhotoIdBeanParserProcessor();


  @Override
  public void selfStart(Map<String, Object> config) {
    super.selfStart(config);

    // Applied before the config is read and before the image library is initialised below.
    TaobaoImageUrlStrategy.getInstance().setExactExcludeDomain(EXACT_EXCLUDE_DOMAIN);

    // With a null or empty config, debug builds throw here. Release builds skip all four settings
    // and keep whatever values the globals already hold.
    setActivatorParams(config);

    // The init step that needs the application context is handed to Coordinator as a Runnable
    // rather than run inline, while onCreate on the next line is called directly.
    initPhenix();

    PhenixInitializer.onCreate();

    /* 注册解析器到上下文 */
    registerPhotoIdParserProcessor();

    /* **** 注册 media 服务并暴露出去 **** */

    // 注册 media 公共服务
    BundlePlatform.registerGlobalService(CommonMediaService.class,
        new CommonMediaServiceImpl());

    // 注册 photo 服务
    BundlePlatform.registerGlobalService(PhotoMediaService.class,
        new PhotoMediaServiceImpl());

    // 注册 file 服务
    BundlePlatform.registerGlobalService(FileMediaService.class,
        new FileMediaServiceImpl());

    /* 初始化 MediaProvider */
    MediaProvider.init();
  }

  @Override
  public void lazyInit() {
    super.lazyInit();
    // JS plugins are registered here, not in selfStart. selfStop removes them through deinitJsApi,
    // so the names used in initJsApi and deinitJsApi must stay identical.
    initJsApi();
  }

  @Override
  public void selfStop() {
    super.selfStop();

    // Teardown uses the same parser instances and service class keys that selfStart registered.
    PhenixInitializer.onDestroy();

    /* 从上下文中移除解析器 */
    unregisterPhotoIdParserProcessor();

    /* **** 释放 media 服务 **** */

    BundlePlatform.unregisterGlobalService(CommonMediaService.class);

    BundlePlatform.unregisterGlobalService(PhotoMediaService.class);

    BundlePlatform.unregisterGlobalService(FileMediaService.class);

    deinitJsApi();
  }

  private static void initPhenix() {
    Coordinator.execute(new Runnable() {
      @Override
      public void run() {
        PhenixInitializer.onInit(CunAppContext.getApplication());
      }
    });
  }

  private void setActivatorParams(Map<String, Object> config) {

    // Every value is cast to String. A missing key yields null, which initMtop maps to its default
    // branch and the other three init methods ignore.
    if (config != null && config.size() > 0) {

      initMtop((String) config.get(APP_ENG_NAME));

      initEncryptRemotePhotoFlag((String) config.get(ENCRYPT_PHOTO_FLAG));

      initResponseCodeProcessor((String) config.get(RESPONSE_CODE_PROCESSOR));

      initQrCodeProcessor((String) config.get(QRCODE_PROCESSOR));
    }
    else if (CunAppContext.isDebugMode()) {
      throw new IllegalStateException("the parameters in media bundle shouldn't be empty");
    }
  }

  private static void initMtop(@Nullable final String engName) {

    // Matching ignores case, so "cuntaocrm" also selects this branch. The assignments overwrite
    // static fields in CunConstants.Mtop, so the values from the latest start are the ones left in
    // place.
    if ("CuntaoCRM".equalsIgnoreCase(engName)) {

      CunConstants.Mtop.API_NAME_GENERATE_OSS_URL
          = "mtop.cun.taobao.platformOssFileService.getAttachmentUrl4Ct";
      CunConstants.Mtop.API_VERSION_GENERATE_OSS_URL = "1.0";

      CunConstants.Mtop.API_NAME_GENERATE_GROUP_OSS_URL = "mtop.cuntao.wireless.crmbasic.scaleimageurllist.get";
      CunConstants.Mtop.API_VERSION_GENERATE_GROUP_OSS_URL = "1.0";
    }
    else if ("CuntaoPartner".equalsIgnoreCase(engName)) {

      CunConstants.Mtop.API_NAME_GENERATE_OSS_URL
          = "mtop.cun.taobao.platformOssFileService.getAttachmentUrl4dz";
      CunConstants.Mtop.API_VERSION_GENERATE_OSS_URL = "1.0";

      // This client gets a single-file API name but an empty group API name.
      CunConstants.Mtop.API_NAME_GENERATE_GROUP_OSS_URL = "";
      CunConstants.Mtop.API_VERSION_GENERATE_GROUP_OSS_URL = "1.0";
    }
    else {
      // Any other name, null included, clears both API names to empty and sets both versions to
      // "1.0".
      Logger.d(TAG, "the gov client hasn't oss mtop api");

      CunConstants.Mtop.API_NAME_GENERATE_OSS_URL = "";
      CunConstants.Mtop.API_VERSION_GENERATE_OSS_URL = "1.0";

      CunConstants.Mtop.API_NAME_GENERATE_GROUP_OSS_URL = "";
      CunConstants.Mtop.API_VERSION_GENERATE_GROUP_OSS_URL = "1.0";
    }
  }

  private void initEncryptRemotePhotoFlag(@Nullable final String encryptPhotoFlagStr) {

    // An empty or absent value leaves the current encryption state unchanged.
    if (!TextUtils.isEmpty(encryptPhotoFlagStr)) {

      // parseBoolean is true only for "true" in any letter case; "1" or "yes" give false, and that
      // false is still written to both the manager and the disk cache supplier.
      boolean isEncryptPhoto = Boolean.parseBoolean(encryptPhotoFlagStr);

      MediaGlobalManager.getInstance().setEncryptPhoto(isEncryptPhoto);

      // 同步设置 phenix CunDiskCacheSupplier 的加密标记
      CunDiskCacheSupplier.setTopUsedModuleName(isEncryptPhoto);
    }
  }

  private void initResponseCodeProcessor(@Nullable final String processorClassPathStr) {

    if (TextUtils.isEmpty(processorClassPathStr)) {
      return;
    }

    AbsResponseCodeProcessor processor = null;

    try {

      // newInstance needs an accessible no-argument constructor. A missing class, a failing
      // constructor or an object that is not an AbsResponseCodeProcessor all leave processor null.
      Class<?> processorClass = Class.forName(processorClassPathStr);

      Object processorObj = processorClass.newInstance();

      if (processorObj instanceof AbsResponseCodeProcessor) {
        processor = (AbsResponseCodeProcessor) processorObj;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Reached even when reflection fails, so a bad class name replaces any earlier processor with
    // null.
    MediaGlobalManager.getInstance().setResponseCodeProcessor(processor);
  }

  private void initQrCodeProcessor(@Nullable final String processorClassPathStr) {

    if (TextUtils.isEmpty(processorClassPathStr)) {
      return;
    }

    IQrCodeProcessor processor = null;

    try {

      // Same reflective pattern as initResponseCodeProcessor, here checked against
      // IQrCodeProcessor.
      Class<?> processorClass = Class.forName(processorClassPathStr);

      Object processorObj = processorClass.newInstance();

      if (processorObj instanceof IQrCodeProcessor) {

        processor = (IQrCodeProcessor) processorObj;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // As above, null is stored when the class cannot be built or has the wrong type.
    MediaGlobalManager.getInstance().setQrCodeProcessor(processor);
  }

  private static void registerPhotoIdParserProcessor() {

    PhotoIdBeanParser.registerParserProcessor(BASE_MEDIA_PARSER_PROCESSOR);

    PhotoIdBeanParser.registerParserProcessor(TAOBAO_MEDIA_PARSER_PROCESSOR);
  }

  private static void unregisterPhotoIdParserProcessor() {

    PhotoIdBeanParser.unregisterParserProcessor(BASE_MEDIA_PARSER_PROCESSOR);

    PhotoIdBeanParser.unregisterParserProcessor(TAOBAO_MEDIA_PARSER_PROCESSOR);
  }

  private static void initJsApi() {

    final BrowserService service = BundlePlatform.getService(BrowserService.class);

    // All four plugins are registered with the same true flag.
    service.registerJsPlugin("CUNFile",
        CunFileJsBridge.class, true);

    service.registerJsPlugin("CUNPhoto",
        CunPhotoJsBridge.class, true);

    /* 注册水印拍照能力，注册名称为:CTCamera */
    service.registerJsPlugin("CTCamera",
        CunWaterMarkCameraJsBridge.class, true);

    service.registerJsPlugin("FileService", PhotoJsBridge.class, true);

    /* 注册命名空间之间的关联(注册 alias) */
    service.registerAlias("FileService", "previewFile",
        "CUNFile", "previewFile");

    // Each alias links a method in one namespace to a method in another. deinitJsApi removes each
    // alias by the first namespace and method name of its pair.
    service.registerAlias("CUNPhoto", "getTFSImageUrl",
        "FileService", "getTFSImageUrl");
  }

  private static void deinitJsApi() {

    final BrowserService service = BundlePlatform.getService(BrowserService.class);

    service.unregisterPlugin("CUNFile");

    service.unregisterPlugin("CUNPhoto");

    /* 取消注册水印拍照能力，注册名称为:CTCamera */
    service.unregisterPlugin("CTCamera");

    service.unregisterPlugin("FileService");

    service.unregisterAlias("FileService", "previewFile");

    service.unregisterAlias("CUNPhoto", "getTFSImageUrl");
  }
}
