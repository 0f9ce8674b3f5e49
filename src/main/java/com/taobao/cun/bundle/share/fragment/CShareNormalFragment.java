/*
 * Builds the share preview card: a square picture, a logo passed through borderRoundBitmap, one or
 * two title lines, a bitmap made from the short URL, an optional extra line and a tip line.
 * onCreateView marks the view as created through the base class, then initView inflates and sizes
 * the layout, picks the title layout and calls initData. setShareContent may come before or after
 * view creation, because initData runs from both places and does nothing until both the content
 * and the views exist.
 */
package com.taobao.cun.bundle.share.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.listener.SampleLoadPhotoDisplayListener;
import com.taobao.cun.bundle.foundation.media.model.LoadPhotoAddition;
import com.taobao.cun.bundle.share.R;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.model.CShareNormalModel;
import com.taobao.cun.bundle.share.uitl.CunBitmapUtil;
import com.taobao.cun.bundle.share.uitl.CunShareUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

public class CShareNormalFragment extends ShareFragment {

	private View mRootView;

	private TextView mTitleViewOne;
	
	private LinearLayout mTitleLayoutOne;
	
	private TextView mTitleViewTwo;
	
	private TextView mSubTitleViewTwo;
	
	private ImageView mCoverImgView;

	private ImageView mQrcodeImgView;

	private TextView mHintsView;
	
	private TextView mExtraView;

	private CShareNormalModel mShareModel;

