/*
 * Exposes two JavaScript bridge calls in the "CunpartnerShare" module that let a web page share an
 * item image or a page link. Each call copies its parameters into instance fields and fills in
 * defaults. It then either shows a bottom sheet of share buttons or first asks SharePasswordModel
 * for a share password and copies it to the clipboard. Button clicks in onClick set
 * downloadImgResultType and route to downloading one image or a comma-separated list, then call
 * openWeiXin or openQQ, or offer to open the saved file in the album. The single stored
 * callBackContext is answered by whichever step reports first and is then cleared, so later steps
 * of the same flow send no second reply.
 */
package com.alibaba.cun.assistant.module.home.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.sharepassword.SharePasswordModel;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.module.home.tools.OpenAppUtil;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.tools.CommonUtil;
import com.alibaba.cun.assistant.work.tools.DownloadImageUrlsHelper;
import com.alibaba.cun.assistant.work.tools.DownloadImgUtil;
import com.alibaba.cun.assistant.work.widget.BottomPushDialog;
import com.alibaba.cun.assistant.work.widget.CunPartnerDialog;
import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.jsbridge.CunAbstractPlugin;
import com.taobao.browser.utils.WvApiPluginUtil;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.ui.NetworkProgressDialog;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

/**
 * The plugin is itself the click listener for every button in the share sheet, and it uses
 * mContext inherited from CunAbstractPlugin for dialogs, toasts and app launches.
 */
public class PartnerShareImagePlugin extends CunAbstractPlugin implements View.OnClickListener {
    //下载图片跳转类型：0跳转微信;1跳转qq;2保存图片
    private int                   downloadImgResultType = -1;
    //淘口令跳转类型：0转成淘口令后跳转;1在原h5下分享
    private int                   taoPasswordResultType = -1;
    /**
     * Holds the most recently shown sheet so onClick can dismiss it; each showShareDialog call
     * replaces it with a new instance.
     */
    private BottomPushDialog      bottomPushDialog;
    /**
     * The pending page callback. Each bridge call overwrites it, and every reply path sets it to
     * null, so a request is answered at most once by these paths.
     */
    private WVCallBackContext     callBackContext;
    /**
     * May hold one URL or several joined by commas; shareDMUrlAction splits on commas to pick the
     * multi-image path.
     */
    private String                imageUrl;
    private String                taopasswordPicUrl;
    private String                itemId;
    private String                scene;
    private String                bizId;
    /**
     * Kept as text and parsed with Integer.parseInt only in shareGoodByTaoPassword; it defaults to
     * "10" when blank.
     */
    private String                expireDays;
    private String                title;
    private String                pageUrl;
    /**
     * Only blank, "true" or "false" select a route in taopasswordShare.
     */
    private String                itemShare;
    /**
     * Reused across download progress callbacks. The single-image path nulls it after dismissing,
     * while the multi-image path only dismisses it.
     */
    private NetworkProgressDialog progressDialog;
    /**
     * Reply body for success and error results. It is rebuilt on each bridge call so a "msg" put
     * by an earlier request is not sent with the next reply.
     */
    private JSONObject jsonObject = new JSONObject();

    @JavascriptInterface(module = "CunpartnerShare")
    public void startShare(final JSONObject param, WVCallBackContext callBackContext) {
        // A missing key makes fastjson's getString return null, which the isBlank defaults below
        // absorb for every field except imageUrl, pageUrl and itemId.
        jsonObject = new JSONObject();
        this.callBackContext = callBackContext;
        imageUrl = param.getString("imageUrl");
        taopasswordPicUrl = param.getString("taopasswordPicUrl");
        bizId = param.getString("bizId");
        title = param.getString("title");
        expireDays = param.getString("expireDays");
        scene = param.getString("scene");
        pageUrl = param.getString("pageUrl");
        itemId = param.getString("itemId");
        // This path defaults bizId to "common", while taopasswordShare defaults it to "cuntao".
        if (StringUtil.isBlank(bizId)){
            bizId = "common";
        }
        if (StringUtil.isBlank(title)){
            title = "发现一些好的商品";
        }
        if (StringUtil.isBlank(expireDays)){
            expireDays = "10";
        }
        if (StringUtil.isBlank(taopasswordPicUrl)){
            taopasswordPicUrl = "";
        }
        if (StringUtil.isBlank(scene)){
            scene = "cunpartner_productItem";
        }
        // Mode 0 shows the full sheet straight away. With a blank imageUrl no sheet appears and
        // the page gets an error reply at once.
        if (StringUtil.isNotBlank(imageUrl)) {
            taoPasswordResultType = 0;
            showShareDialog(mContext);
        } else {
            if (this.callBackContext != null) {
                jsonObject.put("msg", "图片链接为空");
                this.callBackContext.error(jsonObject.toString());
                this.callBackContext = null;
            }
        }
    }

