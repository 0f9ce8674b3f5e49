/*
 * Shows the signed-in user's station QR code with avatar and name, and lets the user save or share
 * it. onCreate binds the views and calls loadData, which checks login, the station and the
 * profile, stores the station id and starts generateQrcode. generateQrcode encodes the configured
 * URL plus the station id on a background thread and posts the bitmap back to the UI thread.
 * onClick sets actionType before branching: save goes to makeQrcode, which renders the top card
 * plus a caption band into a JPEG, and share goes to shareQrcode, which builds a ShareContent
 * around the same URL.
 */
package com.alibaba.cun.assistant.module.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.tools.CommonUtil;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alipay.ma.encode.InputParameters.Gen0InputParameters;
import com.alipay.ma.encode.api.MaEncodeAPI;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.storage.IExFileStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.bundle.foundation.storage.callback.StorageServiceResultCallback;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.ShareService;
import com.taobao.cun.bundle.share.model.CShareNormalModel;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.ui.CircleImageView;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

@TrackAnnotation(pageName = "Page_Cun_Partner_Personal_QrCode", spm = "9043650")
public class MyQrcodeActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Card area captured into the saved image; its measured width and height size the output
	 * bitmap, so it must already be laid out when a save runs.
	 */
	private LinearLayout topContentView;

	private CircleImageView userIconView;
	private TextView userNameView;
	private ImageView qrcodeView;

	private TextView saveToPhoneView;
	private TextView shareQrcode;

	private CommonAccountService accountService;
	private AccountCAService accountCAService;

	/**
	 * 0 for save, 1 for share; written by onClick and read in makeQrcode, including later inside
	 * the asynchronous storage callback.
	 */
	private int actionType;

	/**
	 * Fallback base URL for the config key CunpartnerMyQrcode; it ends in a stationId= parameter,
	 * so the station id is appended directly, followed by &source=1.
	 */
	private static final String DEFAULT_QRCODE_URL = "https://share.example/app/ctm/share-middle-page/pages/index?wh_weex=true&sceneId=f8b20757c66843e698fdc8fca66dde38&stationId=";
	/**
	 * Stays empty until loadData finds a station; both URL builders append it as is.
	 */
	private String stationId = "";

	/**
	 * Encodes text into a QR bitmap whose size parameter is 150dp converted to pixels for this
	 * context; generateQrcode skips a null result.
	 */
	private static Bitmap toBitmap(Context context, String text) {
		Gen0InputParameters parameters = new Gen0InputParameters(
				UIHelper.dip2px(context, 150), text);
		return MaEncodeAPI.encodeMa2(parameters);
	}

	private View.OnClickListener saveToPhoneClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the AppCompat no-action-bar style applies when
		// the window is created.
		setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_myqrcode_activity);
		// Both services are looked up before loadData, which depends on them.
		accountCAService = BundlePlatform
				.getService(AccountCAService.class);
		accountService = BundlePlatform
				.getService(CommonAccountService.class);

		//left back
		Drawable leftDrawable = getResources().getDrawable(R.drawable.work_base_profile_back);
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth() - UIHelper.dip2px(this, 10),
				leftDrawable.getMinimumHeight() - UIHelper.dip2px(this, 16));

		userIconView = (CircleImageView) findViewById(R.id.profile_myqrcode_user_icon);
		userNameView = (TextView) findViewById(R.id.profile_myqrcode_user_name);

		saveToPhoneView = (TextView) findViewById(R.id.profile_save_to_phone);
		shareQrcode = (TextView) findViewById(R.id.profile_share_qrcode);

		// The activity itself is the listener; onClick tells the two buttons apart by view
		// identity.
		saveToPhoneView.setOnClickListener(this);
		shareQrcode.setOnClickListener(this);

		topContentView = (LinearLayout) findViewById(R.id.profile_myqrcode_top_content);
		qrcodeView = (ImageView) findViewById(R.id.profile_myqrcode_pic);
		// Runs last because it writes into the views found above.
		loadData();
	}

	public void loadData() {
		// Each failed check shows a toast, disables the save button and returns, leaving the QR
		// image empty.
		if (!accountService.isLogin() || null == accountCAService) {
			UIHelper.showLongToastAtCenter(this, "未登录");
			saveToPhoneView.setClickable(false);
			return;
		}

		// A station whose id is blank counts the same as no station.
		if (accountCAService.getStation() == null
				|| !StringUtil.isNotBlank(accountCAService.getStation().id)) {
			UIHelper.showLongToastAtCenter(this, "未获取到村站信息");
			saveToPhoneView.setClickable(false);
			return;
		}

		stationId = accountCAService.getStation().id;
		// Started as soon as the station id is known, so the QR code still appears even when the
		// profile lookup below fails.
		generateQrcode();

		AccountProfile accountProfile = accountCAService.getUserProfile();
		if (null == accountProfile) {
			UIHelper.showLongToastAtCenter(this, "未获取到个人信息");
			saveToPhoneView.setClickable(false);
			return;
		}

		if (StringUtil.isNotBlank(accountProfile.avatarUrl)) {
			userIconView.setImageUrl(accountProfile.avatarUrl);
		}
		// Station name wins over user name; only this branch forces the name view visible, so the
		// userName branch relies on the layout's visibility.
		if (null != accountProfile.station && StringUtil.isNotBlank(accountProfile.station.name)) {
			userNameView.setVisibility(View.VISIBLE);
			userNameView.setText(accountProfile.station.name);
		} else {
			if (StringUtil.isNotBlank(accountProfile.userName)) {
				userNameView.setText(accountProfile.userName);
			}
		}
		// Save is clickable only after login, station and profile checks all pass.
		saveToPhoneView.setClickable(true);
	}

	public void initView() {

		AccountProfile user = BundlePlatform
				.getService(AccountCAService.class).getUserProfile();

		if (null == user) {
			return;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void generateQrcode() {
		// Config lookup and encoding run off the main thread; the bitmap is handed back via
		// runOnUiThread because views may only be touched on the UI thread. Any exception is
		// logged and leaves the image view unchanged.
		ThreadPool.runonBackgroundThread(new Runnable() {
			public void run() {
				try {
					// Base URL from config, or the default, plus stationId plus &source=1; with
					// station id 123 the URL ends in stationId=123&source=1.
					String url = BundlePlatform
							.getService(ConfigCenterService.class)
							.getConfig("CunpartnerMyQrcode", DEFAULT_QRCODE_URL)
							+ stationId + "&source=1";
					final Bitmap qrcode = toBitmap(MyQrcodeActivity.this, url);

					if (qrcode != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								qrcodeView.setImageBitmap(qrcode);
							}
						});
					}
				} catch (Exception e) {
					Logger.e("TAG", "load Exception", e);
				}
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		RouterAnimHelper.closeAnim(this);
	}

	@Override
	public void onClick(View view) {
		// Clicks from any other view are ignored.
		if (view == saveToPhoneView) {
			actionType = 0;
			makeQrcode();
		} else if (view == shareQrcode) {
			actionType = 1;
			shareQrcode();
		}
	}

	/**
	 * 分享二维码
	 */
	private void shareQrcode() {
		HomeTraceUtil.widgetUsed("ShareMyQrCode", null);
		// Same URL as the QR image, read fresh from config; if loadData bailed out, stationId is
		// empty and the URL ends in stationId=&source=1.
		final String url = BundlePlatform
				.getService(ConfigCenterService.class)
				.getConfig("CunpartnerMyQrcode", DEFAULT_QRCODE_URL)
				+ stationId + "&source=1";
		AccountProfile accountProfile = BundlePlatform
				.getService(AccountCAService.class).getUserProfile();
		ShareService shareService = BundlePlatform.getService(ShareService.class);
		ShareContent shareContent = new ShareContent();
		shareContent.title="让亲朋好友扫码 共享天猫掌柜服务";
		HashMap<String,Object> params=new HashMap<>();
		params.put("targetAppScheme","taobao");
		params.put("targetUrl",url);
		shareContent.requestParams=params;
		shareContent.targetAppScheme="taobao";
		shareContent.content="让亲朋好友扫码 共享天猫掌柜服务";
		shareContent.pageUrl = url;
		shareContent.channel=159;
		CShareNormalModel shareNormalModel=new CShareNormalModel();
		// Image URLs and titles are filled only when there is an avatar and a station; otherwise
		// the model carries just the extra text. subTitle falls back to userName when the station
		// name is blank.
		if (accountProfile != null && StringUtil.isNotBlank(accountProfile.avatarUrl)) {
			if (accountProfile.station != null) {
				shareNormalModel.imgUrl = accountProfile.avatarUrl;
				shareContent.imgUrl=accountProfile.avatarUrl;
				shareContent.taopasswordPicUrl=accountProfile.avatarUrl;
				shareNormalModel.title=accountProfile.station.name;
				if (StringUtil.isNotBlank(accountProfile.station.name)) {
					shareNormalModel.subTitle = accountProfile.station.name;
				}else{
					shareNormalModel.subTitle = accountProfile.userName;
				}
			}
		}
		shareNormalModel.extra="让亲朋好友扫码 共享天猫掌柜服务";
		shareContent.shareModel=shareNormalModel;
		shareContent.bizId="common";
		shareContent.expireDays="10";
		shareService.startShare(this,shareContent,null);
	}

	/**
	 * Draws the card into a JPEG in the public pictures directory, then opens it in the album when
	 * actionType is 0, or hands it to the image share helper otherwise.
	 */
	public void makeQrcode() {
		if (actionType == 0) {
			HomeTraceUtil.widgetUsed("SaveQrCode", null);
		}
		final StorageService storageService = BundlePlatform
				.getService(StorageService.class);

		StorageOption option = new StorageOption();
		// Requests a user-visible storage location so the saved picture shows up for the user.
		option.userVisible = true;

		final IExFileStorage exFileStorage = storageService
				.createExFileStorage(option);

		exFileStorage.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES,
				new StorageServiceResultCallback<String>() {
					@Override
					public void onStorageServiceSuccess(
							@NonNull String resultInfo) {
						// A blank directory path is handled like a storage failure.
						if (StringUtil.isNotBlank(resultInfo)) {
							// The caption view is never attached to a window, so it gets layout
							// params and an explicit layout() call to give it a size before it is
							// drawn.
							TextView descView = new TextView(getBaseContext());
							descView.setLayoutParams(new LinearLayout.LayoutParams(
											topContentView.getWidth(),
											UIHelper.dip2px(getBaseContext(), 78)));
							descView.setBackgroundResource(R.drawable.home_myqrcode_round_rect_bottom);
							descView.layout(
									0,
									0,
									topContentView.getWidth(),
									UIHelper.dip2px(getBaseContext(), 78));
							descView.setText("让亲朋好友扫码，共享天猫掌柜服务");
							descView.setTextColor(getResources().getColor(R.color.white));
							descView.setTextSize(15);
							descView.setPadding(0, UIHelper.dip2px(getBaseContext(), 22), 0, 0);
							descView.setGravity(Gravity.CENTER);

							// Height is the card plus the 78dp caption band; a 900x1200 px card at
							// density 3 gives a 900x1434 px bitmap.
							Bitmap bitmap = Bitmap.createBitmap(topContentView.getWidth(), topContentView.getHeight()
									+ UIHelper.dip2px(getBaseContext(), 78)
									, Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(bitmap);

							// save/restore keeps each draw's transform separate; the translate
							// moves the caption to start right below the card.
							canvas.save();
							topContentView.draw(canvas);
							canvas.restore();

							canvas.save();
							canvas.translate(0, topContentView.getHeight());
							descView.draw(canvas);
							canvas.restore();

							// The name comes from the current time in milliseconds.
							File file = new File(resultInfo, "/" + System.currentTimeMillis() + ".jpg");

							// Any file already at that path is deleted first so createNewFile
							// starts from an empty file.
							if (file.exists()) {
								file.delete();
							}
							try {
								file.createNewFile();
								FileOutputStream fos = new FileOutputStream(file);
								// JPEG at quality 90; the bitmap is recycled after writing and
								// cannot be drawn again.
								bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
								fos.flush();
								fos.close();
								bitmap.recycle();
								exFileStorage.notifyMediaScannerScanFile(file,
										"jpeg", true);

								String text = "二维码已保存到" + file.getPath()
										+ "路径，打开相册即可查看";
								if (actionType == 0) {
									UIHelper.showLongToastAtCenter(
											getBaseContext(), text);
									CommonUtil.openImgInAlbum(MyQrcodeActivity.this, file.getPath());
								} else {
									CommonUtil.startShareImg(file.getPath(),
											MyQrcodeActivity.this);
								}

								// 通知刷新相册
								Intent intent = new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
								Uri uri = Uri.parse("file://" + file.getPath());
								intent.setData(uri);
								sendBroadcast(intent);
							} catch (FileNotFoundException e) {
								// Open and write failures both end in the same retry toast.
								e.printStackTrace();
								UIHelper.showToastAsCenter(getBaseContext(),
										"图片保存失败，请稍后重试");
							} catch (IOException e) {
								e.printStackTrace();
								UIHelper.showToastAsCenter(getBaseContext(),
										"图片保存失败，请稍后重试");
							}
						} else {
							UIHelper.showToastAsCenter(getBaseContext(),
									"图片保存失败，请稍后重试");
						}
					}

					@Override
					public void onStorageServiceFailure(int i, String s) {
						UIHelper.showToastAsCenter(getBaseContext(),
								"图片保存失败，请稍后重试");
					}
				});
	}

}
