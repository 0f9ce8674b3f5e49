/*
 * Shows one announcement's detail screen: onCreate reads a message id from the intent, stops with
 * a toast if it is below 1, and otherwise asks the presenter to load it. The presenter answers
 * through onSuccess, onFailure and showTopTip, which fill in the title, time and text, a column of
 * images and a clickable attachment list inside the picture panel. Each image view stores the
 * whole image list and its own index as view tags, so one shared click handler can open a group
 * photo preview. Attachment links get inner spans that preview the file with a cancelable progress
 * dialog. The startFrom flag decides whether the list button is shown and whether a cancelled list
 * result also closes this screen.
 */
package com.taobao.cun.bundle.business.ann.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.cun.bundle.ann.MessageAttachment;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.AnnConstants;
import com.taobao.cun.bundle.business.ann.AnnUtils;
import com.taobao.cun.bundle.business.ann.R;
import com.taobao.cun.bundle.business.ann.model.AnnMessageDetail;
import com.taobao.cun.bundle.business.ann.presenter.AnnMessageDetailPresenter;
import com.taobao.cun.bundle.foundation.media.Assist;
import com.taobao.cun.bundle.foundation.media.FileMediaService;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.callback.PreviewFileResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.wrapper.CancelableWrapper;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.trace.TraceValueGetterAware;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.tips.TopTipView;
import com.taobao.cun.ui.util.DrawableUtils;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 公告详情
 */
@TrackAnnotation(pageName = "#NULLVALUE#", spm = "#NULLVALUE#")
@BundleAction(uri = "annmsg/commDetail")
public class AnnMessageDetailActivity extends Activity implements View.OnClickListener, IAnnMessageDetailView, TraceValueGetterAware {

	private static final String TAG = AnnMessageDetailActivity.class.getSimpleName();

	/**
	 * 内容图片集
	 */
	private final static int TAG_KEY_CONTENTIMGS = R.id.biz_ann_id_anndetail_contentimgs;

	/**
	 * 内容图片在列表中的index
	 */
	private final static int TAG_KEY_CONTENTIMGS_INDEX = R.id.biz_ann_id_anndetail_contentimgs_index;

	/**
	 * Created only after a valid msgId, so it stays null when onCreate ends early.
	 */
	private AnnMessageDetailPresenter annMessageDetailPresenter;

	private ProgressDialog progressDialog = null;

	private ScrollView contentView;

	private Handler handler;

	private LinearLayout picPanelLayout;

	private TextView annTitle;

	private TextView annTitleDesc;

	private TextView annTime;

	private TextView annContent;

	private TopTipView topTipView;

	/**
	 * Fetched once per activity and used both to load image thumbnails and to preview the tapped
	 * image group.
	 */
	private final PhotoMediaService mMediaService = BundlePlatform.getService(PhotoMediaService.class);

	/**
	 * Read from the intent in onCreate; the value startFromHome shows the list button and makes a
	 * cancelled list result close this screen too.
	 */
	private String startFrom = null;

