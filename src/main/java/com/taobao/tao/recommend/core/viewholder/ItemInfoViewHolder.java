/*
 * Renders one recommended-product card with a picture, a title, the current price and an optional
 * struck-through price, an optional big-sale image tag, an optional text tag, and an optional
 * recommendation-reason area that holds a configurable custom button. The superclass constructor
 * runs initView, which inflates the layout and sizes the cell. The holder is reused across models,
 * so each bindData both shows and hides its parts. Image loading and click forwarding go through
 * the weakly held event listener, and both are skipped when that listener is gone. Exposure
 * tracking fires at most once per model, through its hasShow flag.
 */
package com.taobao.tao.recommend.core.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tao.recommend.R;
import com.taobao.tao.recommend.controller.CustomBtnConfig;
import com.taobao.tao.recommend.core.viewmodel.ItemInfoViewModel;
import com.taobao.tao.recommend.model.TagModel;
import com.taobao.tao.recommend.util.CommConfig;
import com.taobao.tao.recommend.util.TrackUtil;
import com.taobao.tao.recommend.view.CustomButton;
import com.taobao.tao.util.ImageStrategyDecider;

public class ItemInfoViewHolder
	extends RecommendViewHolder<ItemInfoViewModel> implements View.OnClickListener {

	private TextView mTitle;
	private TextView mMarketPrice;
	private TextView mNormalPrice;
	private TextView mRecommendTitle;
	private ImageView mImg;
	private RelativeLayout mInfoArea;
	private RelativeLayout mRecommendArea;
	private LinearLayout mRootView;
	private LinearLayout tagContainerNormal;
	private LinearLayout tagContainerBigSale;
	private CustomButton mCustomBtn;
	
	/**
	 * Null until the first bindData, because initView never sets it. The root click handler and
	 * the custom-button listener read the model from here.
	 */
	private ItemInfoViewModel viewModel;
	/**
	 * Applied to the button only when inited() is true, and checked again on every button click.
	 */
	protected CustomBtnConfig mCustomBtnConfig;
	
	public ItemInfoViewHolder(Context context, ItemInfoViewModel viewModel) {
		super(context, viewModel);
	}
	
	/**
	 * The config takes effect on the bound model, or on the next bound model, that has a
	 * recommendation reason.
	 */
	public void registerCustomBtnConfig (CustomBtnConfig cfg){
		this.mCustomBtnConfig = cfg;
		if (viewModel != null && viewModel.hasRrecommentReason) {
			initCustomBtn(viewModel);
		}
	}
	
	@Override
	public void initView(ItemInfoViewModel itemInfoModel) {
		this.mRootView = (LinearLayout) View.inflate(mContext,
				R.layout.recommend_item_good, null);
		mInfoArea = (RelativeLayout)mRootView.findViewById(R.id.recomment_iteminfo_area);
		mRecommendArea = (RelativeLayout) mRootView
				.findViewById(R.id.recommend_good_recommend_detail);
		mRecommendTitle = (TextView) mRootView
				.findViewById(R.id.recommend_good_recommend_detail_title);
		tagContainerNormal = (LinearLayout) mRootView
                .findViewById(R.id.tagContainerNormal);
		tagContainerBigSale = (LinearLayout) mRootView
                .findViewById(R.id.tagContainerBigSale);
		this.mMarketPrice = (TextView) mRootView
				.findViewById(R.id.recommend_good_market_price);
		this.mNormalPrice = (TextView) mRootView
				.findViewById(R.id.recommend_good_normal_price);
		mCustomBtn = (CustomButton) mRootView.findViewById(R.id.recommend_good_extra_btn);
		
		this.mTitle = (TextView) mRootView
				.findViewById(R.id.recommend_good_title);
		this.mImg = (ImageView) mRootView
				.findViewById(R.id.recommend_good_img);
		// Visibility is set here from the construction model and set again on every bindData.
		if (itemInfoModel.hasRrecommentReason) {
			this.mRecommendArea.setVisibility(View.VISIBLE);
			
		} else {
			this.mRecommendArea.setVisibility(View.GONE);
		}
		// Must run after the lookups above, because it rewrites the layout params of mImg and
		// mInfoArea.
		meaureHeightAndWidth(itemInfoModel);
		mRootView.setOnClickListener(this);
	}
	
	private void initCustomBtn(ItemInfoViewModel viewModel) {
		// Returns without touching the button when there is no ready config, so the button keeps
		// whatever state it already has.
		if (mCustomBtnConfig == null || !mCustomBtnConfig.inited()) {
			return;
		}
		mCustomBtn.setConfig(mCustomBtnConfig);
		mCustomBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks again at click time and passes on the model bound at that moment, not the
				// one passed to initCustomBtn.
				if (mCustomBtnConfig != null && mCustomBtnConfig.inited() && ItemInfoViewHolder.this.viewModel != null) {
					mCustomBtnConfig.getListener().onClick(ItemInfoViewHolder.this.viewModel);
				}
			}
		});
		// Only the two car channels change visibility here: the button shows when the model has
		// sku and hides otherwise. Other channels leave visibility unchanged.
		if("REC_ONLINE_CAR".equals(CommConfig.currentChannelId) || "REC_ONLINE_MC_CAR".equals(CommConfig.currentChannelId)){
			if(viewModel.sku){
				mCustomBtn.setVisibility(View.VISIBLE);
			}else{
				mCustomBtn.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public View getView() {
		return this.mRootView;
	}
	
	/**
	 * Makes the picture a square with side getWidth(). When changeHeightToAdjust is set and there
	 * is no recommendation reason, the info area fills the rest of the cell height. For example,
	 * height 400 and width 300 give an info area 100 px high. In other cases the info area keeps
	 * its layout height.
	 */
	private void meaureHeightAndWidth (ItemInfoViewModel itemInfoModel) {
		ViewGroup.LayoutParams imgParam = this.mImg.getLayoutParams();
		imgParam.width = itemInfoModel.getWidth();
		imgParam.height = itemInfoModel.getWidth();
		this.mImg.setLayoutParams(imgParam);
		ViewGroup.LayoutParams infoAreaParam = this.mInfoArea.getLayoutParams();
		infoAreaParam.width = itemInfoModel.getWidth();
		if (itemInfoModel.changeHeightToAdjust && !itemInfoModel.hasRrecommentReason) {
			infoAreaParam.height = itemInfoModel.getHeight() - itemInfoModel.getWidth();
		}
		this.mInfoArea.setLayoutParams(infoAreaParam);
	}

	@Override
	public void bindData(ItemInfoViewModel model) {
		this.viewModel = model;
		mTitle.setText(model.title);
		mMarketPrice.setText(model.price);
		// The old price is struck through only when price2 is non-empty. Otherwise the text is
		// cleared, so a reused holder shows no stale price.
		if (!TextUtils.isEmpty(model.price2)) {
			mNormalPrice.setText(model.price2);
			mNormalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			mNormalPrice.setText("");
		}
		// Both containers are emptied first, because the holder is rebound and tags from earlier
		// models would pile up.
		tagContainerNormal.removeAllViews();
        tagContainerBigSale.removeAllViews();
        if (model.bigSaleTag != null) {
            initSaleTag(model.bigSaleTag);
        } else {
            tagContainerBigSale.setVisibility(View.GONE);
            // With no big-sale tag the title gets two lines. initSaleTag cuts it to one line when
            // it adds a tag.
            mTitle.setLines(2);
        }
        if (model.normalTag != null) {
            initNormalTag(model.normalTag);
        } else {
            tagContainerNormal.setVisibility(View.GONE);
        }
		// viewModel is the same object as model here, since it was assigned at the top of this
		// method.
		if (viewModel.hasRrecommentReason ) {
			this.mRecommendArea.setVisibility(View.VISIBLE);
			//设置推荐理由文案
			mRecommendTitle.setText(viewModel.recExc);
			// Applies the button config for this model before the button's state is set.
			initCustomBtn(viewModel);
			//设置按钮是否显示以及按钮样式切换到变化后的状态
			mCustomBtn.changeState(viewModel.changeToState2);
			
			} else {
				this.mRecommendArea.setVisibility(View.GONE);
			}
		// The picture is requested as a square, with the model width on both sides.
		if (eventListenerRef != null && eventListenerRef.get()!= null) {
			String decideUrl = ImageStrategyDecider.decideUrl(model.picUrl, model.getWidth(), model.getWidth(), CommConfig.config);
			eventListenerRef.get().onLoadImg(decideUrl, mImg, model.getWidth(), model.getWidth());
		}
		
		//商品曝光埋点
		if (!TextUtils.isEmpty(CommConfig.pageName) && !viewModel.hasShow) {
			if (viewModel.getTrackInfo() != null && !viewModel.getTrackInfo().isEmpty()) {
				TrackUtil.trackShowRecom(CommConfig.pageName, viewModel.getTrackInfo());
				viewModel.hasShow = true;
			}
		}
	}
	
	@Override
	public void onViewModelChange(ItemInfoViewModel viewModel) {
		// Called through the notifier that fillData registers. Only the custom button's state is
		// refreshed here.
		super.onViewModelChange(viewModel);
		if (viewModel != null) {
			mCustomBtn.changeState(viewModel.changeToState2);
		}
	}
	@Override
	public void onClick(View v) {
		if(eventListenerRef == null || eventListenerRef.get() == null ){
			return;
		}
		// Only clicks on the whole card are forwarded, and only when the bound model has
		// originalData.
		if (v == mRootView && this.viewModel.originalData != null) {
			eventListenerRef.get().onClick(this.viewModel.originalData);
		}
	}

	/**
	 * The title line count follows the tag: one line when a tag view is added, two lines when
	 * there is none.
	 */
	private void initSaleTag(TagModel model) {
        View saleTagView = createSaleTagView(model);
        if (saleTagView != null) {
            tagContainerBigSale.addView(saleTagView);
            tagContainerBigSale.setVisibility(View.VISIBLE);
            mTitle.setLines(1);
        } else {
            tagContainerBigSale.setVisibility(View.GONE);
            mTitle.setLines(2);
        }
    }
    
    private void initNormalTag(TagModel model) {
        View tagView = createNormalTagView(model);
        if (tagView != null) {
            tagContainerNormal.addView(tagView);
            tagContainerNormal.setVisibility(View.VISIBLE);
        } else {
            tagContainerNormal.setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns null for a missing tag or an empty url, and callers take that as a hidden container.
     * Sizes are the tag's dimensions times CommConfig.density, so a 30×14 tag at density 3 becomes
     * 90×42 px. The view is still returned when no listener exists, but no image is loaded into
     * it.
     */
    private View createSaleTagView(TagModel tagModel) {
        if (tagModel == null) {
            return null;
        }
        if (TextUtils.isEmpty(tagModel.url)) {
            return null;
        }
        int width = tagModel.width*CommConfig.density;
        int height = tagModel.height*CommConfig.density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.rightMargin = 3*CommConfig.density;
        params.topMargin = 3*CommConfig.density;
        params.bottomMargin = 4*CommConfig.density;
        
        ImageView bigSaleImg = new ImageView(mContext);
        bigSaleImg.setLayoutParams(params);
        String url = ImageStrategyDecider.decideUrl(tagModel.url, width, height, CommConfig.config);
        if (eventListenerRef != null && eventListenerRef.get() != null) {
            eventListenerRef.get().onLoadImg(url, bigSaleImg, width, height);
        }
        return bigSaleImg;
    }
    
    private View createNormalTagView(TagModel tagModel) {
        if (tagModel == null) {
            return null;
        }
        // All three of the text, background colour and text colour are required. Color.parseColor
        // throws IllegalArgumentException on a colour string it cannot parse.
        if (TextUtils.isEmpty(tagModel.iconText) || TextUtils.isEmpty(tagModel.iconBgColor) || TextUtils.isEmpty(tagModel.iconColor)) {
            return null;
        }
        
        TextView tagTV = new TextView(mContext);
        tagTV.setText(tagModel.iconText);
        tagTV.setPadding(4*CommConfig.density, 0, 4*CommConfig.density, 0);
        // Text is 9 dp, with 4×density px of padding on the left and right.
        tagTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tagTV.setTextColor(Color.parseColor(tagModel.iconColor));
        tagTV.setBackgroundColor(Color.parseColor(tagModel.iconBgColor));
        tagTV.setSingleLine();
        return tagTV;
    }
}
