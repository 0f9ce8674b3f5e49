/*
 * Shows a bottom share panel for the ShareContent passed in the intent, with two horizontal rows
 * of share handlers picked by a channel bit mask. onCreate builds the rows, then reads the
 * content: it either fills the rows at once or first asks the server for a short link, hiding the
 * panel behind a progress dialog until ShareApiCallback writes shortUrl and longUrl back into that
 * same ShareContent. Every handler gets that one ShareContent instance. Tapping an item runs the
 * handler, sends tracking, and usually closes the screen.
 */
package com.taobao.cun.bundle.share.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.WeakReferenceApiCallback;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.share.R;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.adapter.ShareItemAdapter;
import com.taobao.cun.bundle.share.handler.CunBasicShareHandler;
import com.taobao.cun.bundle.share.handler.CunCopyShareHandler;
import com.taobao.cun.bundle.share.handler.CunDDingShareHandler;
import com.taobao.cun.bundle.share.handler.CunQQMutilPictureHandler;
import com.taobao.cun.bundle.share.handler.CunQQShareHandler;
import com.taobao.cun.bundle.share.handler.CunQrcodeShareHandler;
import com.taobao.cun.bundle.share.handler.CunSaveImgHandler;
import com.taobao.cun.bundle.share.handler.CunSavePicturesToAlbumHandler;
import com.taobao.cun.bundle.share.handler.CunSmsShareHandler;
import com.taobao.cun.bundle.share.handler.CunSystemMutilPictureHandler;
import com.taobao.cun.bundle.share.handler.CunTaoPasswordShareHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatMomentMutiPictureHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatMomentShareHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatMomentUrlShareHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatMutilPictureHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatShareHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatUrlShareHandler;
import com.taobao.cun.bundle.share.listener.RecyclerItemClickListener;
import com.taobao.cun.bundle.share.mtop.ParseCuntaoCodeResponse;
import com.taobao.cun.bundle.share.proxy.ShortUrlGenerateProxy;
import com.taobao.cun.bundle.share.uitl.ShareUtUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.statusbar.DenyStatusBar;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener only for the shadow and cancel views; share item taps go through
 * RecyclerItemClickListener in addListener instead.
 */