	/**
	 * The id is stored as a string extra, which onCreate parses back to a long through AnnUtils.
	 */
	public static Intent getIntent(@NonNull Context context,String msgId) {
		Intent intent = new Intent(context, AnnMessageDetailActivity.class);
		intent.putExtra("msgId", msgId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_msg_ann_detail);
		findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackEvent();
					}
				});
		DrawableUtils.setInverseColorDrawable4View(findViewById(R.id.ann_back_icon), ContextCompat.getColor(this, AnnConstants.BACK_IMG_COLOR));
		contentView = (ScrollView) findViewById(R.id.content_container);
		handler = new Handler(Looper.getMainLooper());
		// Posted to the main looper, so the scroll runs after onCreate has returned rather than
		// during setup.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				contentView.scrollTo(0, 0); // to sync to top
			}
		}, 40);
		annTitle = (TextView) findViewById(R.id.ann_title);
		annTitleDesc = (TextView) findViewById(R.id.title_desc);
		annTime = (TextView) findViewById(R.id.ann_time);
		annContent = (TextView) findViewById(R.id.ann_content);
		picPanelLayout = (LinearLayout) findViewById(R.id.pic_panel);
		initTopTipView();
		long msgId = AnnUtils.getLongFromIntentStr("msgId", getIntent());
		// The open event is logged before validation, so an invalid id is recorded too.
		AnnUtils.spm(pageName(),"open_" + msgId);
		// Any id below 1 ends the screen before a presenter exists, so no load callbacks follow.
		if (msgId < 1) {
			UIUtil.showToastAsCenter(this,R.string.invalid_msg_id);
			finish();
			return;
		}
		annMessageDetailPresenter = new AnnMessageDetailPresenter(this);
		annMessageDetailPresenter.load(msgId);
		startFrom = AnnUtils.getStartFromParam(getIntent());
		// The list button is made visible and clickable only when the screen was opened from home.
		if("startFromHome".equals(startFrom)){
			View rightView = findViewById(R.id.rightBtnTextView);
			rightView.setVisibility(View.VISIBLE);
			rightView.setOnClickListener(this);
		}
		AnnUtils.setStatusBarColorResForActivity(this, UIKitGlobalManager.getInstance()
		    .getMaterialThemeColorBean().getStatusBarColor());

	}

	/**
	 * Tapping the banner's image only hides it; tapping its text does nothing.
	 */
	private void initTopTipView() {
		topTipView = (TopTipView) findViewById(R.id.top_tip);
		topTipView.setTopTipViewCallback(new TopTipView.TopTipViewCallback() {
			@Override
			public void onImageViewClick() {
				topTipView.setVisibility(View.GONE);
			}

			@Override
			public void onTextViewClick() {
			}
		});
	}


	/**添加可点击的文件TextView
	 *
	 * @param attachments
	 */
	private void addAttachmentsClickTextView(@Nullable List<MessageAttachment> attachments) {
		// A null or empty list adds nothing, so the panel then holds only images.
		if(attachments == null || attachments.size() == 0){
			return;
		}
		final TextView textView = new TextView(this);
		textView.setGravity(Gravity.START);
		textView.setPadding(UIUtil.dipToPx(this,8),0,UIUtil.dipToPx(this,8),0);
		textView.setTextColor(ContextCompat.getColor(this, R.color.common_text_color));
		textView.setAutoLinkMask(Linkify.ALL);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		bindlLinkClick(textView, attachments);
		picPanelLayout.addView(textView);
	}

	/**
	 * Builds one HTML block with one entry per attachment, filled from a format resource with url
	 * and name, parses it, and puts an AttachmentTextViewClickableSpan over each URLSpan so a tap
	 * opens the in-app file preview.
	 */
	private void bindlLinkClick(@NonNull TextView textView, @NonNull List<MessageAttachment> attachments){
		StringBuilder htmlTextBuilder = new StringBuilder();
		htmlTextBuilder.append("<html>"+"附件："+"<br/>");
		for (int i = 0; i < attachments.size(); i ++){
			if(i > 0){
				htmlTextBuilder.append("<br/><br/>");
			}
			htmlTextBuilder.append(getResources().getString(R.string.ann_detail_attachment_clickable_text,
					attachments.get(i).url, attachments.get(i).name));
		}
		htmlTextBuilder.append("</html>");
		Spanned spanned = Html.fromHtml(htmlTextBuilder.toString());
		// If Html.fromHtml returns any other Spanned type, the text view gets no text.
		if (spanned instanceof SpannableStringBuilder) {
			SpannableStringBuilder ssb = (SpannableStringBuilder) spanned;
			URLSpan[] urlSpans = ssb.getSpans(0, ssb.length(), URLSpan.class);
			int len = urlSpans == null ? 0 : urlSpans.length;
			for (int i = 0; i < len; i++) {
				// Pairs the i-th link span with the i-th attachment, so this holds only while each
				// formatted entry yields exactly one link, in list order; for example two
				// attachments give spans 0 and 1.
				ssb.setSpan(new AttachmentTextViewClickableSpan(attachments.get(i)), ssb.getSpanStart(urlSpans[i]), ssb.getSpanEnd(urlSpans[i]),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(ssb);
		}
	}

	/**
	 * Can render more than once, since the panel is cleared on every call; the progress dialog is
	 * closed only when isLastestDetail is false.
	 */
	@Override
	public void onSuccess(boolean isLastestDetail,AnnMessageDetail annMessageDetail) {
		if (annMessageDetail == null) {
			Logger.e(TAG, "invalid annMessageDetail");
			return;
		}
		annTitleDesc.setText(annMessageDetail.title);
		annTime.setText(annMessageDetail.publishTime);
		// Blank content leaves annContent's visibility and text unchanged.
		if (StringUtil.isNotBlank(annMessageDetail.content)) {
			annContent.setVisibility(View.VISIBLE);
			annContent.setMovementMethod(LinkMovementMethod.getInstance());
			annContent.setText(annMessageDetail.content);
		}
		// Clearing first stops a repeated onSuccess from stacking duplicate images and attachment
		// lists.
		if (picPanelLayout.getChildCount() > 0) { // clear exist pic
			picPanelLayout.removeAllViews();
		}
		if (annMessageDetail.contentImages != null && !annMessageDetail.contentImages.isEmpty()) {// add contentImages
			int size = annMessageDetail.contentImages.size();
			MessageAttachment img;
			for (int i = 0; i < size; i++) {
				img = annMessageDetail.contentImages.get(i);
				// Entries without a url are skipped but keep their index i, so stored indexes
				// still point into the full contentImages list.
				if (TextUtils.isEmpty(img.url)) {
					continue;
				}
				ImageView itemImgView = new ImageView(this);
				itemImgView.setId(R.id.biz_ann_id_anndetail_imgview);
				// The whole list and this position are stored as tags, and onClick reads them back
				// to build the preview group.
				itemImgView.setTag(TAG_KEY_CONTENTIMGS, annMessageDetail.contentImages);
				itemImgView.setTag(TAG_KEY_CONTENTIMGS_INDEX, i);
				// must FIT_XY to avoid the image seems bigger
				itemImgView.setScaleType(ImageView.ScaleType.FIT_XY);
				itemImgView.setAdjustViewBounds(true);
				itemImgView.setOnClickListener(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				int padding = UIUtil.dipToPx(this,10);
				lp.setMargins(0, padding, 0, padding);
				lp.gravity = Gravity.CENTER_HORIZONTAL;
				picPanelLayout.addView(itemImgView, lp);
				AnnUtils.loadImgWithCache4Ann(mMediaService, img, itemImgView);
			}
		}

		addAttachmentsClickTextView(annMessageDetail.attachments);
		if (!isLastestDetail){
			UIUtil.closeProgress(progressDialog);
		}
	}

	@Override
	public void onFailure(ResponseMessage responseMessage) {
		// Closes the dialog, then passes the response to AnnUtils for handling.
		UIUtil.closeProgress(progressDialog);
		AnnUtils.process(this,responseMessage);
	}

	@Override
	public void showTopTip(String orgName){
		// Puts the org name into a format resource; if the banner view is missing, the text is
		// built but not shown.
		String topTip = String.format(this.getString(R.string.change_org_for_ann_msg_tip),orgName);
		if (topTipView != null){
			topTipView.setVisibility(View.VISIBLE);
			topTipView.setText(topTip);
		}
	}

	// handle Hardware or UI back key event here
	private void onBackEvent() {
		// RESULT_OK is set on both back paths, the header button and the hardware key.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so onBackEvent's finish runs instead of the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackEvent();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// The route carries param_start_from only when startFrom is startFromHome; otherwise the
		// plain list route is used.
		if(vId == R.id.rightBtnTextView){//打开公告列表
			BundlePlatform
			.router(this,
						"startFromHome".equals(startFrom)
							?"annmsg/list__onActivityResult?param_start_from="+startFrom
							:"annmsg/list__onActivityResult");

		} else if(vId == R.id.biz_ann_id_anndetail_imgview){//点击图片
			// Rejects views without the list tag before the unchecked cast.
			if(!(v.getTag(TAG_KEY_CONTENTIMGS) instanceof List)){
				return;
			}
			List<MessageAttachment> images =
					(List<MessageAttachment>) v.getTag(TAG_KEY_CONTENTIMGS);
			if(images == null || images.size() == 0){
				return;
			}
			List<String> allPhotoIds = new ArrayList<String>();
			// Every image, including those skipped for an empty url, becomes an OSS photo id, so
			// positions match contentImages.
			for(MessageAttachment image : images){
				allPhotoIds.add(Assist.wrapRemotePhotoIdbyFileId(image.url, FileIdType.OSS, image.identifier));
			}
			// Clamped into range: for example, index 5 with 3 images becomes 2, and -1 becomes 0.
			int currIndex = (int)v.getTag(TAG_KEY_CONTENTIMGS_INDEX);
			if(currIndex < 0){
				currIndex = 0;
			} else if(currIndex >= images.size()){
				currIndex = images.size() - 1;
			}
			mMediaService.previewGroupPhotos(this, allPhotoIds, currIndex);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a cancelled result in a home-started flow closes this screen; all other results are
		// ignored.
		if(resultCode == RESULT_CANCELED){
			if("startFromHome".equals(startFrom)){
				finish();
			}
		}
	}

	@Override
	public String pageName() {
		return AnnConstants.SPM_PAGE_NAME_ANN_DETAIL;
	}

	@Override
	public String spm() {
		return AnnConstants.SPM_ID_ANN_DETAIL;
	}


	/**
	 * There is one span per attachment; it also serves as the preview callback and as the dialog
	 * cancel listener, so each span holds its own progress dialog and cancel handle.
	 */
	class AttachmentTextViewClickableSpan extends ClickableSpan implements DialogInterface.OnCancelListener, PreviewFileResultCallback {

		private final MessageAttachment attachment;
		private ProgressDialog progressDialog;
		private CancelableWrapper taskWrapper;

		private AttachmentTextViewClickableSpan(@NonNull MessageAttachment attachment) {
			this.attachment = attachment;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ContextCompat.getColor(AnnMessageDetailActivity.this, R.color.hyperlink_color));
			ds.setUnderlineText(true);//设置下划线
		}

		@Override
		public void onClick(View widget) {
			Log.d(TAG, attachment.name + "---" + attachment.identifier + "---" + attachment.fileType + "--->" + attachment.url);
			// Passes itself as the callback, so progress, errors and dialog events come back
			// through the methods below.
			BundlePlatform.getService(FileMediaService.class)
					.previewFile(AnnMessageDetailActivity.this, attachment.url, attachment.name, attachment.identifier, FileIdType.OSS, 0L, this);
		}

		@Override
		public void onFailure(int errCode, String errMessage) {
			// Shows the service's error text as a short toast.
			Toast.makeText(AnnMessageDetailActivity.this, errMessage, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCreateProgressDialog(@NonNull CancelableWrapper wrapper) {
			// The wrapper is kept so that cancelling the dialog, by back or by an outside touch,
			// cancels the running task.
			taskWrapper = wrapper;
			progressDialog = new ProgressDialog(AnnMessageDetailActivity.this);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.setOnCancelListener(this);
			progressDialog.setIndeterminate(false);
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.show();
		}

		@Override
		public void onUpdateProgress4ProgressDialog(long currentFileLength, long totalFileLength) {
			// A zero total is skipped to avoid dividing by zero; for example, 512 of 2048 bytes
			// sets the progress to 25.
			if (totalFileLength != 0) {
				progressDialog.setProgress((int) ((float) currentFileLength / (float) totalFileLength * 100));
			}
		}

		@Override
		public void onCloseProgressDialog() {
			// The null check covers a close that arrives before any dialog was created.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Does nothing if no task wrapper has been received yet.
			if (taskWrapper != null) {
				taskWrapper.cancel();
			}
		}
	}

}