    /**
     * Mode 1 generates the password first, and only after a successful request does it show a
     * reduced sheet whose app buttons merely open the chosen app.
     */
    @JavascriptInterface(module = "CunpartnerShare")
    public void taopasswordShare(final JSONObject param, WVCallBackContext callBackContext) {
        jsonObject = new JSONObject();
        this.callBackContext = callBackContext;
        imageUrl = param.getString("imageUrl");
        taopasswordPicUrl = param.getString("taopasswordPicUrl");
        bizId = param.getString("bizId");
        itemShare = param.getString("itemShare");
        title = param.getString("title");
        expireDays = param.getString("expireDays");
        scene = param.getString("scene");
        pageUrl = param.getString("pageUrl");
        itemId = param.getString("itemId");
        if (StringUtil.isBlank(bizId)){
            bizId = "cuntao";
        }
        if (StringUtil.isBlank(title)){
            title = "发现一些好的商品";
        }
        if (StringUtil.isBlank(expireDays)){
            expireDays = "10";
        }
        if (StringUtil.isBlank(taopasswordPicUrl)){
            taopasswordPicUrl = "";
        }
        if (StringUtil.isBlank(scene)){
            scene = "cunpartner_productItem";
        }
        // Set before the request so that the success callbacks and showShareDialog see mode 1 and
        // hide the download and link-password buttons.
        taoPasswordResultType = 1;
        // A blank value or "true" requests an item password, and "false" requests a page-link
        // password. Any other value, such as "yes", starts neither request, so nothing replies
        // from here.
        if (StringUtil.isBlank(itemShare) || "true".equals(itemShare)) {
            shareGoodByTaoPassword();
        } else if (StringUtil.isNotBlank(itemShare) && "false".equals(itemShare)) {
            shareUrlByTaoPassword();
        }

    }

