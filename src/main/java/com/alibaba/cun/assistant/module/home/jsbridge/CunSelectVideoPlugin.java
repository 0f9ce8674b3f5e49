/*
 * Lets a web page pick a video from the gallery or record one, then compresses, checks and uploads
 * it and sends the result back through the page's callback. selectVideo stores the callback and
 * the options, then opens a chooser, the recorder or the picker. onActivityResult takes the
 * returned file and runs a fixed chain: parsePreVideoFile, then mediaCompress, then
 * parseCompressVideoFile (which uploads a cover frame), then uploadVideoFile. Each failure ends in
 * packJsFailureResult and the final upload ends in packJsSuccessResult; both clear callBackContext
 * so only the first result reaches the page. The progress dialog is driven through a main-looper
 * handler shared by showProgressMessage and dismissMessage.
 */
package com.alibaba.cun.assistant.module.home.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.model.HomeApi;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.tools.CommonUtil;
import com.alibaba.cun.assistant.work.tools.SaveTempBitmapUtil;
import com.alibaba.cun.assistant.work.widget.BottomPushDialog;
import com.alibaba.cun.assistant.work.widget.CunPartnerDialog;
import com.alibaba.fastjson.JSONObject;
import com.sherry.ffmpegdemo.FfmpegKit;
import com.taobao.browser.jsbridge.CunAbstractPlugin;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.media.utils.AndroidUtils;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.excute.RequestCallback;
import com.taobao.cun.bundle.foundation.network.upload.AusCallback;
import com.taobao.cun.bundle.foundation.network.upload.AusFileInfo;
import com.taobao.cun.bundle.foundation.network.upload.AusResultModel;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.ui.NetworkProgressDialog;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.runtimepermission.PermissionUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import org.json.JSONException;

/**
 * Description:
 * 选择视频和视频录制
 */
public class CunSelectVideoPlugin extends CunAbstractPlugin {

    /** 选择视频 */
    public static final int SELECT_VIDEO_ACTION = 1;
    /** 拍摄视频 */
    public static final int MAKE_VIDEO_ACTION = 2;

    /** 插件标识 */
    private static final String PLUGIN_NAME = "CUNSelectVideoHandler";

    /** 视频上传业务标识 */
    private static final String BIZ_CODE = "wantu_bizcommon";

    /** 选择视频和拍摄视频申请的权限 */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** taobao 上传 baseurl */
    private String taobaoVideoBaseUrl = "https://cloud.video.taobao" + ".com/play/u/p/2/e/6/t/1" + "/%s.mp4";

    /** 当前动作 */
    private int currentType = -1;
    /** 最大的视频录制时长 */
    private String videoMaximumDuration;
    /** 视频拍摄和选择的回调 */
    private WVCallBackContext callBackContext;
    /** 视频上传进度 */
    private NetworkProgressDialog networkProgressDialog;

    /**
     * Size limit in bytes, derived in selectVideo from the page's androidMaxSize in megabytes; it
     * is checked against the final file's byte length and passed to the system recorder.
     */
    private float androidMaxSize;

    /**
     * Main-looper handler, created lazily by showProgressMessage or dismissMessage and set back to
     * null when a result is delivered.
     */
    private Handler handler;

    /**
     * URL of the uploaded cover frame; reset to null on each selectVideo call and added to the
     * result only when the cover upload succeeded.
     */
    private String coverUrl = null;

    /**
     * Kept as text; only the exact string "true" turns on the second uploadTaoBaoVideo request
     * after the video upload.
     */
    private String isTaobaoVideo;

    /**
     * Payload for error results; recreated per selectVideo call and filled by packJsFailureResult
     * with errorMessage and success "false".
     */
    private JSONObject jsonObject;

    /**
     * Default upload business code for the cover image, used when the "imageUpLoadBizCode" config
     * is not set.
     */
    private static final String PICTURE_BIZ_CODE = "goldeye";

