/*
 * Share helpers: they check and launch installed apps, encode text into a QR bitmap, shrink a
 * bitmap to PNG bytes, and route a saved image file to a channel handler by numeric share type.
 * They also build single and multiple image send intents, using content URIs on API 24 and above
 * and file URIs below. shareImgByWeexPopupDialog runs the password-creation flow: on success it
 * shows a popup, and on failure or on older systems it falls back to ShareImgActivity. The view
 * intents go through startOtherActivity, which checks that some activity can handle the intent
 * before starting it.
 */
package com.taobao.cun.bundle.share.uitl;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.util.CommonUtils;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.cunweex.CunWeexService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.ShareService;
import com.taobao.cun.bundle.share.activity.ShareImgActivity;
import com.taobao.cun.bundle.share.event.ShareResultEvent;
import com.taobao.cun.bundle.share.handler.CunQQShareHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatMomentShareHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatShareHandler;
import com.taobao.cun.bundle.share.model.CShareNormalModel;
import com.taobao.cun.bundle.share.sharepassword.SharePasswordModel;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.share.taopassword.ALPassWordSDKManager;
import com.taobao.share.taopassword.busniess.callback.ALCreateCallBack;
import com.taobao.share.taopassword.busniess.model.ALCreatePassWordModel;
import com.taobao.share.taopassword.busniess.model.ALPassWordContentModel;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CunShareUtil {

	private static final String SHARE_CONFIG_TENCENT = "tencentShareConfig";
	private static final String CONFIG_SWITCH_NAME = "shareBasicConfig";
	private static final String SHARE_CONFIG_NAME = "tmall_shareIcon_list";

	private   static final String DDING_PKG = "com.alibaba.android.rimet";
	public static final String QQ_PKG = "com.tencent.mobileqq";
	public static final String WEIXIN_PKG = "com.tencent.mm";

	/**
	 * 判断软件是否安装
	 */
	public static boolean isPkgInstalled(Context context, String inputPackageName) {

		// Returns true only when getPackageInfo finds the package; a null context or a
		// NameNotFoundException both give false.
		PackageInfo packageInfo = null;
		try {
			if (context != null) {
				PackageManager packageManager = context.getPackageManager();
				packageInfo = packageManager.getPackageInfo(inputPackageName, 0);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 启动app
	 */
	public static void startApp(Context mContext, String pkg){
		// getLaunchIntentForPackage gives null for an app that is not installed or has no
		// launchable activity, so callers check isPkgInstalled first.
		Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(pkg);
		mContext.startActivity(intent);
	}


	/**
	 * 返回二维码图片
	 */
	public static Bitmap toBitmap(Context context, String url) {
		// Null or whitespace-only text, or a null context, gives null.
		if (url == null || url.trim().length() == 0 || context == null) {
			return null;
		}

		long start = System.currentTimeMillis();
		// 250 dp becomes device pixels, e.g. 750 px at 3x density.
		int QR_WIDTH = UIHelper.dip2px(context, 250);
		int QR_HEIGHT = UIHelper.dip2px(context, 250);
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// Level H is ZXing's highest error correction, which tolerates the most damage, and margin
		// 0 removes the quiet zone so the modules reach the bitmap edges.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 0);
		QRCodeWriter writer = new QRCodeWriter();
		try {
			// 把输入的文本转为二维码
			BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);

			int width = matrix.getWidth();
			int height = matrix.getHeight();

			// 二维矩阵转为一维像素数组
			int[] pixels = new int[width * height];

			int Color = -1;
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Set modules become opaque black and the rest opaque white.
					if (matrix.get(x, y)) {
						Color = 0xff000000;
					} else {
						Color = 0xffffffff;
					}
					pixels[y * width + x] = Color;
				}
			}

			// RGB_565 is enough for pure black and white with no alpha, and uses half the memory
			// of ARGB_8888.
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			long end = System.currentTimeMillis();
			Logger.e("TestTime" ,"time = "+ (end - start));
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}


	/***
	 * 把bitmap转换成Byte数组
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		// Always resizes to exactly 120x120, so non-square images are stretched; after this line
		// bmp refers to the scaled result, which is what needRecycle recycles.
		bmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 分享图片
	 */
	public static void startAppShare(Activity activity, int shareType, File file, String uuid) {
			// Types 2, 4 and 1 each log a widget event, hand the file to their handler and post a
			// success ShareResultEvent as soon as the handler call returns, without waiting for
			// the target app's result.
			if (shareType == 2) {
			ShareUtUtil.widgetUsed("WXQrcodeShare");

			CunWeChatShareHandler.shareImg(activity, file);
			EventBus.getDefault().post(new ShareResultEvent(2, uuid, true));
		} else if (shareType == 4) {
			ShareUtUtil.widgetUsed("WXMomentQrcodeShare");

			CunWeChatMomentShareHandler.shareImg(activity, file);
			EventBus.getDefault().post(new ShareResultEvent(4, uuid, true));
		}else if (shareType == 1) {
			ShareUtUtil.widgetUsed("QQQrcodeShare");
			CunQQShareHandler.shareImg(activity, file);
			EventBus.getDefault().post(new ShareResultEvent(1, uuid, true));
		} else if (shareType == 64) {
			UIHelper.showLongToastAtCenter(activity, "二维码已保存到" + file.getPath() + "路径，打开相册即可查看");
			openImgInAlbum(activity, file.getPath());
		} else {
			// Any other type only shows a toast, and only for a file with a non-blank path.
			if (file != null && StringUtil.isNotBlank(file.getPath())) {
				UIHelper.showLongToastAtCenter(activity, "图片已保存到" + file.getPath() + "路径，打开相册即可查看");
			}
		}
	}

	/**
	 *
	 * 启动分享图片的跳转页面
	 *
	 * @param context
	 * @param shareIntent   分享Intent
	 * @param saveDir       保存位置
	 */
	public static void startShareImg(Context context, Intent shareIntent, File saveDir) {

		// The method does nothing when the file does not exist on disk.
		if (context == null || shareIntent == null || saveDir == null || !saveDir.exists())
			return;

		shareIntent.setType("image/*");
		shareIntent.setAction(Intent.ACTION_SEND);
		Uri fileUrl;
		// From API 24, file URIs in intents are rejected, so a FileProvider content URI is used;
		// its authority is the package name plus ".provider", which has to match the provider the
		// app declares.
		if (Build.VERSION.SDK_INT >= 24) {
			fileUrl = FileProvider.getUriForFile(context,context.getPackageName() + ".provider", saveDir);
		} else {
			fileUrl = Uri.fromFile(saveDir);
		}
		shareIntent.putExtra(Intent.EXTRA_STREAM, fileUrl);
		// The intent is started as given, with no chooser, unlike the path-based overload.
		context.startActivity(shareIntent);

	}

	/**
	 * No null checks: the context and path must be non-null.
	 */
	public static void startShareSystemImg(Context context,String path){
		Intent intent01 = new Intent(Intent.ACTION_SEND);
		intent01.setType("image/*");
		File file = new File(path);
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(context,context.getPackageName() + ".provider",file);
		}else{
			uri = Uri.fromFile(file);
		}
		intent01.putExtra(Intent.EXTRA_STREAM,uri);
		context.startActivity(Intent.createChooser(intent01, "请选择"));
	}

	/**
	 * 启动分享图片的跳转页面
	 * @param context
	 * @param shareIntent   分享Intent
	 */
	public static void startShareSystemImg(Context context, Intent shareIntent, List<File> list) {

		// A null or empty list returns without starting anything.
		if (context == null || shareIntent == null || list == null || list.size() == 0)
			return;


		ArrayList<Uri> imageUris = new ArrayList<>();
		Uri fileUrl;
		for (File item : list
				) {
			if (Build.VERSION.SDK_INT >= 24) {
				// On API 24 and above, each file is looked up in or added to MediaStore instead of
				// going through FileProvider; a failed insert puts a null URI into the list.
				fileUrl = getImageContentUri(context, item);
			} else {
				fileUrl = Uri.fromFile(item);
			}
			imageUris.add(fileUrl);

		}
		shareIntent.setType("image/*");
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE); // 设置分享行为
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		context.startActivity(Intent.createChooser(shareIntent, "请选择"));

	}

	/**
	 * 启动分享图片的跳转页面
	 * @param shareIntent   分享Intent
	 */
	public static void startShareMutilImg(Context context, Intent shareIntent, List<File> fileList) {

		// Builds the same URI list as startShareSystemImg but starts the caller's intent directly,
		// without a chooser.
		if (context == null || shareIntent == null || fileList== null || fileList.size() == 0)
			return;


		ArrayList<Uri> imageUris = new ArrayList<>();
		Uri fileUrl = null;
		for (File item : fileList
		) {
			if (Build.VERSION.SDK_INT >= 24) {
				fileUrl = getImageContentUri(context, item);
				imageUris.add(fileUrl);
			} else {
				fileUrl = Uri.fromFile(item);
				imageUris.add(fileUrl);
			}


		}
		shareIntent.setType("image/*");
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE); // 设置分享行为
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		context.startActivity(shareIntent);

	}

	public static void shareImgByWeexPopupDialog(Activity mActivity,ShareContent mShareContent,int channel){
		// API 23 and below always skip password creation and open ShareImgActivity with the
		// content and channel.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
		{
			Intent it = new Intent(mActivity, ShareImgActivity.class);
			it.putExtra("shareContent", mShareContent);
			it.putExtra("from_flag", channel);
			mActivity.startActivity(it);
		}else{
			// The config value picks the creator: "mtop", the default, uses SharePasswordModel,
			// and anything else uses ALPassWordSDKManager.
			String taopasswordMode = BundlePlatform.getService(ConfigCenterService.class).getConfig("createTaoPasswordMode",
					"mtop");

			if("mtop".equals(taopasswordMode)){
				// The link priority is longUrl, then shortUrl, then pageUrl; e.g. a blank longUrl
				// and a shortUrl of "s" give "s".
				String url = StringUtil.isBlank(mShareContent.longUrl)
						? (StringUtil.isNotBlank(mShareContent.shortUrl) ? mShareContent.shortUrl : mShareContent.pageUrl)
						: mShareContent.longUrl;
				String pictor = null;
				// The picture priority is taopasswordPicUrl, then a CShareNormalModel's imgUrl,
				// then an empty string.
				if(StringUtil.isNotBlank(mShareContent.taopasswordPicUrl)){
					pictor = mShareContent.taopasswordPicUrl;
				}else if(mShareContent.shareModel !=null && mShareContent.shareModel instanceof CShareNormalModel)
				{
					pictor = ((CShareNormalModel) mShareContent.shareModel).imgUrl;
				}else{
					pictor = "";
				}

				SharePasswordModel.shareUrlPassword(url, "other", mShareContent.title, mShareContent.bizId, pictor, new SharePasswordModel.ShareCallback() {
					@Override
					public void onSuccess(String password, String isLong) {

						BundlePlatform.getService(TraceService.class).widgetUsed("TaoPassword","create_password_success",null);

						// The popup data takes picUrl from taopasswordPicUrl when set; otherwise a
						// normal model's imgUrl fills it, along with that model's title and
						// subtitle.
						JSONObject data = new JSONObject();
						if(StringUtil.isNotBlank(mShareContent.taopasswordPicUrl)){
							data.put("picUrl",mShareContent.taopasswordPicUrl);
						}

						if(mShareContent.shareModel!=null && mShareContent.shareModel instanceof CShareNormalModel){
							data.put("title",((CShareNormalModel) mShareContent.shareModel).title);
							data.put("subtitle",((CShareNormalModel) mShareContent.shareModel).subTitle);
							if(!data.containsKey("picUrl")){
								data.put("picUrl",((CShareNormalModel) mShareContent.shareModel).imgUrl);

							}
						}


						data.put("channel",channel);
						data.put("taoPassword",password);
						data.put("qrcode",ShareUtUtil.getTaoPasswordQrcodeUrl(mShareContent.pageUrl,isLong));
						data.put("targetAppScheme",mShareContent.targetAppScheme);
						Logger.d("taoPassword","createTaoPassword: " + data.toJSONString());
						ShareService share = BundlePlatform.getService(ShareService.class);
						// The password is stored on ShareService before the popup opens.
						share.setLastCreatePassword(password);
						BundlePlatform.getService(CunWeexService.class).showWeexPopupDialog("https://market.m.taobao.com/app/ctm/taopassword/pages/share-popup?wh_weex=true",data.toJSONString());


					}

					@Override
					public void onFailure(String code) {

						ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
						// On failure the clipboard is emptied and the flow falls back to
						// ShareImgActivity with the same extras as the older-system path.
						cm.setText("");

						BundlePlatform.getService(TraceService.class).widgetUsed("TaoPassword","create_password_failed",null);


						Intent it = new Intent(mActivity, ShareImgActivity.class);
						it.putExtra("shareContent", mShareContent);
						it.putExtra("from_flag", channel);
						mActivity.startActivity(it);
					}
				});
			}else{
				String info = StringUtil.isBlank(mShareContent.longUrl)
						? (StringUtil.isNotBlank(mShareContent.shortUrl) ? mShareContent.shortUrl : mShareContent.pageUrl)
						: mShareContent.longUrl;
				ALCreatePassWordModel model = new ALCreatePassWordModel();
				model.bizId = mShareContent.bizId;
				model.title = mShareContent.title;
				model.targetUrl = info ;
				if(StringUtil.isNotBlank(mShareContent.taopasswordPicUrl)){
					model.picUrl = mShareContent.taopasswordPicUrl;
				}else if(mShareContent.shareModel !=null && mShareContent.shareModel instanceof CShareNormalModel)
				{
					model.picUrl = ((CShareNormalModel) mShareContent.shareModel).imgUrl;
				}else{
					model.picUrl="";
				}
				// The SDK path always sends these fixed source, template, pop type and target
				// values with the request.
				model.setSourceType("qrcode");
				model.templateId = "common";
				model.popType = "item";
				model.target = "cuntaoShare";

				ALPassWordSDKManager.getInstance().createPassWord(mActivity, model , new ALCreateCallBack(){

					@Override
					public void onSuccess(Object o) {
						BundlePlatform.getService(TraceService.class).widgetUsed("TaoPassword","create_password_success",null);

						// The callback's result is cast to ALPassWordContentModel; its content is
						// the password text, and its url goes to the QR code helper.
						ALPassWordContentModel model = (ALPassWordContentModel)o;
						JSONObject data = new JSONObject();
						if(StringUtil.isNotBlank(mShareContent.taopasswordPicUrl)){
							data.put("picUrl",mShareContent.taopasswordPicUrl);
						}

						if(mShareContent.shareModel!=null && mShareContent.shareModel instanceof CShareNormalModel){
							data.put("title",((CShareNormalModel) mShareContent.shareModel).title);
							data.put("subtitle",((CShareNormalModel) mShareContent.shareModel).subTitle);
							if(!data.containsKey("picUrl")){
								data.put("picUrl",((CShareNormalModel) mShareContent.shareModel).imgUrl);

							}
						}


						data.put("channel",channel);
						data.put("taoPassword",model.content);
						data.put("qrcode",ShareUtUtil.getTaoPasswordQrcodeUrl(mShareContent.pageUrl,model.url));
						data.put("targetAppScheme",mShareContent.targetAppScheme);
						Logger.d("taoPassword","createTaoPassword: " + data.toJSONString());
						ShareService share = BundlePlatform.getService(ShareService.class);
						share.setLastCreatePassword(model.content);
						BundlePlatform.getService(CunWeexService.class).showWeexPopupDialog("https://market.m.taobao.com/app/ctm/taopassword/pages/share-popup?wh_weex=true",data.toJSONString());


					}

					// Failure handling matches the other branch: clear the clipboard, log the
					// failure, open ShareImgActivity.
					@Override
					public void onFail(String errorCode, String errorMsg) {
						ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
						cm.setText("");

						BundlePlatform.getService(TraceService.class).widgetUsed("TaoPassword","create_password_failed",null);


						Intent it = new Intent(mActivity, ShareImgActivity.class);
						it.putExtra("shareContent", mShareContent);
						it.putExtra("from_flag", channel);
						mActivity.startActivity(it);
					}
				});
			}



		}
	}





	/**
	 * 打开相册中的图片
	 *
	 * @param context
	 * @param path
	 */
	public  static void openImgInAlbum(Context context, String path) {

		try {

			// From API 24 a FileProvider URI is used with a read grant so the viewer app can open
			// it, while older systems get a file URI with an explicit image type.
			if (Build.VERSION.SDK_INT >= 24) {
				Uri uri = FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName() + ".provider", new File(path)) ;
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startOtherActivity(context, intent);

			} else {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startOtherActivity(context, intent);

			}


		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "打开相册失败,请手动打开相册", Toast.LENGTH_SHORT).show();
		}
	}


	private static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		// Looks up an existing MediaStore row whose DATA column equals the absolute path.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		Uri uri = null;
		if (cursor != null) {
			// A matching row gives a content URI ending in its id, e.g. id 42 gives
			// ".../images/media/42".
			if (cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				Uri baseUri = Uri.parse("content://media/external/images/media");
				uri = Uri.withAppendedPath(baseUri, "" + id);
			}
			// The cursor is closed whether or not a row was found.
			cursor.close();
		}
		// When no row exists, one is inserted holding only the path, and its URI is returned; this
		// can be null if the insert fails.
		if (uri == null) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			uri = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return uri;
	}


	/*
	 * Intent相关的工具类
	 */
	public static boolean canOpenWith(Context context, Intent intent) {
		return canOpenWith(context, intent, 0);
	}

	/**
	 * Returns true when more than minCount activities can handle the intent; the default of 0
	 * means at least one.
	 */
	public static boolean canOpenWith(Context context, Intent intent, int minCount) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		return list.size() > minCount;
	}

	/**
	 * 尝试启动intent，当找不到能执行的application时，对用户进行提示。
	 *
	 * @param context
	 * @param intent
	 */
	public static void startOtherActivity(Context context, Intent intent) {
		startOtherActivity(context, intent, "没找到可以使用的应用");
	}

	public static void startOtherActivity(Context context, Intent intent, String notCanOpenTips) {
		if (canOpenWith(context, intent)) {
			// A non-Activity context can only start an activity with NEW_TASK set.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			CommonUtils.mergeContextParameter(intent, context);
			context.startActivity(intent);
		} else {
			// When nothing can handle the intent, a long toast shows the tip instead of the start
			// throwing.
			Toast.makeText(context, notCanOpenTips, Toast.LENGTH_LONG).show();
		}
	}

}