@TrackAnnotation(pageName = "Page_CunShare", spm = "8134396")
@DenyStatusBar
public class ShareEntryActivity extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = "ShareEntryActivity";
	/**
	 * Receives the short-link request result; it is a static nested class, so it holds no implicit
	 * reference to this activity.
	 */
	private ShareApiCallback mShareApiCallback;
	private RecyclerView mUpRecyleView;//上面，短链分享icon
	private RecyclerView mDownRecyleView;//下面，易码分享icon
	private TextView mCancelView;
	private LinearLayout mWholeContentView; // 分享框布局
	//透明阴影区域，在分享框的上方.点击可返回
	private View mShadowView;
	/**
	 * Read from the intent in initDataByScene and handed to every handler; ShareApiCallback later
	 * sets shortUrl and longUrl on this same object.
	 */
	private ShareContent mShareContent;
	/**
	 * Set only by ShareApiCallback.onSuccess from the parsed server response.
	 */
	ParseCuntaoCodeResponse.ParseCuntaoCodeData mData;
	/**
	 * Task keys passed with a request and switched on in ShareApiCallback.onSuccess; this code
	 * only issues MSG_GENERATE_ITEM_SHORT_URL.
	 */
	private static final int MSG_GENERATE_ITEM_SHORT_URL = 1;
	private static final int MSG_GENERATE_WEBVIEW_SHORT_URL = 2;
	private static final int MSG_GENERATE_SHOP_SHORT_URL = 3;
	// share channel bit flags
	private static final int CHANNEL_ID_MY_QQ = 1;
	/**
	 * Each channel is a distinct power of two, so a mask is their sum: CHANNEL_ID_MY_WX plus
	 * CHANNEL_ID_MY_WX_MOMENT is 2 + 4 = 6, which selects just those two items.
	 */
	private static final int CHANNEL_ID_MY_WX = 2;
	private static final int CHANNEL_ID_MY_WX_MOMENT = 4;
	private static final int CHANNEL_ID_MY_JBB = 8;
	private static final int CHANNEL_ID_MY_SMS = 16;
	private static final int CHANNEL_ID_COPY_LINK = 32;
	private static final int CHANNEL_ID_QR_CODE = 64;
	private static final int CHANNEL_ID_COPY_TAOPASSWORD = 128;
	private static final int CHANNEL_ID_SAVE_IMG = 256;
	private static final int CHANNEL_ID_MY_WX_URL = 512;
	private static final int CHANNEL_ID_MY_WX_MOMENT_URL = 1024;
	private static final int CHANNEL_ID_WECHAT_MUTIL_PICUTRES = 2048;
	private static final int CHANNEL_ID_WECHAT_MOMENT_MUTIL_PICUTRES = 4096;
	private static final int CHANNEL_ID_QQ_MUTIL_PICTURES = 8192;
	private static final int CHANNEL_ID_SAVE_IMAGES_TO_ALBUM = 16384;
	private static final int CHANNEL_ID_MORE_PIC_SYSMTEM = 32768;
	/**
	 * Backing lists for the two adapters; the adapters keep these same list instances, which
	 * initDataByFlag fills after initView has bound them.
	 */
	private List<CunBasicShareHandler> mUpItemHandlers = new ArrayList<CunBasicShareHandler>();
	private List<CunBasicShareHandler> mDownItemHandlers = new ArrayList<CunBasicShareHandler>();
	/**
	 * Progress dialog shown only while the short-link request runs; null otherwise.
	 */
	private Dialog mNetworkDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_entry_activity);
		mShareApiCallback = new ShareApiCallback(this);
		// initView must run before initDataByScene, which hides mWholeContentView and fills the
		// lists that initView has already attached to the adapters.
		initView();
		initDataByScene();
		// Status bar styling is cosmetic, so any Throwable it throws is swallowed to keep the
		// screen usable.
		try {
			new StatusBarUtil.Builder().setStatusBarColor(Color.TRANSPARENT)  //设置状态栏颜色
					  .setDarkFont(true)
					  .setTranslucentAlpha(0)
					  .build()
					  .apply(this);
		}catch (Throwable throwable){

		}

	}


	/**
	 * Looks up the panel views, routes shadow and cancel clicks to onClick, and attaches an
	 * adapter, a horizontal layout manager and an item-tap listener to each row.
	 */
	public	void	initView(){
		mWholeContentView = (LinearLayout) findViewById(R.id.whole_content);
		mShadowView = findViewById(R.id.shadow_view);
		mUpRecyleView = (RecyclerView) findViewById(R.id.share_recycler_view_up);
		mDownRecyleView = (RecyclerView) findViewById(R.id.share_recycler_view_down);
		mCancelView = (TextView) findViewById(R.id.share_cancel);
		mShadowView.setOnClickListener(this);
		mCancelView.setOnClickListener(this);
		// Each RecyclerView needs its own LayoutManager, since a RecyclerView rejects one already
		// attached to another, hence the second manager below.
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		ShareItemAdapter upAdapter = new ShareItemAdapter(this,mUpItemHandlers);
		mUpRecyleView.setAdapter(upAdapter);
		mUpRecyleView.setBackgroundColor(Color.WHITE);
		mUpRecyleView.setLayoutManager(mLayoutManager);
		addListener(mUpRecyleView);
		
		LinearLayoutManager mDownLayoutManager = new LinearLayoutManager(this);
		mDownLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		ShareItemAdapter downAdapter = new ShareItemAdapter(this,mDownItemHandlers);
		mDownRecyleView.setAdapter(downAdapter);
		mDownRecyleView.setBackgroundColor(Color.WHITE);
		mDownRecyleView.setLayoutManager(mDownLayoutManager);
		addListener(mDownRecyleView);
	}

	/**
	 * Picks the start path by the first non-null field, checked in this order: shortUrl,
	 * requestParams, downloadUrls. A missing ShareContent, or one with none of the three, closes
	 * the screen.
	 */
	public	void	initDataByScene(){
		Intent intent = getIntent();
		mShareContent = intent.<ShareContent>getParcelableExtra("shareContent");
		if (mShareContent == null) {
			Logger.e(TAG, "shareContent is null");
			finishSelf();
			return;
		}
		if (mShareContent.shortUrl != null) {
			initDataByFlag();
		} else if (mShareContent.requestParams != null) {//如果有params的话，需要请求服务端，获取短链和易码
			HashMap<String, Object> params = mShareContent.requestParams;
			// The panel stays hidden until the callback has a short link, or until onFailure finds
			// a comma in downloadUrls.
			mWholeContentView.setVisibility(View.GONE);
			final ApiExecutor executor = ShortUrlGenerateProxy.generateShortCodeByUrl(MSG_GENERATE_ITEM_SHORT_URL, params, mShareApiCallback);
			// Cancelling the dialog cancels the pending request and closes the dialog.
			mNetworkDialog = UIHelper.showProDialog(this, "", "loading...", new DialogInterface.OnCancelListener() {
			 
				@Override
				public void onCancel(DialogInterface dialog) {
					if (executor != null) {
						executor.cancel();
					}
					dialog.dismiss();
				}
			});
			// Handlers are built before the request returns; they hold the ShareContent whose
			// shortUrl the callback fills in later.
			initDataByFlag();
		} else if (mShareContent.downloadUrls != null) {
			initDataByFlag();
		} else {
			Logger.e(TAG, "no shortUrl");
			finishSelf();
		}
	}

	/**
	 * Turns the channel mask into handlers and splits them between the two rows, in the fixed
	 * order of the checks below.
	 */
	public void initDataByFlag(){
		int mFlag = mShareContent.channel;
		// A zero or negative channel means no choice was made, so a default mask is used. 127 is
		// bits 1 to 64 (QQ, WX, moment, JBB, SMS, copy link, QR code). For the "taobao" scheme it
		// is 255 (adds tao password), or 447 with downloadUrls (drops QR code, adds save image).
		if (mFlag <= 0) {
			Logger.w(TAG, "no flag");
			mFlag = 127;
			if (mShareContent.targetAppScheme != null && mShareContent.targetAppScheme.equals("taobao")) {
				if (StringUtil.isNotBlank(mShareContent.downloadUrls)) {
					mFlag = 447;
				} else{
					mFlag = 255;
				}
			}
			// A blank pageUrl overrides all of the defaults above with 259 = 256 + 2 + 1: save
			// image, WX and QQ.
			if(StringUtil.isBlank(mShareContent.pageUrl)){
				mFlag = 259;
			}
		}

		// Upper row, in order: WX URL, moment URL, save image, QR code, copy link, tao password,
		// save images to album, system more.
		if((mFlag & CHANNEL_ID_MY_WX_URL) == CHANNEL_ID_MY_WX_URL){
			CunWeChatUrlShareHandler handler = new CunWeChatUrlShareHandler(this, mShareContent, getIconId(CHANNEL_ID_MY_WX_URL),
					getIconTitle(CHANNEL_ID_MY_WX_URL));
			mUpItemHandlers.add(handler);
		}
		if((mFlag & CHANNEL_ID_MY_WX_MOMENT_URL) == CHANNEL_ID_MY_WX_MOMENT_URL){
			CunWeChatMomentUrlShareHandler handler = new CunWeChatMomentUrlShareHandler(this, mShareContent, getIconId(CHANNEL_ID_MY_WX_MOMENT_URL),
					getIconTitle(CHANNEL_ID_MY_WX_MOMENT_URL));
			mUpItemHandlers.add(handler);
		}
		if((mFlag & CHANNEL_ID_SAVE_IMG) == CHANNEL_ID_SAVE_IMG){
			CunSaveImgHandler handler = new CunSaveImgHandler(this, mShareContent, getIconId(CHANNEL_ID_SAVE_IMG),
					getIconTitle(CHANNEL_ID_SAVE_IMG));
			mUpItemHandlers.add(handler);
		}
		if((mFlag & CHANNEL_ID_QR_CODE) == CHANNEL_ID_QR_CODE){
			CunQrcodeShareHandler handler = new CunQrcodeShareHandler(this, mShareContent, getIconId(CHANNEL_ID_QR_CODE),
					getIconTitle(CHANNEL_ID_QR_CODE));
			mUpItemHandlers.add(handler);
		}
		if((mFlag & CHANNEL_ID_COPY_LINK) == CHANNEL_ID_COPY_LINK){
			CunCopyShareHandler handler = new CunCopyShareHandler(this, mShareContent, getIconId(CHANNEL_ID_COPY_LINK),
					getIconTitle(CHANNEL_ID_COPY_LINK));
			mUpItemHandlers.add(handler);
		}
		// The tao password item also needs the content not to set unSupportTaoPassword, even when
		// its bit is in the mask.
		if((mFlag & CHANNEL_ID_COPY_TAOPASSWORD) == CHANNEL_ID_COPY_TAOPASSWORD && !mShareContent.unSupportTaoPassword){
			CunTaoPasswordShareHandler handler = new CunTaoPasswordShareHandler(this, mShareContent, getIconId(CHANNEL_ID_COPY_TAOPASSWORD),
					getIconTitle(CHANNEL_ID_COPY_TAOPASSWORD));
			mUpItemHandlers.add(handler);
		}
		if((mFlag & CHANNEL_ID_SAVE_IMAGES_TO_ALBUM) == CHANNEL_ID_SAVE_IMAGES_TO_ALBUM){
			CunSavePicturesToAlbumHandler handler=new CunSavePicturesToAlbumHandler(this,mShareContent,getIconId(CHANNEL_ID_SAVE_IMAGES_TO_ALBUM),
					getIconTitle(CHANNEL_ID_SAVE_IMAGES_TO_ALBUM));
			mUpItemHandlers.add(handler);
		}
		if((mFlag & CHANNEL_ID_MORE_PIC_SYSMTEM) == CHANNEL_ID_MORE_PIC_SYSMTEM){
			CunSystemMutilPictureHandler handler=new CunSystemMutilPictureHandler(this,mShareContent,getIconId(CHANNEL_ID_MORE_PIC_SYSMTEM),getIconTitle(CHANNEL_ID_MORE_PIC_SYSMTEM));
			mUpItemHandlers.add(handler);
		}

		// Lower row, in order: WX multi-picture, moment multi-picture, QQ multi-picture, JBB, WX,
		// moment, QQ, SMS.
		if((mFlag & CHANNEL_ID_WECHAT_MUTIL_PICUTRES) == CHANNEL_ID_WECHAT_MUTIL_PICUTRES){
			CunWeChatMutilPictureHandler handler =new CunWeChatMutilPictureHandler(this,mShareContent,getIconId(CHANNEL_ID_WECHAT_MUTIL_PICUTRES),
					getIconTitle(CHANNEL_ID_WECHAT_MUTIL_PICUTRES));
			mDownItemHandlers.add(handler);
		}

		if((mFlag &CHANNEL_ID_WECHAT_MOMENT_MUTIL_PICUTRES) == CHANNEL_ID_WECHAT_MOMENT_MUTIL_PICUTRES){
			CunWeChatMomentMutiPictureHandler handler =new CunWeChatMomentMutiPictureHandler(this,mShareContent,getIconId(CHANNEL_ID_WECHAT_MOMENT_MUTIL_PICUTRES),getIconTitle(CHANNEL_ID_WECHAT_MOMENT_MUTIL_PICUTRES));
			mDownItemHandlers.add(handler);
		}
		if((mFlag & CHANNEL_ID_QQ_MUTIL_PICTURES) == CHANNEL_ID_QQ_MUTIL_PICTURES){
			CunQQMutilPictureHandler handler =new CunQQMutilPictureHandler(this,mShareContent,getIconId(CHANNEL_ID_QQ_MUTIL_PICTURES),getIconTitle(CHANNEL_ID_QQ_MUTIL_PICTURES));
			mDownItemHandlers.add(handler);
		}

		// The JBB item needs three things at once: its bit, a non-blank pageUrl, and the
		// "dingding_share_switch" config, which defaults to true.
		ConfigCenterService service = BundlePlatform.getService(ConfigCenterService.class);
		boolean displayDingDing = service.getSwitchConfig("dingding_share_switch", true);

		if((mFlag & CHANNEL_ID_MY_JBB) == CHANNEL_ID_MY_JBB && StringUtil.isNotBlank(mShareContent.pageUrl) && displayDingDing){
			CunDDingShareHandler handler = new CunDDingShareHandler(this, mShareContent, getIconId(CHANNEL_ID_MY_JBB),
				getIconTitle(CHANNEL_ID_MY_JBB));
			mDownItemHandlers.add(handler);
		}
		if ((mFlag & CHANNEL_ID_MY_WX) == CHANNEL_ID_MY_WX) {
			CunWeChatShareHandler handler = new CunWeChatShareHandler(this, mShareContent, getIconId(CHANNEL_ID_MY_WX),
					getIconTitle(CHANNEL_ID_MY_WX));
			mDownItemHandlers.add(handler);
		}
		if((mFlag & CHANNEL_ID_MY_WX_MOMENT) == CHANNEL_ID_MY_WX_MOMENT){
			CunWeChatMomentShareHandler handler = new CunWeChatMomentShareHandler(this, mShareContent, getIconId(CHANNEL_ID_MY_WX_MOMENT),
					getIconTitle(CHANNEL_ID_MY_WX_MOMENT));
			mDownItemHandlers.add(handler);
		}
		if ((mFlag & CHANNEL_ID_MY_QQ) == CHANNEL_ID_MY_QQ) {
			CunQQShareHandler handler = new CunQQShareHandler(this, mShareContent, getIconId(CHANNEL_ID_MY_QQ), getIconTitle(CHANNEL_ID_MY_QQ));
			mDownItemHandlers.add(handler);
		}
		if ((mFlag & CHANNEL_ID_MY_SMS) == CHANNEL_ID_MY_SMS) {
			CunSmsShareHandler handler = new CunSmsShareHandler(this, mShareContent, getIconId(CHANNEL_ID_MY_SMS),
					getIconTitle(CHANNEL_ID_MY_SMS));
			mDownItemHandlers.add(handler);
		}
	}

	/**
	 * On an item tap, runs that item's handler, reports it through ShareUtUtil, then closes the
	 * screen for every handler except the two WeChat URL ones, which keep the panel open.
	 */
	public void	addListener(RecyclerView recycleView){
		recycleView.addOnItemTouchListener(
				new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
					@Override public void onItemClick(RecyclerView parent, View view, int position) {
						// Relies on each item view carrying its CunBasicShareHandler as the view
						// tag.
						CunBasicShareHandler handler =  (CunBasicShareHandler)view.getTag();
						handler.doShare();
						ShareUtUtil.send(handler);
						if(!(handler instanceof CunWeChatUrlShareHandler)&&!(handler instanceof CunWeChatMomentUrlShareHandler)){
							finishSelf();

						}
					}
				})
		);
	}

	public void	finishSelf(){
		finish();
	}
	/**
	 * Tapping either the shadow above the panel or the cancel text closes the screen.
	 */
	@Override public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.shadow_view) {
			finishSelf();
		} else if (id == R.id.share_cancel) {
			finishSelf();
		}

	}

	/**
	 * Maps a single channel bit to its icon; several channels share a drawable, and any unknown
	 * value falls back to the copy-link icon.
	 */
	public int getIconId(int channelId){
		switch (channelId) {
			case CHANNEL_ID_COPY_LINK:
				return R.drawable.cun_share_copylink;
			case CHANNEL_ID_QR_CODE:
				return R.drawable.cun_share_qrcode;
			case CHANNEL_ID_MY_QQ:
				return R.drawable.cun_share_qq;
			case CHANNEL_ID_MY_WX:
				return R.drawable.cun_share_wechat;
			case CHANNEL_ID_MY_WX_MOMENT:
				return R.drawable.cun_share_wechat_moments;
			case CHANNEL_ID_MY_JBB:
				return R.drawable.cun_share_dding;
			case CHANNEL_ID_MY_SMS:
				return R.drawable.cun_share_sms;
			case CHANNEL_ID_COPY_TAOPASSWORD:
				return R.drawable.cun_share_copylink;
			case CHANNEL_ID_SAVE_IMG:
				return R.drawable.cun_share_save_img;
			case CHANNEL_ID_MY_WX_URL:
				return R.drawable.cun_share_wei_xin_url;
			case CHANNEL_ID_MY_WX_MOMENT_URL:
				return R.drawable.cun_share_wei_xin_moment_url;
			case CHANNEL_ID_WECHAT_MOMENT_MUTIL_PICUTRES:
				return R.drawable.cun_share_wechat_moments;
			case CHANNEL_ID_WECHAT_MUTIL_PICUTRES:
				return R.drawable.cun_share_wechat;
			case CHANNEL_ID_QQ_MUTIL_PICTURES:
				return R.drawable.cun_share_qq;
			case CHANNEL_ID_SAVE_IMAGES_TO_ALBUM:
				return R.drawable.cun_share_save_img;
			case CHANNEL_ID_MORE_PIC_SYSMTEM:
				return R.drawable.cun_share_system_more;
			default:
				return R.drawable.cun_share_copylink;
		}

	}

	/**
	 * Maps a single channel bit to its title string. The WX and moment multi-picture items reuse
	 * the URL-share titles, and both save-image channels share one title.
	 */
	public int getIconTitle(int channelId){
		switch (channelId) {
			case CHANNEL_ID_COPY_LINK:
				return R.string.cun_share_option_copy_link;
			case CHANNEL_ID_QR_CODE:
				return R.string.cun_share_option_qrcode;
			case CHANNEL_ID_MY_QQ:
				return R.string.cun_share_option_qq;
			case CHANNEL_ID_MY_WX:
				return R.string.cun_share_option_wechat_friend;
			case CHANNEL_ID_MY_WX_URL:
				return R.string.cun_share_option_wx_share_url;
			case CHANNEL_ID_MY_JBB:
				return R.string.cun_share_option_dding_friend;
			case CHANNEL_ID_MY_WX_MOMENT:
				return R.string.cun_share_option_wechat_moments;
			case CHANNEL_ID_MY_WX_MOMENT_URL:
				return R.string.cun_share_option_wx_moment_share_url;
			case CHANNEL_ID_QQ_MUTIL_PICTURES:
				return R.string.cun_share_option_qq_friend;
			case CHANNEL_ID_MY_SMS:
				return R.string.cun_share_option_sms;
			case CHANNEL_ID_COPY_TAOPASSWORD:
				return R.string.cun_share_option_copy_tao_password;
			case CHANNEL_ID_SAVE_IMG:
				return R.string.cun_share_option_save_img;
			case CHANNEL_ID_SAVE_IMAGES_TO_ALBUM:
				return R.string.cun_share_option_save_img;
			case CHANNEL_ID_MORE_PIC_SYSMTEM:
				return R.string.cun_share_system_more;
			case CHANNEL_ID_WECHAT_MUTIL_PICUTRES:
				return R.string.cun_share_option_wx_share_url;
			case CHANNEL_ID_WECHAT_MOMENT_MUTIL_PICUTRES:
				return R.string.cun_share_option_wx_moment_share_url;
			default:
				return R.string.cun_share_option_copy_link;
		}

	}

	/**
	 * Nulls the field after dismissing, so a second call does nothing.
	 */
	public void dissMissDialog(){
		if( mNetworkDialog!=null){
			mNetworkDialog.dismiss();
		}
		mNetworkDialog=null;
	}

	/**
	 * Builds shortUrl locally as a fixed middle-page URL followed by appScheme + "://" and a path
	 * derived from pageUrl. appScheme is "cunpartner" unless targetAppScheme is set. It returns
	 * false only when URL encoding fails, leaving shortUrl unchanged.
	 */
	private boolean generateUrlCode() {
		String appScheme = "cunpartner";
		if (StringUtil.isNotBlank(mShareContent.targetAppScheme)) {
			appScheme = mShareContent.targetAppScheme;
		}
		String url = "http://mid-page.example/app/ctm/share-middle-page/pages/index?wh_weex=true&iframeSrc=" + appScheme + "://";
		String urlCode = mShareContent.pageUrl;
		if (StringUtil.isNotBlank(urlCode)) {
			if (appScheme.equals("taobao")) {
				if (urlCode.startsWith("https://")) {
					urlCode = urlCode.substring(8);
				} else if (urlCode.startsWith("http://")) {
					urlCode = urlCode.substring(7);
				}
				url += urlCode;
			} else {
				// Otherwise a weex URL is UTF-8 encoded into "cunweex/main?url=", a plain http(s)
				// URL into "webview?url=", and anything else is appended as is.
				try {
					if (isWeexUrl(urlCode)) {
						url += "cunweex/main?url=" + URLEncoder.encode(urlCode, "utf-8");
					} else if (isH5Url(urlCode)) {
						url += "webview?url=" + URLEncoder.encode(urlCode, "utf-8");
					} else {
						url += urlCode;
					}
				} catch (UnsupportedEncodingException e) {
					Logger.e(TAG, "encode "+urlCode+" failed: "+e);
					return false;
				}
			}
		}
		mShareContent.shortUrl = url;
		return true;
	}

	/**
	 * True when wh_weex or _wh_weex equals "true", ignoring case; a missing parameter yields null,
	 * which parses as false.
	 */
	private boolean isWeexUrl(String url) {
		Uri uri = Uri.parse(url);
		String wh_weex = uri.getQueryParameter("wh_weex");
		String _wh_weex = uri.getQueryParameter("_wh_weex");
		return Boolean.parseBoolean(wh_weex) || Boolean.parseBoolean(_wh_weex);
	}

	private boolean isH5Url(String url) {
		Uri uri = Uri.parse(url);
		boolean isH5Url = url.startsWith("https://")
				|| url.startsWith("http://");
		return isH5Url && !isWeexUrl(url);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the Umeng share API bound to this activity.
		UMShareAPI.get(ShareEntryActivity.this).release();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the Umeng SDK receives the reply from the share app it launched.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Handles the short-link request. getParent may return null, in which case each callback
	 * returns without doing anything.
	 */
	static class ShareApiCallback extends WeakReferenceApiCallback<ShareEntryActivity> {

		public ShareApiCallback(ShareEntryActivity activity) {
			super(activity);
		}

		@Override public void prepare(int taskKey, ApiExecutor executor) {

		}

		/**
		 * Shows the server message as a toast, then either reveals the panel or closes the screen.
		 */
		@Override public void onFailure(int taskKey, ResponseMessage responseMessage) {
			ShareEntryActivity activity = getParent();
			if (activity == null) {
				return;
			}
			UIHelper.showToastByType(activity, UIHelper.TOAST_TYPE_INFO, responseMessage.genMessage());
			// A comma in downloadUrls is taken to mean there is still something to share, so the
			// panel is shown and the dialog dismissed instead of finishing.
			if (activity.mShareContent.downloadUrls!=null&&activity.mShareContent.downloadUrls.contains(",")) {//这里判断是否有易码，如果有易码还是显示分享框
				activity.mWholeContentView.setVisibility(View.VISIBLE);
				activity.dissMissDialog();
			} else {
				activity.finishSelf();
			}
		}

		/**
		 * All three task keys are handled the same way: show the panel, drop the dialog, then copy
		 * the short link and content into the shared ShareContent.
		 */
		@Override public void onSuccess(int taskKey, @NonNull Object responseObj, Object... otherParams) {
			ShareEntryActivity activity = getParent();
			if (activity == null) {
				return;
			}
			switch (taskKey) {
				case MSG_GENERATE_ITEM_SHORT_URL:
				case MSG_GENERATE_SHOP_SHORT_URL:
				case MSG_GENERATE_WEBVIEW_SHORT_URL:
					activity.mWholeContentView.setVisibility(View.VISIBLE);
					activity.dissMissDialog();
					// Assumes responseObj is a ParseCuntaoCodeResponse whose data is non-null; the
					// handlers then see the new shortUrl and longUrl through the shared object.
					activity.mData = ((ParseCuntaoCodeResponse) responseObj).getData();
					activity.mShareContent.shortUrl = activity.mData.shortUrl;
					activity.mShareContent.longUrl = activity.mData.content;
					Logger.v(TAG, "shortUrl = "+(activity.mData.shortUrl));
					break;
			}
		}
	}
}