    /**
     * Entry point called from the page. Stores the callback, builds a non-cancelable progress
     * dialog and resets the per-call state, then reads the options: videoMaximumDuration in
     * seconds (default "20"), androidMaxSize in megabytes (default 100) and isTaobaoVideo (default
     * "true"). A blank or "all" type opens the chooser, "shoot" records and "album" picks; any
     * other type launches nothing and sends no callback.
     */
    @JavascriptInterface(module = PLUGIN_NAME)
    public void selectVideo(final JSONObject args, WVCallBackContext callBackContext) {
        this.callBackContext = callBackContext;
        networkProgressDialog = new NetworkProgressDialog(mContext);
        networkProgressDialog.setCanceledOnTouchOutside(false);
        networkProgressDialog.setCancelable(false);
        jsonObject = new JSONObject();
        // Setting currentType back to -1 lets the chooser's dismiss listener tell a cancel from a
        // chosen action.
        currentType = -1;
        coverUrl = null;
        String type = args.getString("type");
        videoMaximumDuration = StringUtil.isBlank(args.getString("videoMaximumDuration")) ? "20" : args.getString(
                "videoMaximumDuration");
        // Megabytes become bytes here; for example "50" gives 50 * 1024 * 1024 = 52,428,800, and a
        // blank value gives 104,857,600.
        androidMaxSize = StringUtil.isBlank(args.getString("androidMaxSize")) ? 100 * 1024 * 1024 :
                Integer.parseInt(args.getString("androidMaxSize")) * 1024 * 1024;
        isTaobaoVideo = StringUtil.isBlank(args.getString("isTaobaoVideo")) ? "true" : args.getString("isTaobaoVideo");
        if (StringUtil.isBlank(type) || "all".equals(type)) {
            showSelectPopWindow();
        } else if ("shoot".equals(type)) {
            jumpToShootVideo();
        } else if ("album".equals(type)) {
            jumpToSelectVideo();
        }
        HomeTraceUtil.widgetUsed("VideoRecord", null);
    }