    /**
     * Inflates a fresh sheet on every call, registers this plugin for its buttons and chooses
     * button visibility from taoPasswordResultType.
     */
    public void showShareDialog(final Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.home_share_dialog_view, null);
        view.findViewById(R.id.cun_partner_share_wx_action).setOnClickListener(this);
        view.findViewById(R.id.cun_partner_share_tencent_action).setOnClickListener(this);
        view.findViewById(R.id.share_dialog_close_img).setOnClickListener(this);
        if (taoPasswordResultType == 0) {
            // The link-password button appears only when there is a pageUrl to turn into a
            // password.
            if (StringUtil.isBlank(pageUrl)) {
                view.findViewById(R.id.cun_partner_share_tao_password_action).setVisibility(View.GONE);
            }else{
                view.findViewById(R.id.cun_partner_share_tao_password_action).setVisibility(View.VISIBLE);
                view.findViewById(R.id.cun_partner_share_tao_password_action).setOnClickListener(this);
            }
            if (StringUtil.isBlank(imageUrl)) {
                view.findViewById(R.id.cun_partner_download_action).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.cun_partner_download_action).setVisibility(View.VISIBLE);
                view.findViewById(R.id.cun_partner_download_action).setOnClickListener(this);
            }
        } else if (taoPasswordResultType == 1) {
            view.findViewById(R.id.cun_partner_download_action).setVisibility(View.GONE);
            view.findViewById(R.id.cun_partner_share_tao_password_action).setVisibility(View.GONE);
        }
        bottomPushDialog = new BottomPushDialog(view);
        // The sheet needs the activity's content view as its anchor, so a non-Activity context
        // gets an error reply instead. An Activity whose content view is null shows nothing and
        // sends no reply.
        if (context instanceof Activity) {
            View parentView = ((Activity) context).findViewById(android.R.id.content);
            if (null != parentView) {
                bottomPushDialog.show(parentView);
            }
        } else {
            if (callBackContext != null) {
                jsonObject.put("msg", "分享失败,未知错误");
                callBackContext.error(jsonObject.toString());
                callBackContext = null;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // In mode 0 the app buttons go through shareDMUrlAction(true), which may also request a
        // password and download images before opening the app. In mode 1 they only open the app.
        if (view.getId() == R.id.cun_partner_share_wx_action) {//微信分享
            downloadImgResultType = 0;
            if (taoPasswordResultType == 0) {
                shareDMUrlAction(true);
            } else if (taoPasswordResultType == 1) {
                OpenAppUtil.openWeiXin(mContext);
            }
        } else if (view.getId() == R.id.cun_partner_share_tencent_action) {//qq分享
            downloadImgResultType = 1;
            if (taoPasswordResultType == 0) {
                shareDMUrlAction(true);
            } else if (taoPasswordResultType == 1) {
                OpenAppUtil.openQQ(mContext);
            }
        } else if (view.getId() == R.id.cun_partner_download_action) {//保存图片
            downloadImgResultType = 2;
            shareDMUrlAction(false);
            HomeTraceUtil.widgetUsed("Page_Cun_Partner_Home", "CunpartnerPageShare_Save", null);
        } else if (view.getId() == R.id.cun_partner_share_tao_password_action) {
            shareUrlByTaoPassword();
            return;
        } else if (view.getId() == R.id.share_dialog_close_img) {
            if (bottomPushDialog != null) {
                bottomPushDialog.dismiss();
            }
            return;
        }
        // The app and save buttons close the sheet immediately, while the download continues and
        // reports through its callbacks.
        if (bottomPushDialog != null) {
            bottomPushDialog.dismiss();
        }
    }

    /**
     * Requests a password for pageUrl with type "other". On success it copies the password to the
     * clipboard, shows a toast and, in mode 1, opens the sheet before sending a success reply.
     */
    public void shareUrlByTaoPassword() {
        if (StringUtil.isBlank(pageUrl)) {
            if (callBackContext != null) {
                jsonObject.put("msg", "pageUrl为空");
                callBackContext.error(jsonObject.toString());
                callBackContext = null;
            }
            return;
        }
        HomeTraceUtil.widgetUsed("Page_Cun_Partner_Home", "CunpartnerPageShare_CopyTaoPassword", null);
        HomeTraceUtil.widgetUsed("Page_Cun_Partner_Home", "CunpartnerPageShare", null);
        SharePasswordModel.shareUrlPassword(pageUrl, "other", title, bizId, taopasswordPicUrl, new SharePasswordModel.ShareCallback() {
            @Override
            public void onSuccess(String tbPassword) {
                CommonUtil.copyToClipboard(mContext, tbPassword);
                Toast.makeText(mContext, "已将淘口令复制到剪贴板，赶快去分享吧~", Toast.LENGTH_SHORT).show();
                if (taoPasswordResultType == 1) {
                    showShareDialog(mContext);
                }
                // When reached from an app button in mode 0, this runs alongside the image
                // download. Whichever callback runs first answers the page, and the other finds
                // callBackContext null.
                if (callBackContext != null) {
                    WvApiPluginUtil.packSuccessResult(jsonObject, callBackContext);
                    callBackContext = null;
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callBackContext != null) {
                    jsonObject.put("msg", errorMsg);
                    callBackContext.error(jsonObject.toString());
                    callBackContext = null;
                }
                Toast.makeText(mContext, "网络错误，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 商品淘口令分享
     */
    public void shareGoodByTaoPassword() {
        // Both trace events are recorded before the account check, so they are logged even when
        // the request is never sent.
        HomeTraceUtil.widgetUsed("Page_Cun_Partner_Home", "CunpartnerPageShare_CopyTaoPassword", null);
        HomeTraceUtil.widgetUsed("Page_Cun_Partner_Home", "CunpartnerProcutItemShare", null);
        AccountProfile accountProfile = BundlePlatform.getService(AccountCAService.class).getUserProfile();
        // Without a profile or partner user id the method returns silently, with no page reply and
        // no sheet.
        if (accountProfile == null || StringUtil.isBlank(accountProfile.getPartnerUserId())) {
            return;
        }
        // The partner user id and expireDays are parsed here, so a non-numeric value throws
        // NumberFormatException before any request is made.
        SharePasswordModel.shareGoodPassword(Long.parseLong(accountProfile.getPartnerUserId()), itemId,
            title, taopasswordPicUrl, scene, Integer.parseInt(expireDays), bizId, new SharePasswordModel.ShareCallback() {
                @Override
                public void onSuccess(String tbPassword) {
                    // Replying before the sheet opens means later clicks on its app buttons in
                    // mode 1 only open the app and never reply again.
                    if (callBackContext != null) {
                        WvApiPluginUtil.packSuccessResult(jsonObject, callBackContext);
                        callBackContext = null;
                    }
                    CommonUtil.copyToClipboard(mContext, tbPassword);
                    Toast.makeText(mContext, "已将该商品淘口令复制到剪贴板，赶快去分享吧~", Toast.LENGTH_SHORT).show();
                    showShareDialog(mContext);
                    HomeTraceUtil.traceSuccess("CUN_PARTNER_SHARE", "TaoPasswordProductItemShare");
                }

                @Override
                public void onFailure(String errorMsg) {
                    if (callBackContext != null) {
                        jsonObject.put("msg", errorMsg);
                        callBackContext.error(jsonObject.toString());
                        callBackContext = null;
                    }
                    Toast.makeText(mContext, "网络错误，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    // The same errorMsg is passed for all three detail arguments of the failure
                    // trace.
                    HomeTraceUtil.traceFail("CUN_PARTNER_SHARE", "TaoPasswordProductItemShare", errorMsg, errorMsg, errorMsg);
                }
            });
    }

    /**
     * needJump is true for the app buttons and false for saving; downloadImgResultType, set by
     * onClick, decides what happens after the download.
     */
    public void shareDMUrlAction(boolean needJump) {
        //点击分享按钮：淘口令跳转类型为0时执行生成淘口令流程
        if (needJump && taoPasswordResultType == 0 && StringUtil.isNotBlank(pageUrl)) {
            shareUrlByTaoPassword();
        }
        //判空
        if (StringUtil.isBlank(imageUrl) && needJump) {
            //如果没有图片，直接跳转分享界面
            if (downloadImgResultType == 0) {
                OpenAppUtil.openWeiXin(mContext);
            } else if (downloadImgResultType == 1) {
                OpenAppUtil.openQQ(mContext);
            }
            return;
        }
        // For example, "a.jpg,b.jpg" splits into two URLs, and the progress title then reads 1/2
        // and 2/2 because the zero-based currentIndex is shifted by one.
        if (imageUrl.contains(",")) {
            String[] pictureUrls = imageUrl.split(",");
            DownloadImageUrlsHelper.getInstance().downloadImageUrls(mContext, pictureUrls, new DownloadImageUrlsHelper.OnDownloadProgressCallback() {
                @Override
                public void onDownloadComplete(int successCount, int failureCount, int total) {
                    // The page is answered before the activity check, so it still gets a reply
                    // when the activity is closing.
                    if (callBackContext != null) {
                        WvApiPluginUtil.packSuccessResult(jsonObject, callBackContext);
                        callBackContext = null;
                    }
                    // Once the activity is null or finishing, the dialog and app-launch steps are
                    // skipped.
                    if (mContext == null || mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                        return;
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Reports only successCount. Failed images show up only as a lower count, and
                    // saving (type 2) ends with this toast and no album prompt.
                    Toast.makeText(BundlePlatform.getContext(), String.format("已成功下载%s张图片到" + DownloadImgUtil.DOWNLOAD_PICTURE_PATH + "目录中", successCount), Toast.LENGTH_SHORT).show();
                    if (downloadImgResultType == 0) {
                        OpenAppUtil.openWeiXin(mContext);
                    } else if (downloadImgResultType == 1) {
                        OpenAppUtil.openQQ(mContext);
                    }
                }

                @Override
                public void onDownloading(int currentIndex, int num, String msg) {
                    if (mContext == null || mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                        return;
                    }
                    if (progressDialog == null) {
                        // The progress dialog is created on the first callback and updated in
                        // place afterwards.
                        progressDialog = UIHelper.showProDialog(mContext, String.format("正在下载%s/%s", currentIndex + 1, num), msg, null);
                    } else {
                        progressDialog.setTitle(String.format("正在下载%s/%s", currentIndex + 1, num));
                        progressDialog.setMessage(msg);
                    }
                    progressDialog.show();
                }

                @Override
                public void onDownloadFailure(String msg) {
                    if (callBackContext != null) {
                        jsonObject.put("msg", msg);
                        callBackContext.error(jsonObject.toString());
                        callBackContext = null;
                    }
                    // The toast uses the platform context and comes before the activity check, so
                    // the user sees the failure even if the activity is closing.
                    Toast.makeText(BundlePlatform.getContext(), msg, Toast.LENGTH_SHORT).show();
                    if (mContext == null || mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                        return;
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
            return;
        }
        // A single URL goes through DownloadImgUtil, whose success callback receives the saved
        // file path.
        DownloadImgUtil.downloadImgToFile(mContext, imageUrl, new DownloadImgUtil.DownloadToFileCallback() {
            @Override
            public void onDownloadSuccess(String filePath) {
                if (callBackContext != null) {
                    WvApiPluginUtil.packSuccessResult(jsonObject, callBackContext);
                    callBackContext = null;
                }
                // If the activity is gone, the user is still told where the file went, using the
                // platform context, and the method stops there.
                if (mContext == null || mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    Toast.makeText(BundlePlatform.getContext(), String.format("已下载图片到%s", filePath), Toast.LENGTH_LONG).show();
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Set to null so the next download creates a new progress dialog instead of
                    // reusing a dismissed one.
                    progressDialog = null;
                }
                if (downloadImgResultType == 0) {
                    Toast.makeText(mContext, String.format("已下载图片到%s", filePath), Toast.LENGTH_LONG).show();
                    OpenAppUtil.openWeiXin(mContext);
                } else if (downloadImgResultType == 1) {
                    Toast.makeText(mContext, String.format("已下载图片到%s", filePath), Toast.LENGTH_LONG).show();
                    OpenAppUtil.openQQ(mContext);
                } else if (downloadImgResultType == 2) {
                    if (mContext == null || mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                        Toast.makeText(BundlePlatform.getContext(), String.format("已下载图片到%s", filePath), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Saving ends with a confirm dialog. Its right button opens the file in the
                    // album through OpenAppUtil, and its left button only closes it.
                    final CunPartnerDialog.Builder builder = new CunPartnerDialog.Builder();
                    builder.setTitle("下载完成")
                        .setContent(String.format("已保存图片到%s是否在相册中打开该图片？", filePath))
                        .setLeftButtonText("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        }).setRightButtonText("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OpenAppUtil.openImgInAlbum(mContext, filePath);
                        }
                    });
                    CunPartnerDialog dialog = builder.build();
                    dialog.show((Activity) mContext);
                }
            }

            @Override
            public void onDownloadFailure(String msg) {
                if (callBackContext != null) {
                    jsonObject.put("msg", msg);
                    callBackContext.error(jsonObject.toString());
                    callBackContext = null;
                }
                // The user sees a fixed network message, while the detailed msg goes to the page
                // in the error reply.
                Toast.makeText(BundlePlatform.getContext(), "下载图片失败,请检查网络后重试", Toast.LENGTH_LONG).show();
                if (mContext == null || mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            @Override
            public void onDownloading(String msg) {
                if (mContext == null || mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = UIHelper.showProDialog(mContext, "正在下载", msg, null);
                } else {
                    // Shows the dialog again if it was dismissed since it was created.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    progressDialog.setMessage(msg);
                }
            }
        });
    }

    /**
     * Dropping the pending callback makes any later password or download callback skip its page
     * reply.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callBackContext != null) {
            callBackContext = null;
        }
    }
}