	private ImageView mImgView;
	private ShareContent mShareContent;
	

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The super call sets mIsInitView to true first, so the initData call at the end of
		// initView passes its guard.
		super.onCreateView(inflater, container, savedInstanceState);
		return initView(inflater);
	}
	
	@Override
	public View getRootView() {
		return this.mRootView;
	}

	public View initView(LayoutInflater inflater) {
		mRootView = inflater.inflate(R.layout.layout_share_normal_fragment, null);
		View aboveLayout = mRootView .findViewById(R.id.share_above_content_layout);
		ViewGroup.LayoutParams params = aboveLayout.getLayoutParams();
		// The card is the screen width minus 32dp on each side. On a 1080px screen where 32dp is
		// 96px, the width is 1080 - 192 = 888px.
		params.width = UIHelper.getScreenWidth(getContext()) - UIHelper.dip2px(getContext(), 32) * 2;
		aboveLayout.setLayoutParams(params);
		mImgView = (ImageView) mRootView.findViewById(R.id.share_above_img);
		ViewGroup.LayoutParams layoutParams = mImgView.getLayoutParams();
		// The height is set equal to that width, so the picture is square, for example 888 by 888.
		layoutParams.height = params.width;
		mImgView.setLayoutParams(layoutParams);
		mCoverImgView = (ImageView) mRootView.findViewById(R.id.share_above_cover_img);
		// This must run before initData, which writes into whichever title views the stub
		// produced.
		initViewStub();
		mQrcodeImgView = (ImageView) mRootView.findViewById(R.id.share_below_qrcode);
		mExtraView = (TextView) mRootView.findViewById(R.id.share_below_extra);
		mHintsView = (TextView) mRootView.findViewById(R.id.share_below_hints);
		mHintsView.setText(Html.fromHtml(getString(R.string.activity_share_tips)));
		// The scheme-based tips apply only when content was set before the view was built.
		// Otherwise the default tip stays unless the model supplies hints.
		if(mShareContent != null){
			if(mShareContent.targetAppScheme != null && mShareContent.targetAppScheme.equals("cunpartner")){
				mHintsView.setText(Html.fromHtml(getString(R.string.activity_share_tips_cunpartner)));
			}else if(mShareContent.targetAppScheme != null && mShareContent.targetAppScheme.equals("cuntaocrm")){
				mHintsView.setText(Html.fromHtml(getString(R.string.activity_share_tips_cuntaocrm)));
			}else if(mShareContent.targetAppScheme != null && mShareContent.targetAppScheme.equals("cunsuperb")){
				mHintsView.setText(Html.fromHtml(getString(R.string.activity_share_tips_cunsuperb)));
			}
		}
		initData();
		return mRootView;
	}

	@Override
	public void setShareContent(ShareContent shareContent) {
		if (shareContent == null) {
			return;
		}
		this.mShareContent = shareContent;
		// This throws ClassCastException if shareModel is another type. initData also reads
		// mShareModel without a null check, so the content must carry a model.
		this.mShareModel = (CShareNormalModel) mShareContent.shareModel;
		initData();
	}

	public void initData() {
		// Each call of setShareContent after the views exist re-runs the whole fill, so every step
		// below overwrites or resets its views.
		if (mShareContent == null || !mIsInitView) {
			return;
		}
		// Resets to the default drawable so that a model without imgUrl does not keep an earlier
		// picture.
		mImgView.setImageResource(R.drawable.share_title_img_default);
        PhotoMediaService photoMediaService = BundlePlatform.getService(PhotoMediaService.class);
		if(mShareModel.imgUrl != null){
			LoadPhotoAddition.Builder builder = new LoadPhotoAddition.Builder();
            builder.setPlaceholderDrawableResId(R.drawable.share_title_img_default).setErrorDrawableResId(R.drawable.share_title_img_default);
			photoMediaService.loadPhoto(mShareModel.imgUrl,mImgView,builder.build());
		}
		if(mShareModel.logoUrl != null){
			// The loaded bitmap goes through CunBitmapUtil.borderRoundBitmap before it is set on
			// the target view.
			photoMediaService.loadPhoto(mShareModel.logoUrl, mCoverImgView,new SampleLoadPhotoDisplayListener(){
				@Override
				public void onLoadBitmap(@NonNull Bitmap loadedImage,
                    @NonNull ImageView imageView) {
					Bitmap bitmap = CunBitmapUtil.borderRoundBitmap(loadedImage);
					imageView.setImageBitmap(bitmap);
				}
			});
		}
		// mTitleViewOne is non-null only when the single-line stub was inflated. In that case
		// title takes priority over subTitle, and the block is hidden when both are null.
		if (mTitleViewOne != null && (mShareModel.title != null || mShareModel.subTitle != null)) {
			if(mShareModel.title != null){
				mTitleViewOne.setText(Html.fromHtml(mShareModel.title));
			}else{
				mTitleViewOne.setText(Html.fromHtml(mShareModel.subTitle));
			}
			mTitleLayoutOne.setVisibility(View.VISIBLE);
		}else if(mTitleViewOne != null){
			mTitleLayoutOne.setVisibility(View.GONE);
		}
		if (mTitleViewTwo != null && mShareModel.title != null) {
			mTitleViewTwo.setText(Html.fromHtml(mShareModel.title));
		}
		if (mSubTitleViewTwo != null && mShareModel.subTitle != null) {
			mSubTitleViewTwo.setText(Html.fromHtml(mShareModel.subTitle));
		}
		// Redone on every initData: the bitmap that CunShareUtil.toBitmap makes from shortUrl
		// fills the qrcode view.
		Bitmap bitmap = CunShareUtil.toBitmap(getActivity(), mShareContent.shortUrl);
		mQrcodeImgView.setImageBitmap(bitmap);
		if(mShareModel.extra != null){
			mExtraView.setText(Html.fromHtml(mShareModel.extra));
			mExtraView.setVisibility(View.VISIBLE);
		}else{
			mExtraView.setVisibility(View.GONE);
		}
		// Model hints override the tip chosen from targetAppScheme in initView.
		if(mShareModel.hints != null){
			mHintsView.setText(Html.fromHtml(mShareModel.hints));
		}
	}

	
	public void initViewStub(){
		 ViewStub viewStub = (ViewStub) mRootView.findViewById(R.id.share_above_text_layout);
		 // The two-line layout is used only when both title and subTitle are non-blank. The choice
		 // reads mShareModel as it is at view creation, so content set afterwards gets the
		 // single-line layout for that view. A ViewStub inflates only once, so this method runs
		 // once per root view.
		 if(mShareModel != null && StringUtil.isNotBlank(mShareModel.title)
				 && StringUtil.isNotBlank(mShareModel.subTitle)){
			 //title,subTitleOne见的换行布局
			 viewStub.setLayoutResource(R.layout.layout_share_dl_item);
			 LinearLayout inflatedView =  (LinearLayout) viewStub.inflate();
			 mTitleViewTwo = (TextView) inflatedView.findViewById(R.id.share_above_title_two);
			 mSubTitleViewTwo = (TextView) inflatedView.findViewById(R.id.share_above_subtitle_two);
		 }else{
			 //只有一个title的样式
			 viewStub.setLayoutResource(R.layout.layout_share_sl_item);
			 mTitleLayoutOne = (LinearLayout) viewStub.inflate();
			 mTitleViewOne = (TextView) mTitleLayoutOne.findViewById(R.id.share_above_title_one);
		 }
	 }

	@Override
	public void updateTipsViewText(String text) {
		// Sets plain text that is not parsed as HTML, and does nothing before the view is built.
		if(mHintsView != null){
			mHintsView.setText(text);
		}
	}
}