    /**
     * 选择或拍摄
     */
    private void showSelectPopWindow() {
        // Shows a bottom sheet with pick, shoot and cancel buttons; each button dismisses the
        // sheet, and the pick and shoot buttons first start their action.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.home_select_video_pop_window, null);
        final BottomPushDialog bottomPushDialog = new BottomPushDialog(inflate);
        bottomPushDialog.setOutSideTouchAble(true);
        inflate.findViewById(R.id.home_select_video_select_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToSelectVideo();
                bottomPushDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.home_select_video_shoot_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToShootVideo();
                bottomPushDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.home_select_video_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomPushDialog.dismiss();
            }
        });
        // The listener runs on every dismiss. The pick and shoot buttons set currentType before
        // the sheet closes, so a cancel result goes out only when the user closed it without
        // choosing.
        bottomPushDialog.setOnDismissListener(new BottomPushDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (currentType == -1) {
                    packJsFailureResult("已取消");
                }
            }
        });
        // The sheet needs the Activity content view as its anchor; a non-Activity context reports
        // an error, while an Activity with no content view shows nothing.
        if (mContext instanceof Activity) {
            View viewById = ((Activity)mContext).findViewById(android.R.id.content);
            if (viewById != null) {
                bottomPushDialog.show(viewById);
            }
        } else {
            packJsFailureResult("未知错误");
        }
    }

    /**
     * 跳录制视频
     */
    public void jumpToShootVideo() {
        // Asks for camera, audio and storage permissions first; a denial reports a failure to the
        // page. When granted, the "shootVideoBySystem" config (default false) picks the system
        // recorder or the in-app recorder route.
        currentType = MAKE_VIDEO_ACTION;
        HomeTraceUtil.widgetUsed("ShotVideo", null);
        PermissionUtil.buildPermissionTask(mContext, PERMISSIONS).setRationalStr("调用相机录制视频需要使用您的相机和录音权限")
                      .setTaskOnPermissionGranted(new Runnable() {
                          @Override
                          public void run() {

                              //根据配置跳转系统录制或应用内录制视频
                              ConfigCenterService service = BundlePlatform.getService(ConfigCenterService.class);
                              String shootVideoBySystem = service.getConfig("shootVideoBySystem", Boolean.FALSE.toString());
                              boolean b = Boolean.parseBoolean(shootVideoBySystem);

                              if (b) {
                                  jumpToSystemShootVideo();
                              } else {
                                  // The in-app recorder is opened by a route built with needResult
                                  // 2, the same value as MAKE_VIDEO_ACTION, and
                                  // videoMaximumDuration as its recordDuration parameter.
                                  currentType = MAKE_VIDEO_ACTION;
                                  String url = new UrlBuilder().setScheme("cunpartner").setHost("camera/record")
                                                  .needResult((short) 2)
                                                  .addParam("recordDuration", videoMaximumDuration).build();
                                  BundlePlatform.route(mContext, url, null);
                              }

                          }
                      }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                packJsFailureResult("未给予相机和录音权限，无法录制视频");
            }
        }).execute();
    }

    /**
     * 录制视频
     */
    public void jumpToSystemShootVideo() {
        // Starts the system capture intent with request code MAKE_VIDEO_ACTION so onActivityResult
        // handles it as a recording. Quality 1 asks for high quality, and the duration limit is
        // given in seconds as MediaStore expects. With no top Activity nothing starts; a missing
        // recorder app only shows a toast and sends no callback.
        Intent shootVideoToGalleryIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        /*该段代码表示：调用系统拍摄程序进行摄像，在onActivityResult()方法中返回URI*/
        shootVideoToGalleryIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
        shootVideoToGalleryIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT,androidMaxSize);
        // Integer.parseInt on videoMaximumDuration throws if the page passed a non-numeric value.
        shootVideoToGalleryIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,Integer.parseInt(videoMaximumDuration));
        Activity topActivityInstance = CunAppActivitiesManager.getTopActivityInstance();
        if (topActivityInstance != null) {
            try {
                topActivityInstance.startActivityForResult(shootVideoToGalleryIntent, MAKE_VIDEO_ACTION);
            } catch (ActivityNotFoundException e) {
                UIHelper.showToast("未找到录制程序");
            }
        }
    }

    /**
     * 选择视频
     */
    public void jumpToSelectVideo() {
        // Opens the system video picker on external media with request code SELECT_VIDEO_ACTION.
        // As with recording, a missing top Activity starts nothing and a missing picker app only
        // shows a toast.
        currentType = SELECT_VIDEO_ACTION;
        HomeTraceUtil.widgetUsed("SelectVideo", null);
        Intent photoAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        Activity topActivityInstance = CunAppActivitiesManager.getTopActivityInstance();
        if (topActivityInstance != null) {
            try {
                topActivityInstance.startActivityForResult(photoAlbumIntent, SELECT_VIDEO_ACTION);
            } catch (ActivityNotFoundException e) {
                UIHelper.showToast("未找到图片选择程序");
            }
        }
    }

    /**
     * 预解析视频
     *
     * @param videoFilePath 视频地址
     */
    public void parsePreVideoFile(String videoFilePath, final PreParseVideoCallback callback) {
        // First check, run before compression. Rejects a blank path or a missing file, reads the
        // duration in milliseconds, checks it against videoMaximumDuration, and passes the size in
        // megabytes to onSuccess. Files over 500 MB first ask the user to confirm; on cancel the
        // callback gets onFailure("已取消").
        if (StringUtil.isBlank(videoFilePath)) {
            callback.onFailure("视频文件地址为空");
            return;
        }
        File file = new File(videoFilePath);
        if (!file.exists()) {
            callback.onFailure("视频文件未找到");
            return;
        }
        // Duration comes from the metadata retriever first. If that throws, for example on a
        // missing duration key, MediaPlayer is prepared to measure it instead. If both fail the
        // value stays -1, which passes the check below.
        long videoDuration = -1;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoFilePath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoDuration = Long.parseLong(duration);
        } catch (Exception e) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(videoFilePath);
                mediaPlayer.prepare();//预加载视频
                videoDuration = mediaPlayer.getDuration();//获取视频时长
            } catch (Exception e1) {
                e.printStackTrace();
            }
            mediaPlayer.release();
        }
        Logger.i("UploadFileTest", "videoDuration--->" + videoDuration);
        // Seconds are truncated and one extra second is allowed. With the default of 20, a 21,500
        // ms clip gives 21 and passes, while 22,000 ms gives 22 > 21 and is rejected.
        if (videoDuration / 1000 > Integer.parseInt(videoMaximumDuration) + 1) {
            callback.onFailure("视频录制时间需小于" + videoMaximumDuration + "秒");
            return;
        }
        long l = file.length();
        // The byte count is divided in integer arithmetic before BigDecimal, so the size is whole
        // megabytes; for example 3,670,016 bytes gives 3 and then 3.0.
        final double resultSize = new BigDecimal(l / 1024 / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        Logger.i("UploadFileTest", "preSize--->" + resultSize + "M");
        //超过500M提醒用户
        if (resultSize > 500) {
            // The progress dialog is closed before the confirm dialog; the confirm dialog casts
            // mContext to Activity.
            dismissMessage();
            new CunPartnerDialog.Builder().setTitle("上传提示")
                    .setContent("你上传的视频大小为" + resultSize + "M,压缩视频的时间可能最多需要十分钟，是否继续上传？")
                    .setLeftButtonText("取消", new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            callback.onFailure("已取消");
                        }
                    }).setRightButtonText("继续", new View.OnClickListener() {
                @Override public void onClick(View view) {
                    callback.onSuccess(resultSize);
                }
            }).build().show((Activity)mContext);
        } else {
            callback.onSuccess(resultSize);
        }

    }

    /**
     * 解析压缩后视频
     *
     * @param videoFilePath 视频地址
     */
    public void parseCompressVideoFile(String videoFilePath, final ParseVideoCallback callback) {
        // Last check, run on the compressed file (or on the original when compression was skipped
        // or failed). Rejects a blank, missing or over-limit file, then uploads the first frame as
        // a cover before onSuccess lets the video upload start.
        if (StringUtil.isBlank(videoFilePath)) {
            callback.onFailure("视频文件地址为空");
            return;
        }

        File file = new File(videoFilePath);
        if (!file.exists()) {
            callback.onFailure("视频文件未找到");
            return;
        }
        long l = file.length();
        double resultSize = new BigDecimal(l / 1024 / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        Logger.i("UploadFileTest", "fileSize--->" + resultSize + "M");
        // Compared in bytes. With the default limit, the message shows 104,857,600 / 1024 / 1024 =
        // 100.0 M beside the truncated size of the file.
        if (l > androidMaxSize) {
            callback.onFailure(
                    "当前视频大小为：" + resultSize + "M，视频大小需小于" + androidMaxSize / 1024F / 1024F + "M，请重新录制");
            return;
        }

        // getFrameAtTime with no argument returns a frame chosen by the retriever; any error here
        // leaves rawBitmap null, and then the cover is skipped.
        Bitmap rawBitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(videoFilePath);
            rawBitmap = retriever.getFrameAtTime();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (rawBitmap != null) {

            //上传视频封面
            final double finalResultSize = resultSize;
            Logger.i("CUNSelectVideoHandler", "parseCompressVideoFile", "解析封面图片中...");
            showProgressMessage("正在上传封面图片...");
            // The frame is written to a temporary file and uploaded under the "imageUpLoadBizCode"
            // config, defaulting to PICTURE_BIZ_CODE. Cover upload progress is shown in the same
            // dialog.
            SaveTempBitmapUtil.saveTempBitmap(mContext, rawBitmap).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
                    String upLoadBizCode = configCenterService.getConfig("imageUpLoadBizCode", PICTURE_BIZ_CODE);
                    AusFileInfo ausFileInfo = new AusFileInfo(upLoadBizCode, s, ".png");
                    BundlePlatform.getService(ApiService.class).uploadFileByAus(ausFileInfo, new AusCallback() {
                        @Override public void onWait(@NonNull AusFileInfo fileInfo) {

                        }

                        @Override public void onStart(@NonNull AusFileInfo fileInfo) {

                        }

                        @Override public void onProgress(@NonNull AusFileInfo fileInfo, int progress) {
                            showProgressMessage("上传封面图片中..." + progress + "%");
                        }

                        @Override public void onPause(@NonNull AusFileInfo fileInfo) {

                        }

                        @Override public void onResume(@NonNull AusFileInfo fileInfo) {

                        }

                        @Override public void onCancel(@NonNull AusFileInfo fileInfo) {

                        }

                        @Override public void onSuccess(@NonNull AusFileInfo fileInfo, @NonNull AusResultModel model) {
                            // A cover URL is stored only on success and is later added to the
                            // result as coverUrl.
                            coverUrl = model.getFileUrl();
                            Logger.i("UploadFileTest", "coverUrl--->" + coverUrl);
                            // When CommonUtil reports network type 3, the user must confirm the
                            // data the upload will use, shown from the truncated megabyte size,
                            // before the video upload goes on; cancel fails the whole call.
                            if (CommonUtil.getNetworkType(mContext) == 3) {
                                dismissMessage();
                                new CunPartnerDialog.Builder().setTitle("上传提醒")
                                        .setContent("上传该视频需要消耗" + finalResultSize + "M流量数据，是否继续？")
                                        .setLeftButtonText("取消", new View.OnClickListener() {
                                            @Override public void onClick(View view) {
                                                callback.onFailure("已取消");
                                            }
                                        }).setRightButtonText("继续", new View.OnClickListener() {
                                    @Override public void onClick(View view) {
                                        callback.onSuccess();
                                    }
                                }).build().show((Activity)mContext);
                            } else {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull AusFileInfo fileInfo, String errorCode, String errorDetail,
                                              String errorMessage) {
                            // A failed cover upload, a failed temp save (the error consumer below)
                            // or a missing frame still calls onSuccess, so the video is uploaded
                            // without a coverUrl.
                            callback.onSuccess();
                        }
                    });
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    callback.onSuccess();
                }
            });
        } else {
            callback.onSuccess();
        }

    }

    /**
     * 上传视频文件
     *
     * @param videoFilePath 视频地址
     */
    public void uploadVideoFile(final String videoFilePath) {
        // Uploads the chosen file under the "videoUpLoadBizCode" config (default BIZ_CODE),
        // showing percent progress. On success it builds the result JSON. A cancel or failure
        // sends an error result with the upload's message.
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
        String upLoadBizCode = configCenterService.getConfig("videoUpLoadBizCode", BIZ_CODE);
        // The suffix is taken from the last dot in the path: "/a/b/clip.mov" gives ".mov", and a
        // path with no dot falls back to ".mp4".
        int i = videoFilePath.lastIndexOf(".");
        String suffix = ".mp4";
        if (i != -1) {
            suffix = videoFilePath.substring(i, videoFilePath.length());
        }
        AusFileInfo ausFileInfo = new AusFileInfo(upLoadBizCode, videoFilePath, suffix);
        showProgressMessage("上传视频中...");
        apiService.uploadFileByAus(ausFileInfo, new AusCallback() {
            @Override public void onWait(@NonNull AusFileInfo fileInfo) {

            }

            @Override public void onStart(@NonNull AusFileInfo fileInfo) {

            }

            @Override public void onProgress(@NonNull AusFileInfo fileInfo, int progress) {
                Logger.i("CUNSelectVideoHandler", "uploadFileByAus", "onProgress--->" + progress);
                showProgressMessage("上传视频中..." + progress + "%");
            }

            @Override public void onPause(@NonNull AusFileInfo fileInfo) {

            }

            @Override public void onResume(@NonNull AusFileInfo fileInfo) {

            }

            @Override public void onCancel(@NonNull AusFileInfo fileInfo) {
                Logger.i("CUNSelectVideoHandler", "uploadFileByAus", "onCancel");
                packJsFailureResult("已取消");
            }

            // The result always carries url, localPath and success "true", plus coverUrl when the
            // cover upload worked.
            @Override public void onSuccess(@NonNull AusFileInfo fileInfo, @NonNull AusResultModel model) {
                Logger.i("CUNSelectVideoHandler", "uploadFileByAus", "onSuccess--->" + model.getFileUrl());
                dismissMessage();
                final org.json.JSONObject resultJsonObject = new org.json.JSONObject();
                try {
                    resultJsonObject.put("url", model.getFileUrl());
                    resultJsonObject.put("localPath", videoFilePath);
                    resultJsonObject.put("success", "true");
                    if (StringUtil.isNotBlank(coverUrl)) {
                        resultJsonObject.put("coverUrl", coverUrl);
                    }
                    // The second request runs only when isTaobaoVideo is "true" and the upload's
                    // bizResult parses as JSON holding a non-blank mediaCloudFileId; otherwise the
                    // result is sent at once.
                    if ("true".equals(isTaobaoVideo) && StringUtil.isNotBlank(model.getBizResult())
                            && com.alibaba.fastjson.JSONObject.parseObject(model.getBizResult()) != null
                            && StringUtil.isNotBlank(com.alibaba.fastjson.JSONObject.parseObject(model.getBizResult())
                                    .getString("mediaCloudFileId"))) {

                        //taobao模式会走尝试上传taobao
                        String mediaCloudFileId = com.alibaba.fastjson.JSONObject.parseObject(model.getBizResult())
                                .getString("mediaCloudFileId");
                        // The result is sent as a success whether this request works or fails;
                        // only a response whose data object has a non-blank model adds
                        // taobaoVideoId and taobaoVideoUrl.
                        BundlePlatform.getService(ApiService.class).createRequestApi(HomeApi.class)
                                .uploadTaoBaoVideo(mediaCloudFileId, "村淘视频上传", "村淘视频上传",
                                        "vieoUpload", coverUrl, 4, "8889990")
                                .execute(new RequestCallback<com.alibaba.fastjson.JSONObject>() {
                                    @Override
                                    public void onSuccess(
                                            com.alibaba.fastjson.JSONObject taobaoUploadResult) {
                                        Logger.i("UploadFileTest",
                                                "taobaoUploadResult: " + taobaoUploadResult.toJSONString());
                                        if (taobaoUploadResult.getJSONObject("data") != null && StringUtil.isNotBlank(
                                                taobaoUploadResult.getJSONObject("data").getString("model"))) {
                                            String taobaoVideoId = taobaoUploadResult.getJSONObject("data")
                                                    .getString("model");
                                            // The returned id replaces the %s in
                                            // taobaoVideoBaseUrl to form the playable URL.
                                            String taobaoVideoUrl = String.format(taobaoVideoBaseUrl, taobaoVideoId);
                                            Logger.i("UploadFileTest", "taobaoVideoUrl: " + taobaoVideoUrl);
                                            try {
                                                resultJsonObject.put("taobaoVideoUrl", taobaoVideoUrl);
                                                resultJsonObject.put("taobaoVideoId", taobaoVideoId);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The callBackContext check skips sending when a result
                                        // was already delivered, because both result methods set
                                        // it to null.
                                        if (callBackContext != null) {
                                            packJsSuccessResult(resultJsonObject);
                                        }

                                    }

                                    @Override
                                    public void onFailure(ResponseMessage msg) {
                                        Logger.i("UploadFileTest", "taobaoUploadResult: " + msg.genMessage());
                                        if (callBackContext != null) {
                                            packJsSuccessResult(resultJsonObject);
                                        }
                                    }
                                });
                    } else {
                        if (callBackContext != null) {
                            packJsSuccessResult(resultJsonObject);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    packJsFailureResult("未知错误");
                }
            }

            @Override
            public void onFailure(@NonNull AusFileInfo fileInfo, String errorCode, String errorDetail,
                                  String errorMessage) {
                Logger.i("CUNSelectVideoHandler", "uploadFileByAus",
                        "onFailure--->" + errorCode + errorDetail + errorMessage);
                packJsFailureResult(errorMessage);
                HomeTraceUtil.widgetUsed("UploadVideoFailure", null);
            }
        });

    }

    /**
     * Handles the picker and recorder results. On RESULT_OK it resolves the file path and starts
     * the check, compress, check, upload chain. RESULT_CANCELED reports a cancel, and any other
     * result code reports an error.
     */
    @Override
    /**
     * 选择视频和录制视频的回调函数
     */ public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no context, the result is ignored and the page gets no callback.
        if (mContext == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            String videoFilePath = null;
            String parseVideoSystemUri;
            switch (requestCode) {
                //选择视频
                case SELECT_VIDEO_ACTION:
                    // The picker returns a content URI, which AndroidUtils turns into a file path.
                    parseVideoSystemUri = AndroidUtils.parseVideoSystemUri(mContext, data);
                    if (!StringUtil.isBlank(parseVideoSystemUri)) {
                        videoFilePath = parseVideoSystemUri;
                    }
                    break;
                //录制视频
                case MAKE_VIDEO_ACTION:
                    //应用内录制返回的视频路径
                    videoFilePath = data.getStringExtra("intent_extra_video_path");
                    // The in-app recorder returns a path in "intent_extra_video_path"; when that
                    // is blank, the data is read as a system capture URI instead.
                    if (StringUtil.isBlank(videoFilePath)) {
                        //录制的URI
                        videoFilePath = AndroidUtils.parseVideoSystemUri(mContext, data);
                    }
                    break;
            }
            // Also covers a requestCode matching neither action, since videoFilePath then stays
            // null.
            if (StringUtil.isBlank(videoFilePath) || !(new File(videoFilePath)).exists()) {
                packJsFailureResult("未找到已录制的视频地址");
                HomeTraceUtil.widgetUsed("UploadVideoFailure", null);
                return;
            }

            // Compressed output goes to a fixed file name in the external cache, or in the
            // internal cache when external storage is unavailable, so each run overwrites the
            // previous output.
            String dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir().getPath() :
                    mContext.getCacheDir().getPath();

            File tempCompressVideoFile = new File(dir, "outputCompressVideo" + ".mp4");
            final String compressPath = tempCompressVideoFile.getPath();

            if (tempCompressVideoFile.exists()) {
                tempCompressVideoFile.delete();
            }
            try {
                // The chain starts only when the empty output file is created; an IOException here
                // is only logged.
                if (tempCompressVideoFile.createNewFile()) {
                    final String finalVideoFilePath = videoFilePath;
                    parsePreVideoFile(videoFilePath, new PreParseVideoCallback() {
                        @Override
                        public void onSuccess(double resultSize) {
                            final long l = System.currentTimeMillis();
                            // The start time is captured so the log can show how long compression
                            // took.
                            mediaCompress(finalVideoFilePath, compressPath, resultSize, new FfmpegKit.OnExecListener() {
                                @Override
                                public void onExecuted(final int code) {
                                    // Code 0 means compressed, and -100 means mediaCompress
                                    // skipped compression because the file was under the
                                    // configured minimum size. Any other code counts as a failure.
                                    HomeTraceUtil.widgetUsed(code == 0 ? "CompressVideoSuccess" :
                                            (-100 == code ? "UnNeedCompressVideo" : "CompressVideoFailure"), null);
                                    networkProgressDialog.dismiss();
                                    Logger.i("CUNSelectVideoHandler", "mediaCompress",
                                            "mediaCompress.onExecuted  " + "code: " + code + ", time: " + (
                                                    System.currentTimeMillis() - l));
                                    // Only code 0 uses the compressed file. In every other case
                                    // the original file is checked and uploaded, so a failed
                                    // compression still uploads the source video.
                                    parseCompressVideoFile(code == 0 ? compressPath : finalVideoFilePath,
                                            new ParseVideoCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    Logger.i("CUNSelectVideoHandler", "parseCompressVideoFile",
                                                            "onSuccess");
                                                    uploadVideoFile(code == 0 ? compressPath : finalVideoFilePath);
                                                }

                                                @Override
                                                public void onFailure(String errorMessage) {
                                                    Logger.i("CUNSelectVideoHandler", "parseCompressVideoFile",
                                                            "onFailure " + errorMessage);
                                                    packJsFailureResult(errorMessage);
                                                    HomeTraceUtil.widgetUsed("UploadVideoFailure", null);
                                                }
                                            });
                                }
                            });
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            packJsFailureResult(errorMessage);
                            HomeTraceUtil.widgetUsed("UploadVideoFailure", null);
                        }
                    });
                }
            } catch (IOException e) {
                Logger.e("CUNSelectVideoHandler", "onActivityResult", "parsePreVideoFile", e);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            //点击返回按钮返回的
            packJsFailureResult("已取消");
        } else {
            packJsFailureResult("异常错误请重试");
            HomeTraceUtil.widgetUsed("UploadVideoFailure", null);
        }

    }

    /**
     * 压缩视频
     *
     * @param input              压缩文件
     * @param output             压缩后的输出地址
     * @param originalSize       原视频文件大小
     * @param onExecListener     压缩结束的回调
     */
    public void mediaCompress(final String input, final String output, final double originalSize,
                              final FfmpegKit.OnExecListener onExecListener) {
        // Compresses input into output with FfmpegKit on a pool thread and reports through
        // onExecListener. The "compressVideoMinSize" config, in megabytes and "0" by default,
        // skips compression for smaller files: with "10" and originalSize 8.0 the listener gets
        // -100 at once. A non-numeric config gives code 1.
        ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
        String compressVideoMinSize = configCenterService.getConfig("compressVideoMinSize", "0");
        if (!"0".equals(compressVideoMinSize)) {
            try {
                if (originalSize < Integer.parseInt(compressVideoMinSize)) {
                    onExecListener.onExecuted(-100);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                onExecListener.onExecuted(1);
                return;
            }

        }

        // The wait message depends on the truncated size in megabytes: under 50, under 800, or
        // larger.
        String desc;
        if (originalSize < 50) {
            desc = "压缩视频中,可能需要一段时间请稍等..";
        } else if (originalSize < 800) {
            desc = "压缩视频中,可能需要几分钟时间请稍等..";
        } else {
            desc = "压缩视频中,可能需要十几分钟时间请稍等..";
        }
        showProgressMessage(desc);

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(input);
        // Output size comes from config as width*height, "720*480" by default. On API 17+ a
        // rotation of 90 or 270 switches to the "recordVideoPortraitPx" config, default "480*720".
        String recordPx = configCenterService.getConfig("recordVideoLandPx", "720*480");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            Logger.i("UploadFileTest", "rotation: " + rotation);
            int orientation = StringUtil.isBlank(rotation) ? 0 : Integer.parseInt(rotation);
            if (orientation == 90 || orientation == 270) {
                recordPx = configCenterService.getConfig("recordVideoPortraitPx", "480*720");
            }
        }
        Logger.i("CUNSelectVideoHandler", "mediaCompress", "recordPx: " + recordPx);

        // x264 "ultrafast" at CRF 20 with the configured -s size and a scale filter; audio is
        // copied. -y lets ffmpeg overwrite the empty output file that onActivityResult created.
        final String cmd = "ffmpeg -y -i " +
                input + " " + "-strict -2 -vcodec libx264 -preset ultrafast " +
                "-crf 20 " + "-acodec copy -ar 44100 -ac 2 -b:a 96k -s " + recordPx + " -vf scale=-1:800" +
                " " + output;
        // The command is split on single spaces into ffmpeg's argument array, so every part, input
        // and output paths included, must contain no spaces.
        final String[] cmds = cmd.split(" ");
        // Runs on the shared thread pool because the exec call blocks until ffmpeg ends; the
        // listener is then called from that worker thread.
        ThreadPool.getInstance().getPool().execute(new Runnable() {
            @Override
            public void run() {

                FfmpegKit.exec(cmds, onExecListener);

            }
        });
    }

    /**
     * Sends the result object as a success. If wrapping or sending throws, a plain error is sent
     * instead. The callback and handler are then cleared, so callers must check callBackContext is
     * not null before calling.
     */
    private void packJsSuccessResult(org.json.JSONObject resultJsonObject) {
        HomeTraceUtil.widgetUsed("UploadVideoSuccess", null);
        WVResult result = new WVResult();
        try {
            result.setData(resultJsonObject);
            result.setSuccess();
            callBackContext.success(result);
        } catch (Exception e) {
            callBackContext.error();
        }
        callBackContext = null;
        handler = null;

    }

    /**
     * Result of the pre-compression check; resultSize is whole megabytes as a double.
     */
    public interface PreParseVideoCallback {
        void onFailure(String errorMessage);

        void onSuccess(double resultSize);
    }

    /**
     * Result of the post-compression check; onSuccess carries no value because coverUrl is stored
     * on the plugin.
     */
    public interface ParseVideoCallback {
        void onFailure(String errorMessage);

        void onSuccess();
    }

    /**
     * 返回错误信息
     *
     * @param errorMessage 错误的提示信息
     */
    private void packJsFailureResult(String errorMessage) {
        // Closes the dialog and sends the error once: later calls still fill jsonObject and close
        // the dialog, but find callBackContext null and send nothing.
        dismissMessage();
        jsonObject.put("errorMessage", errorMessage);
        jsonObject.put("success", "false");
        if (callBackContext != null) {
            callBackContext.error(jsonObject.toString());
            callBackContext = null;
        }
        handler = null;
    }

    /**
     * Dialog changes are posted to the main looper because upload and ffmpeg callbacks may arrive
     * on other threads. The Activity and isShowing checks, plus the caught IllegalStateException,
     * keep a dismiss from running on a closing screen.
     */
    public void dismissMessage() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread, so the dialog may already be gone or the Activity
                // finishing by then.
                if ((mContext instanceof Activity) && !((Activity)mContext).isFinishing() && networkProgressDialog != null
                    && networkProgressDialog.isShowing()) {
                    try {
                        networkProgressDialog.dismiss();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 展示提示信息
     *
     * @param message 提示信息
     */
    public void showProgressMessage(final String message) {
        // Updates the dialog text and shows the dialog if hidden. Repeated progress calls reuse
        // the same dialog, and nothing is shown when mContext is not an Activity or is finishing.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!(mContext instanceof Activity) || ((Activity)mContext).isFinishing() || networkProgressDialog == null) {
                    return;
                }
                networkProgressDialog.setMessage(message);
                if (!networkProgressDialog.isShowing()) {
                    try {
                        networkProgressDialog.show();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

}
