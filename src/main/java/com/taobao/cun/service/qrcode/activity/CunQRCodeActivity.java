/*
 * Runs a camera scanning page that decodes bar codes, QR codes or both, depending on intent extras
 * that initData reads before onCreate builds the layout. The chosen DecodeCodeType decides which
 * tabs, hint texts, manual-input button and finder height are shown, and the tab clicks in onClick
 * can switch it later. Results from the camera, from a gallery image picked through
 * onActivityResult, and from a scan gun all pass through handleResult to QrcodeHandlerService.
 * Camera-holder callbacks start and stop the blinking red line. ChangeQrcodeStatusMessage
 * broadcasts pause and resume the scanning UI, and onDestroy undoes the registrations made in
 * onCreate.
 */
package com.taobao.cun.service.qrcode.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceValueGetterAware;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.service.qrcode.DecodeCodeType;
import com.taobao.cun.service.qrcode.QrcodeInnerConstants;
import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.service.qrcode.internal.QrCodeCameraHolder;
import com.taobao.cun.service.qrcode.internal.QrcodeHandlerService;
import com.taobao.cun.service.qrcode.internal.ScanInstance;
import com.taobao.cun.service.qrcode.internal.StorageInfoCallback;
import com.taobao.cun.service.qrcode.internal.WorkQrcodeService;
import com.taobao.cun.service.qrcode.message.ChangeQrcodeStatusMessage;
import com.taobao.cun.service.qrcode.model.QrcodeBannerController;
import com.taobao.cun.service.qrcode.util.QRCodeTraceUtil;
import com.taobao.cun.service.qrcode.view.CunFinderView;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.dynamic.message.DynamicComponentMessage;
import com.taobao.cun.ui.guideview.CustomTarget;
import com.taobao.cun.ui.guideview.OnSpotlightEndedListener;
import com.taobao.cun.ui.guideview.Spotlight;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.util.CunScanGunHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.taobao.scancode.v2.result.MaType;

/**
 * Implements the callback interfaces of the camera holder, WorkQrcodeService and the scan gun
 * helper, so each of them calls back into this instance once onCreate has registered it.
 */
@BundleAction(uri = "service/scancode")
@TrackAnnotation(pageName = "#NULLVALUE#", spm = "#NULLVALUE#")
public class CunQRCodeActivity extends BaseQrCodeActivity implements View.OnClickListener, TraceValueGetterAware, QrCodeCameraHolder.OnCameraStatusChangeListener, ScanInstance, StorageInfoCallback, CunScanGunHelper.OnScanGunInputListener {

	/**
	 * Set in initData, which onCreate runs first. onClick, handleResult and onDestroy all rely on
	 * it being initialised.
	 */
	private QrcodeHandlerService qrcodeHandlerService;
	private final String TAG = "QRCodeActivity";

	/**
	 * Created on the first call to startLineViewAlphaAnim and reused by every later start and
	 * cancel.
	 */
	private ObjectAnimator redLineAnim;
	/**
	 * Records the torch state locally so that each tap on the light button asks for the opposite
	 * state. It is not read back from the camera.
	 */
	private boolean isLightOn = false;
	/**
	 * Returned to the decoder by getDecodeType. onCreate overrides it for the bar, QR and tab-less
	 * normal pages, and the tab clicks in onClick change it afterwards.
	 */
	private DecodeCodeType currentDecodeCodeType = DecodeCodeType.DECODE_BAR__CODE;
	/**
	 * Taken from the "type" extra in initData. A blank or unmatched value leaves NORMAL_TYPE.
	 */
	private PageScanType pageScanType = PageScanType.NORMAL_TYPE;
	/**
	 * Set when this instance asks for an orientation change. onDestroy then keeps the
	 * WorkQrcodeService registrations, so the instance recreated for the new orientation still has
	 * them.
	 */
	private   boolean isRotatingScreening=false;

	private CunFinderView finderView;
	private View qrCodeLayout;
	private View expressLayout;
	private ImageView qrCodeImg;
	private TextView qrCodeTv;
	private ImageView expressCodeImg;
	private TextView expressCodeTv;
	private ImageView scaleImg;
	private TextView scanCodeInput;
	private View darkBgView;
	private View redLineView;
	private View bottomLayoutView;
	private ImageView mLightView;
	private View btnLayout;
	/**
	 * Finder height used for bar decoding by changeFindViewHeight. It is 100dp in portrait and
	 * 120dp in landscape, recorded once in onCreate.
	 */
	private int finderViewBarHeight;
	/**
	 * Static, so the zoom level outlives any one instance, including one recreated after a
	 * rotation. The volume keys keep it within 0..100. onInitCamera applies it only while it is
	 * below 50 and resets larger values to 0.
	 */
	private static int currentZoom;
	/**
	 * Holds the raw "hasTab" extra. Every check compares it with "false", so any other text, not
	 * only "true", counts as having tabs.
	 */
	private String  hasTab="false";

	/**
	 * Builds the page in a fixed order: the intent is parsed first, then views are found and
	 * sized, then the page type picks the decode mode and visible controls. Tab styling and finder
	 * height follow from that mode, listeners and receivers are registered, and the finder
	 * animation starts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the branches below, because they read pageScanType and hasTab. It may
		// also request landscape orientation for this instance.
		initData();
		qrCodeCameraHolder.setCameraStatusChangeListener(this);
		StatusBarUtil.clearStatusBarFlags(this);
		finderView = (CunFinderView) findViewById(R.id.viewfinder_view);
		qrCodeLayout = findViewById(R.id.qr_code_layout);
		expressLayout = findViewById(R.id.express_layout);
		btnLayout = findViewById(R.id.qrcode_btn_layout);
		darkBgView = findViewById(R.id.dark_bg_view);
		redLineView = findViewById(R.id.qrcode_test_view);
		bottomLayoutView = findViewById(R.id.qrcode_input_layout);
		qrCodeImg = (ImageView) findViewById(R.id.qr_code_img);
		qrCodeTv = (TextView) findViewById(R.id.qr_code_text);
		expressCodeImg = (ImageView) findViewById(R.id.express_img);
		expressCodeTv = (TextView) findViewById(R.id.express_text);
		scaleImg = (ImageView) findViewById(R.id.qrcode_screen_orientation);
		scanCodeInput = (TextView) findViewById(R.id.activity_scancode_manualinput);
		mLightView = (ImageView) findViewById(R.id.qrcode_scan_light);
		// In portrait the finder becomes a 100dp strip that is 32dp narrower than the screen. The
		// red line is 40dp narrower, so it is 8dp shorter than the finder in total.
		ViewGroup.LayoutParams layoutParams = finderView.getLayoutParams();
		ViewGroup.LayoutParams redLineLayoutParams = redLineView.getLayoutParams();
		if (!isLandScreen()) {
			layoutParams.height = UIHelper.dip2px(this, 100);
			finderViewBarHeight = layoutParams.height;
			layoutParams.width = UIHelper.getScreenWidth(this) - UIHelper.dip2px(this, 32);
			finderView.setLayoutParams(layoutParams);
			redLineLayoutParams.width = UIHelper.getScreenWidth(this) - UIHelper.dip2px(this, 40);
			redLineView.setLayoutParams(redLineLayoutParams);
		} else {
			// In landscape the layout params are left alone here. initFinderViewLayout resizes the
			// finder once the camera preview size is known.
			finderViewBarHeight = UIHelper.dip2px(this, 120);
		}
		findViewById(R.id.qrcode_scan_img).setOnClickListener(this);
		mLightView.setOnClickListener(this);
		qrCodeLayout.setOnClickListener(this);
		expressLayout.setOnClickListener(this);
		scaleImg.setOnClickListener(this);
		findViewById(R.id.qrcode_scan_back).setOnClickListener(this);
		findViewById(R.id.qrcode_scan_history).setOnClickListener(this);

		QRCodeTraceUtil.widgetUsed("TabBarCode", null);

		if (pageScanType == PageScanType.BAR_CODE_TYPE) {
			currentDecodeCodeType = DecodeCodeType.DECODE_BAR__CODE;
			// The bar page registers as both scan instance and storage callback before asking the
			// service to bind its storage cache. onStorageDataBind is the callback for that
			// registration.
			BundlePlatform.getService(WorkQrcodeService.class).registerScanInstance(this);
			BundlePlatform.getService(WorkQrcodeService.class).registerStorageScanInfoCallback(this);
			BundlePlatform.getService(WorkQrcodeService.class).onBindStorageInfoCache();

			// In landscape both tab layouts are hidden and a single hint text with its icon is
			// shown instead. The text comes from the "barCodeHintText" extra when it is not blank,
			// or else from a built-in default.
			if (isLandScreen()) {
				if (qrCodeLayout != null) {
					qrCodeLayout.setVisibility(View.GONE);
				}
				if (expressLayout != null) {
					expressLayout.setVisibility(View.GONE);
				}
           if(findViewById(R.id.barCodeHintText)!=null){
           	findViewById(R.id.barCodeHintText).setVisibility(View.VISIBLE);
			   }
				if(findViewById(R.id.bar_express_img)!=null){
					findViewById(R.id.bar_express_img).setVisibility(View.VISIBLE);
				}

				if(StringUtil.isNotBlank(getIntent().getStringExtra("barCodeHintText"))) {
					((TextView)findViewById(R.id.barCodeHintText)).setText(getIntent().getStringExtra("barCodeHintText"));
				}else {
					((TextView)findViewById(R.id.barCodeHintText)).setText("条形码");
				}


			} else {
				// In portrait only the bar tab stays visible, and its label is replaced by the
				// hint extra when one is given.
				qrCodeLayout.setVisibility(View.GONE);
				if(StringUtil.isNotBlank(getIntent().getStringExtra("barCodeHintText"))) {
					expressCodeTv.setText(getIntent().getStringExtra("barCodeHintText"));
					expressCodeTv.setTextColor(ContextCompat.getColor(this,R.color.white));
				}
			}

		} else if (pageScanType == PageScanType.QR_CODE_TYPE) {
			// The QR page hides the bar tab and shows the gallery image button. In landscape it
			// swaps the hint icon for the QR drawable.
			currentDecodeCodeType = DecodeCodeType.DECODE_QR_CODE;
			expressLayout.setVisibility(View.GONE);
			findViewById(R.id.qrcode_scan_img).setVisibility(View.VISIBLE);
			if (isLandScreen()) {
				qrCodeLayout.setVisibility(View.GONE);
				expressLayout.setVisibility(View.GONE);
				findViewById(R.id.barCodeHintText).setVisibility(View.VISIBLE);
				findViewById(R.id.bar_express_img).setVisibility(View.VISIBLE);

				((ImageView)findViewById(R.id.bar_express_img)).setImageResource(R.drawable.qrcode_er_wei_ma);
				if(StringUtil.isNotBlank(getIntent().getStringExtra("barCodeHintText"))) {
					((TextView)findViewById(R.id.barCodeHintText)).setText(getIntent().getStringExtra("barCodeHintText"));
				}else {
					((TextView)findViewById(R.id.barCodeHintText)).setText("二维码");
				}
			} else {
				if(StringUtil.isNotBlank(getIntent().getStringExtra("barCodeHintText"))) {
					qrCodeTv.setText(getIntent().getStringExtra("barCodeHintText"));
					qrCodeTv.setTextColor(ContextCompat.getColor(this,R.color.white));
				}
			}
		}else if (pageScanType == PageScanType.NORMAL_TYPE) {
			if("false".equals(hasTab)){
				currentDecodeCodeType = DecodeCodeType.DECODE_ALL__CODE;
				redLineView.setVisibility(View.GONE);
				findViewById(R.id.qrcode_scan_img).setVisibility(View.VISIBLE);
				BundlePlatform.getService(WorkQrcodeService.class).registerScanInstance(this);
				BundlePlatform.getService(WorkQrcodeService.class).registerStorageScanInfoCallback(this);
				BundlePlatform.getService(WorkQrcodeService.class).onBindStorageInfoCache();
				if (isLandScreen()) {
					qrCodeLayout.setVisibility(View.GONE);
					expressLayout.setVisibility(View.GONE);
					findViewById(R.id.barCodeHintText).setVisibility(View.VISIBLE);
					findViewById(R.id.bar_express_img).setVisibility(View.VISIBLE);

					if(StringUtil.isNotBlank(getIntent().getStringExtra("barCodeHintText"))) {
						((TextView)findViewById(R.id.barCodeHintText)).setText(getIntent().getStringExtra("barCodeHintText"));
					}else {
						((TextView)findViewById(R.id.barCodeHintText)).setText("请扫描二维码/条形码");
					}

				} else {
					expressLayout.setVisibility(View.GONE);
					if(StringUtil.isNotBlank(getIntent().getStringExtra("barCodeHintText"))) {
						qrCodeTv.setText(getIntent().getStringExtra("barCodeHintText"));
						qrCodeTv.setTextColor(ContextCompat.getColor(this, R.color.white));
					}else {
						qrCodeTv.setText("请扫描二维码/条形码");
						qrCodeTv.setTextColor(ContextCompat.getColor(this, R.color.white));
					}
				}
			}
		}

		// Manual input is offered for every mode except QR-only. Its listener is cleared so a
		// hidden button cannot fire.
		if (currentDecodeCodeType == DecodeCodeType.DECODE_QR_CODE) {
			scanCodeInput.setVisibility(View.GONE);
			scanCodeInput.setOnClickListener(null);
		} else {
			scanCodeInput.setVisibility(View.VISIBLE);
			scanCodeInput.setOnClickListener(this);
		}
		// changeSelectedTab does nothing outside the normal page. changeFindViewHeight sets the
		// finder height for the mode chosen above.
		changeSelectedTab(currentDecodeCodeType);
		changeFindViewHeight(currentDecodeCodeType);
		// Both of these registrations are removed again in onDestroy.
		CunScanGunHelper.getInstance().registerOnScanInputListener(this);
		BundlePlatform.registerMessageReceiver(ChangeQrcodeStatusMessage.class, changeStatusReceiver);

		// 开始动画
		finderView.startAnim();

		QrcodeBannerController qrcodeBannerController = new QrcodeBannerController(this);
		qrcodeBannerController.bindData(this);
	}

	@Override
	public int getContentView() {
		return R.layout.home_activity_qrcode_cunpartner;
	}

	/**
	 * Reads the intent extras into the zoom, orientation, tab and page-type state that onCreate
	 * depends on.
	 */
	private void initData() {
		qrcodeHandlerService = BundlePlatform.getService(QrcodeHandlerService.class);
		qrcodeHandlerService.init(this, this);
		// A non-numeric value is caught and leaves the previous static zoom unchanged.
		if (getIntent().hasExtra("zoom")) {
			try {
				currentZoom = Integer.parseInt(getIntent().getStringExtra("zoom"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Landscape is requested only when it is asked for and the screen is not already
		// landscape. An instance recreated in landscape therefore does not request it again.
		if ("true".equals(getIntent().getStringExtra("landScape")) && !isLandScreen()) {
			isRotatingScreening=true;
			QRCodeTraceUtil.widgetUsed("LandScanAction", null);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			qrcodeHandlerService.onOrientationChanged(true);
		}
		// A missing or blank extra becomes "false", which means no tabs.
		hasTab=(StringUtil.isNotBlank(getIntent().getStringExtra("hasTab"))?getIntent().getStringExtra("hasTab"):"false");
		// The extra is compared with each enum code as a string. For example, a value equal to
		// BAR_CODE_TYPE's code selects the bar page, and any other non-blank text falls back to
		// NORMAL_TYPE.
		if(StringUtil.isNotBlank(getIntent().getStringExtra("type"))) {
			String type = getIntent().getStringExtra("type");
			if (type.equals(PageScanType.QR_CODE_TYPE.getType())) {
				pageScanType = PageScanType.QR_CODE_TYPE;
			} else if (type.equals(PageScanType.BAR_CODE_TYPE.getType())) {
				pageScanType = PageScanType.BAR_CODE_TYPE;
			} else {
                pageScanType = PageScanType.NORMAL_TYPE;
			}
		}
	}

	/**
	 * Maps the string "type" extra to a page mode. Only string equality with these codes matters
	 * to initData.
	 */
	public enum PageScanType {
		NORMAL_TYPE("767"),BAR_CODE_TYPE("255"), QR_CODE_TYPE("512");

		public String getType() {
			return type;
		}

		public String type;

		PageScanType(String type) {
			this.type = type;
		}
	}

	/**
	 * Dispatches on the clicked view's id. Each branch handles one control.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.qrcode_scan_back) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (id == R.id.qrcode_screen_orientation) {
			// The flag is set before the orientation request, so this instance's onDestroy keeps
			// the service registrations if the system recreates the activity for the new
			// orientation.
			isRotatingScreening=true;
			QRCodeTraceUtil.widgetUsed("LandScanAction", null);
			if (!isLandScreen()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				qrcodeHandlerService.onOrientationChanged(true);
			} else {
				QRCodeTraceUtil.widgetUsed("scanCodeHistory", null);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				qrcodeHandlerService.onOrientationChanged(false);
			}
		} else if (id == R.id.qrcode_scan_history) {
            startActivity(new Intent(this, QrcodeHistoryActivity.class));
		} else if (id == R.id.qrcode_scan_img) {
			showImageChooser();
		} else if (id == R.id.activity_scancode_manualinput) {
			QRCodeTraceUtil.widgetUsed("InputCode", null);
			// Hands input over to the camera holder, then marks a scan as in progress.
			qrCodeCameraHolder.manualInput();
			setProcessScan(true);
		} else if (id == R.id.qrcode_scan_light) {
			// A released camera is skipped. Because the icon and isLightOn change only after
			// setTorch returns, an exception leaves both matching the previous state.
			if (qrCodeCameraHolder.isRelease) {
				Logger.v(TAG, "isRelease");
				return;
			}
			try {
				if (isLightOn) {
					qrCodeCameraHolder.setTorch(false);
					mLightView.setImageResource(R.drawable.qrcode_light_off);
					isLightOn = false;
				} else {
					qrCodeCameraHolder.setTorch(true);
					mLightView.setImageResource(R.drawable.qrcode_light_on);
					isLightOn = true;
				}

			} catch (Exception e) {
				Logger.e(TAG, "setTorch error", e);
			}
		} else if (id == R.id.qr_code_layout) {

			// The QR tab is ignored without tabs, when QR is already selected, or on the bar-only
			// page. Otherwise it switches mode, hides the red line and buttons, tells the handler
			// service, clears the in-progress flag and restarts the preview.
			if("false".equals(hasTab)){  return;  }

			if (currentDecodeCodeType == DecodeCodeType.DECODE_QR_CODE) {
				return;
			}
			if (pageScanType == PageScanType.BAR_CODE_TYPE) {
				return;
			}
			QRCodeTraceUtil.widgetUsed("TabQrCode", null);
			findViewById(R.id.qrcode_scan_img).setVisibility(View.VISIBLE);
			currentDecodeCodeType = DecodeCodeType.DECODE_QR_CODE;
			changeSelectedTab(DecodeCodeType.DECODE_QR_CODE);
			changeFindViewHeight(DecodeCodeType.DECODE_QR_CODE);
			cancelLineViewAlphaAnim();
			qrcodeHandlerService.onChangeScanType();
			btnLayout.setVisibility(View.GONE);
			setProcessScan(false);
			finderView.startAnim();
			qrCodeCameraHolder.startPreview();
		} else if (id == R.id.express_layout) {


			// The bar tab is ignored when bar is already selected or on the bar-only page.
			// Otherwise it hides the gallery button, switches mode and then calls
			// changeScanUIStatus(true) to restore the scanning views and preview.
			if (currentDecodeCodeType == DecodeCodeType.DECODE_BAR__CODE) {
				return;
			}

			if (pageScanType == PageScanType.BAR_CODE_TYPE) {
				return;
			}
			findViewById(R.id.qrcode_scan_img).setVisibility(View.GONE);
			QRCodeTraceUtil.widgetUsed("TabBarCode", null);
			currentDecodeCodeType = DecodeCodeType.DECODE_BAR__CODE;
			qrcodeHandlerService.onChangeScanType();
			startLineViewAlphaAnim();
			changeSelectedTab(DecodeCodeType.DECODE_BAR__CODE);
			changeFindViewHeight(DecodeCodeType.DECODE_BAR__CODE);
			btnLayout.setVisibility(View.VISIBLE);
			changeScanUIStatus(true);
		}
	}

	/**
	 * The line is shown only for bar decoding, and on the normal page only when tabs exist. In
	 * every other case it is hidden. The animator fades alpha 0→1→0 over 2000 ms, and a repeat
	 * count of -1 makes it repeat indefinitely.
	 */
	public void startLineViewAlphaAnim() {
		if (redLineView == null) {
			return;
		}
		if (currentDecodeCodeType == DecodeCodeType.DECODE_QR_CODE) {
			cancelLineViewAlphaAnim();
			return;
		}
		if (pageScanType==PageScanType.NORMAL_TYPE &&"false".equals(hasTab)) {
			cancelLineViewAlphaAnim();
			return;
		}
		redLineView.setVisibility(View.VISIBLE);
		if (redLineAnim == null) {
			redLineAnim = ObjectAnimator.ofFloat(redLineView, "alpha", 0, 1, 0);
			redLineAnim.setDuration(2000);
			redLineAnim.setRepeatCount(-1);
		}
		redLineAnim.start();
	}

	/**
	 * Hides the line even before any animator has been created. It only cancels the animator if
	 * one exists.
	 */
	public void cancelLineViewAlphaAnim() {
		if (redLineView == null) {
			return;
		}
		redLineView.setVisibility(View.GONE);
		if (redLineAnim != null) {
			redLineAnim.cancel();
		}
	}

	/**
	 * When isResume is false, scanning pauses: the dark background covers the finder, the preview
	 * stops and a scan is marked in progress. When it is true, the reverse happens. In
	 * DECODE_ALL__CODE mode the view visibilities are left as they are, and only the scan flag,
	 * finder background, animation and preview change.
	 */
	public void changeScanUIStatus(boolean isResume) {
		if (isResume) {
			if (currentDecodeCodeType != DecodeCodeType.DECODE_ALL__CODE) {
				darkBgView.setVisibility(View.GONE);
				bottomLayoutView.setVisibility(View.VISIBLE);
				finderView.setVisibility(View.VISIBLE);
				redLineView.setVisibility(View.VISIBLE);
			}

			// Only the tab for the current mode is shown again. All-code mode shows neither tab.
			if (currentDecodeCodeType == DecodeCodeType.DECODE_BAR__CODE) {
				expressLayout.setVisibility(View.VISIBLE);
			} else if (currentDecodeCodeType == DecodeCodeType.DECODE_QR_CODE) {
				qrCodeLayout.setVisibility(View.VISIBLE);
			}

			setProcessScan(false);
			finderView.setBackgroundColor(ContextCompat.getColor(this,R.color.transparent));
			finderView.startAnim();
			qrCodeCameraHolder.startPreview();
		} else {
			if (currentDecodeCodeType != DecodeCodeType.DECODE_ALL__CODE) {
				darkBgView.setVisibility(View.VISIBLE);
				bottomLayoutView.setVisibility(View.GONE);
				finderView.setVisibility(View.GONE);
				redLineView.setVisibility(View.GONE);
				qrCodeLayout.setVisibility(View.GONE);
				expressLayout.setVisibility(View.GONE);
			}
			setProcessScan(true);
			finderView.setBackgroundColor(ContextCompat.getColor(this,R.color.qrcode_rect_bg));
			finderView.stopAnim();
			qrCodeCameraHolder.stopPreview();
		}
	}

	/**
	 * Highlights the selected tab on the normal page with QrcodeInnerConstants.INPUT_COLOR when it
	 * is set, or with the green resource otherwise, and paints the other tab white. If INPUT_COLOR
	 * is a string Color.parseColor rejects, the selected tab keeps its previous colours.
	 */
	public void changeSelectedTab(DecodeCodeType codeType) {
		if (pageScanType != PageScanType.NORMAL_TYPE) {
			return;
		}
		switch (codeType) {
		case DECODE_QR_CODE: {
			// 换肤
						if(StringUtil.isNotBlank(QrcodeInnerConstants.INPUT_COLOR)){
							try{
								qrCodeImg.setColorFilter( Color.parseColor(QrcodeInnerConstants.INPUT_COLOR) );
								qrCodeTv.setTextColor(Color.parseColor(QrcodeInnerConstants.INPUT_COLOR));
							}catch(Exception e){

							}

						}else {
							qrCodeImg.setColorFilter(ContextCompat.getColor(this,R.color.qr_code_green));
							qrCodeTv.setTextColor(ContextCompat.getColor(this,R.color.qr_code_green));
						}
			
			
			expressCodeImg.setColorFilter(ContextCompat.getColor(this,R.color.white));
			expressCodeTv.setTextColor(ContextCompat.getColor(this,R.color.white));
			break;
		}
		case DECODE_BAR__CODE: {
			qrCodeImg.setColorFilter(ContextCompat.getColor(this,R.color.white));
			qrCodeTv.setTextColor(ContextCompat.getColor(this,R.color.white));

			// 换肤
			if(StringUtil.isNotBlank(QrcodeInnerConstants.INPUT_COLOR)){
				try{
					expressCodeImg.setColorFilter( Color.parseColor(QrcodeInnerConstants.INPUT_COLOR) );
					expressCodeTv.setTextColor(Color.parseColor(QrcodeInnerConstants.INPUT_COLOR));
				}catch(Exception e){

				}

			}else {
				expressCodeImg.setColorFilter(ContextCompat.getColor(this,R.color.qr_code_green));
				expressCodeTv.setTextColor(ContextCompat.getColor(this,R.color.qr_code_green));
			}

			break;
		}
		default:
			break;
		}
	}

	/**
	 * Chooses 230dp for QR, finderViewBarHeight for bar, and 230dp for all-code mode without tabs.
	 * In any other case it reassigns the current height unchanged.
	 */
	public void changeFindViewHeight(DecodeCodeType codeType) {
		ViewGroup.LayoutParams layoutParams = finderView.getLayoutParams();
		int finderViewHeight = finderView.getLayoutParams().height;
		if (codeType == DecodeCodeType.DECODE_QR_CODE) {
			finderViewHeight = UIHelper.dip2px(this, 230);
		} else if (codeType == DecodeCodeType.DECODE_BAR__CODE) {
			finderViewHeight = finderViewBarHeight;
		} else
			if(codeType == DecodeCodeType.DECODE_ALL__CODE &&  "false".equals(hasTab)){
			finderViewHeight = UIHelper.dip2px(this, 230);
		       }
		layoutParams.height = finderViewHeight;
		finderView.setLayoutParams(layoutParams);
	}

	/**
	 * Opens the target of a dynamic component message through the platform router. It is
	 * registered only between onResume and onPause, so it acts only while the page is in the
	 * foreground.
	 */
	MessageReceiver<DynamicComponentMessage> clickReceiver = new MessageReceiver<DynamicComponentMessage>() {
		@Override
		public void onMessage(DynamicComponentMessage componentMessage) {
			if(componentMessage== null){
				return;
			}
			if(StringUtil.isNotBlank(componentMessage.target)){
				BundlePlatform.router(CunQRCodeActivity.this, componentMessage.target);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		BundlePlatform.registerMessageReceiver(DynamicComponentMessage.class, clickReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		BundlePlatform.unregisterMessageReceiver(DynamicComponentMessage.class, clickReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the in-progress flag before the registrations below are released.
		setProcessScan(false);
      // Registrations with WorkQrcodeService are dropped here for the bar code page and the normal
      // page without tabs, and not when this instance asked for a rotation. The flag is per
      // instance, so it is cleared afterwards.
      if((pageScanType == PageScanType.BAR_CODE_TYPE || (pageScanType == PageScanType.NORMAL_TYPE && "false".equals(hasTab))) && !isRotatingScreening) {
			  BundlePlatform.getService(WorkQrcodeService.class).unregisterScanInstance();
			  BundlePlatform.getService(WorkQrcodeService.class).unregisterStorageScanInfoCallback();
      }
      isRotatingScreening=false;
		CunScanGunHelper.getInstance().unRegisterOnScanInputListener(this);
		BundlePlatform.unregisterMessageReceiver(ChangeQrcodeStatusMessage.class, changeStatusReceiver);
		if (qrcodeHandlerService != null) {
			qrcodeHandlerService.onDestroy();
		}
		qrcodeHandlerService.onDestroy();
	}

	/**
	 * Uses the shorter side of the camera preview as the scan square's edge. In portrait it only
	 * starts the line for bar decoding with tabs when no scan is in progress. In landscape it
	 * scales that edge to the screen and resizes the finder and the line.
	 */
	private void initFinderViewLayout(Camera.Size size) {
		int width = size.height < size.width ? size.height : size.width;
		if (size == null) {
			return;
		}
		if (!isLandScreen()) {
			if (currentDecodeCodeType == DecodeCodeType.DECODE_QR_CODE) {
				return;
			}
			if (pageScanType == PageScanType.NORMAL_TYPE &&"false".equals(hasTab)) {
				return;
			}
			if (!isProcessScan) {
				startLineViewAlphaAnim();
			}
		} else {
			if (currentDecodeCodeType == DecodeCodeType.DECODE_QR_CODE) {
				return;
			}
			// srate is preview width over screen width. For example, a 1920x1080 preview on a
			// 1280px-wide screen gives srate 1.5 and rectWidth 1080/1.5 = 720px.
			double srate = (double) (size.width) / (double) (UIHelper.getScreenWidth(this));
			final int rectWidth = (int) (width / srate);
			// Posted to the finder view so the layout changes run later on the UI thread, after
			// the current work on it.
			finderView.post(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams redLineLayoutParams = (RelativeLayout.LayoutParams) redLineView
							.getLayoutParams();
					redLineLayoutParams.width = rectWidth - UIHelper.dip2px(CunQRCodeActivity.this, 32);
					redLineView.setLayoutParams(redLineLayoutParams);
					ViewGroup.LayoutParams layoutParams = finderView.getLayoutParams();
					layoutParams.width = rectWidth;
					// Without tabs the landscape finder is 200dp tall to fit all-code scanning,
					// and otherwise it is 100dp. The line stays 32dp narrower than the finder.
					if(pageScanType == PageScanType.NORMAL_TYPE &&"false".equals(hasTab)) {
						layoutParams.height = UIHelper.dip2px(CunQRCodeActivity.this, 200);
					}else {
						layoutParams.height = UIHelper.dip2px(CunQRCodeActivity.this, 100);
					}
					finderView.setLayoutParams(layoutParams);
					startLineViewAlphaAnim();
				}
			});
		}
	}

	@Override
	public String pageName() {
		return QrcodeInnerConstants.PAGE_QRCODE_MAIN_NAME;
	}

	@Override
	public String spm() {
		return QrcodeInnerConstants.SPM_QRCODE_MAIN_NAME;
	}

	@Override
	public Rect buildDecodeRect(int previewWidth, int previewHeight) {
		return null;
	}

	@Override
	public void stopScan() {
		qrCodeCameraHolder.stopPreview();
	}

	/**
	 * Clears the in-progress flag before restarting the preview, so new frames can be decoded.
	 */
	@Override
	public void resumeScan() {
		setProcessScan(false);
		qrCodeCameraHolder.startPreview();
	}

	@Override
	public void onSurfaceChanged() {
	}

	/**
	 * Shows the storage counter only when both values are non-blank. For example, "3" and "10"
	 * display as "3" and " / 10". Otherwise the counter layout keeps its current visibility.
	 */
	@Override
	public void onStorageDataBind(String currentNum, String totalNum) {
		if (StringUtil.isNotBlank(currentNum) && StringUtil.isNotBlank(totalNum)) {
			findViewById(R.id.qrcode_goods_category_num_layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.qrcode_goods_category_current_num)).setText(currentNum);
			((TextView) findViewById(R.id.qrcode_goods_category_total_num)).setText(" / " + totalNum);
		}
	}

	/**
	 * Runs once the camera holder has a camera. It gives the finder the camera manager, sizes the
	 * layout from the preview size, and then applies the stored zoom.
	 */
	@Override
	public void onInitCamera() {
		if (qrCodeCameraHolder.getCameraManager() != null) {
			finderView.setCunCameraManager(qrCodeCameraHolder.getCameraManager());
		}

		if (qrCodeCameraHolder.getCameraManager().getCamera() != null
				&& qrCodeCameraHolder.getCameraManager().getCamera().getParameters() != null) {
			initFinderViewLayout(qrCodeCameraHolder.getCameraManager().getCamera().getParameters().getPreviewSize());
		}
		if (currentZoom != 0) {
			// For example, a zoom extra of 30 is applied here, while 60 is reset to 0 and left
			// unapplied.
			if (currentZoom < 50) {   /* 配置过大时进行纠正 */
				finderView.setCameraZoom(currentZoom);
			} else {
				currentZoom = 0;
			}
		}
	}

	/**
	 * The line animation follows the camera: it stops when the driver closes or the preview stops,
	 * and it restarts when the preview starts.
	 */
	@Override
	public void onCloseCameraDriver() {
		cancelLineViewAlphaAnim();
	}

	@Override
	public void onStartPreView() {
		startLineViewAlphaAnim();
	}

	@Override
	public void onStopPreView() {
		cancelLineViewAlphaAnim();
	}

	/**
	 * An empty result clears the in-progress flag so scanning continues. Otherwise the phone
	 * vibrates and the result goes to the handler service. A failing vibration is swallowed so the
	 * result is still handled.
	 */
	@Override
	public void handleResult(String result, MaType maType) {
		if (TextUtils.isEmpty(result)) {
			setProcessScan(false);
			return;
		}
		try {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200); // 0.2秒。
		} catch (Exception e) {
		}
		qrcodeHandlerService.handleResult(result, maType);
	}

	@Override
	public DecodeCodeType getDecodeType() {
		return currentDecodeCodeType;
	}

	@Keep

	public void onEventMainThread(ChangeQrcodeStatusMessage closeQrcodeStatusMessage){
		changeScanUIStatus(closeQrcodeStatusMessage.isResumeScan);
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy. It pauses or resumes the scanning UI
	 * on each broadcast.
	 */
	private MessageReceiver<ChangeQrcodeStatusMessage> changeStatusReceiver = new MessageReceiver<ChangeQrcodeStatusMessage>() {
		@Override
		public void onMessage(ChangeQrcodeStatusMessage closeQrcodeStatusMessage) {
			changeScanUIStatus(closeQrcodeStatusMessage.isResumeScan);
		}
	};

	/**
	 * Scan gun input takes the same path as a camera result and is tagged MaType.EXPRESS.
	 */
	@Override
	public void onScanGunInputComplete(String scanResult) {
		handleResult(scanResult, MaType.EXPRESS);
	}

	/**
	 * Ignored while the camera holder is still handling a result. Only request code 100 with
	 * RESULT_OK and data proceeds. The picked image's file path is read from the MediaStore DATA
	 * column and decoded by the camera holder.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (qrCodeCameraHolder.isHandling()) {
			return;
		}
		if (requestCode == 100 && resultCode == RESULT_OK && intent != null) {
			Uri data = intent.getData();
			String[] pojo = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(data, pojo, null, null, null);
			if (cursor != null) {
				int colunm_index = cursor.getColumnIndex(pojo[0]);
				// Index -1 means the provider has no such column, and an empty result has no row;
				// either way the user is asked to choose another image.
				if (colunm_index == -1 || !cursor.moveToFirst()) {
					cursor.close();
					UIHelper.showToast("请重新选择图片");
					return;
				}
				String picPath = cursor.getString(colunm_index);
				cursor.close();
				/*开始扫码*/
				qrCodeCameraHolder.startPhotoTask(picPath);
			}
		}
	}

	/**
	 * Only ORIENTATION_LANDSCAPE counts as landscape. Portrait and any other configuration value
	 * return false.
	 */
	public boolean isLandScreen(){
		int mConfiguration = this.getResources().getConfiguration().orientation;
		if(mConfiguration==Configuration.ORIENTATION_LANDSCAPE){
			return true;
		}else if(mConfiguration==Configuration.ORIENTATION_PORTRAIT){
			return false;
		}else return false;
	}

	/**
	 * Every key event is first passed to the scan gun helper's filter, and then normal dispatch
	 * continues whatever the filter did.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		CunScanGunHelper.getInstance().filterScanCode(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The volume keys change the static zoom in steps of 14, clamped to 0..100, and are consumed
	 * so the system volume stays put. For example, from 98 volume down gives 112, clamped to 100.
	 * From 10 volume up gives -4, clamped to 0. Volume up is also consumed when the camera is
	 * released.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (qrCodeCameraHolder == null ||qrCodeCameraHolder.isRelease()) {
				return true;
			}
			if (finderView != null) {
				currentZoom -= 14;
				if (currentZoom < 0) {
					currentZoom = 0;
				}
				finderView.setCameraZoom(currentZoom);
				QRCodeTraceUtil.widgetUsed("ScanChangeZoomByVolume", null);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (finderView != null) {
				currentZoom += 14;
				if (currentZoom > 100) {
					currentZoom = 100;
				}
				finderView.setCameraZoom(currentZoom);
				QRCodeTraceUtil.widgetUsed("ScanChangeZoomByVolume", null);
				return true;
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the spotlight guide only while the "CUN_QRCODE_GUIDE" preference is false. It waits
	 * for the finder's next global layout so the finder has a position, and removes the listener
	 * after the first call so the guide starts once.
	 */
	private void guideAction() {
		if(getSharedPreferences().getBoolean("CUN_QRCODE_GUIDE", false)) {
			return;
		}
		finderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				startGuide();
				finderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

    /**
     * Spotlights the finder view with the guide layout over 400 ms. The preference is set only
     * when the spotlight ends, so a guide that is interrupted shows again next time.
     */
    private void startGuide() {
		CustomTarget mCustomView = new CustomTarget.Builder(this)
				.setRadius(0.1f)
       .setPoint(finderView)
				.setView(R.layout.qrcode_cun_scan_guide_view)
				.build();
		Spotlight.with(this)
				.setDuration(400L)
				.setAnimation(new DecelerateInterpolator(2f))
				.setTargets(new CustomTarget[]{mCustomView})
				.setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
					@Override
					public void onEnded() {
						getSharedPreferences().edit().putBoolean("CUN_QRCODE_GUIDE", true).apply();
					}
				})
				.start();
	}

	/**
	 * Opens the private "CUN_QRCODE_BUNDLE" preferences through the platform's context, not this
	 * activity's, so the guide flag is stored independently of this instance.
	 */
	public SharedPreferences getSharedPreferences() {
		return BundlePlatform.getContext().getSharedPreferences("CUN_QRCODE_BUNDLE",MODE_PRIVATE);
	}




}
