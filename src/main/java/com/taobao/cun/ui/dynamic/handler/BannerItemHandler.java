/*
 * Builds a banner carousel and fills it from dynamic item data. createView gives each new
 * BannerView its own BannerAdapter. decorate then pushes trace fields, height, and the image and
 * target URL lists into that adapter. It hides the view when there are no images and turns auto
 * scroll on or off by image count. The adapter creates one AdImageView per page and stores the
 * real image index as the view id, so a click maps to its target URL and posts a
 * DynamicComponentMessage. AdImageView draws a small ad badge in the bottom-left corner unless
 * that page's bit is set in disableAdFlag.
 */
package com.taobao.cun.ui.dynamic.handler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.ui.BannerView;
import com.taobao.cun.ui.R;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.DynamicUtil;
import com.taobao.cun.ui.dynamic.data.DynamicItemData;
import com.taobao.cun.ui.dynamic.message.DynamicComponentMessage;

import java.util.ArrayList;
import java.util.List;

public class BannerItemHandler implements ComponentEngine.IDynamicItemHandler<BannerView> {

	public Class<BannerView> getViewType() {
		return BannerView.class;
	}

	public void decorate(BannerView view, DynamicItemData data, String scene, int traceId, String traceLabel) {
		// The cast relies on the view having been built by createView, which installs a
		// BannerAdapter.
		BannerAdapter adapter = ((BannerAdapter) view.getAdapter());
		adapter.setExtension(scene, traceId, traceLabel);
		adapter.setHeight(data.style.height());

		// The content must hold an "image" array; targetUrl may be absent, which leaves the target
		// list empty.
		JSONArray images = data.content.getJSONArray("image");
		JSONArray targetUrls = data.content.getJSONArray("targetUrl");
		if (images.size() == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.updateIndicator(images.size());
			if (images.size() == 1) {//single banner, disable auto-play
				view.stopAutoScroll();
			}else {
				view.startAutoScroll();
			}

			ArrayList<String> imageList = new ArrayList<>();
			// Null entries are dropped from each list separately, so an image and its target URL
			// share an index only when neither array has nulls before them.
			for (Object o : images) if (o!= null) imageList.add(o.toString());
			ArrayList<String> targetList = new ArrayList<>();
			if (targetUrls != null) for (Object o : targetUrls) if (o!= null) targetList.add(o.toString());

			adapter.setBannerUrls(imageList, targetList);
			if (data.ext != null) {
				adapter.setDisableAdFlag(data.ext.getIntValue("disableAdFlag"));
			}
		}
	}

	@Override public BannerView createView(Context context) {
		BannerView bannerView = new BannerView(context);
		bannerView.setBannerAdapter(new BannerAdapter());
		return bannerView;
	}

	public static class BannerAdapter extends PagerAdapter implements View.OnClickListener {

		private List<String> bannerUrls = new ArrayList<String>();
		private List<String> targetUrls = new ArrayList<String>();

		public void setBannerUrls(List<String> imageURIs, List<String> targetImageIntents) {
			bannerUrls = imageURIs;
			targetUrls = targetImageIntents;
			// size is cached here; it drives getCount and the index modulo in instantiateItem.
			size = bannerUrls.size();
			notifyDataSetChanged();
		}

		private int size;
		private int traceId;
		private String traceLabel;
		private String scene;
		private int disableAdFlag;
		private int height;

		public void setDisableAdFlag(int disableAdFlag) {
			this.disableAdFlag = disableAdFlag;
		}

		public void setHeight(int h) {
			height = h;
		}
		@Override public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override public void destroyItem(ViewGroup vg, int id, Object object) {
			vg.removeView((View) object);
		}

		/**
		 * A page returns POSITION_NONE when its stored index is past the new list or its tag no
		 * longer equals the URL at that index, so notifyDataSetChanged recreates only stale pages.
		 */
		@Override public int getItemPosition(Object object) {
			if(bannerUrls.size() > 0 && object instanceof View) {
				View view = (View) object;
				int position = view.getId();
				if (position >= bannerUrls.size() || !bannerUrls.get(position).equals(view.getTag())) {
					return POSITION_NONE;
				}
			}
			return super.getItemPosition(object);
		}

		@Override public int getCount() {
			// With two or more banners, 300 virtual pages let the pager appear to loop. With 3
			// images, page 7 shows image 7 % 3 = 1. One banner gives one page, and none gives
			// zero.
			return size > 1 ? 300 : size;
		}

		@Override public Object instantiateItem(ViewGroup vg, int idx) {
			if(size != 0){
				idx = idx % size;
			}
			AdImageView animationLabelImageView = new AdImageView(vg.getContext());
			// Falls back to 105 dp when no style height was set, and stores that value so later
			// pages reuse it.
			if (height == 0) {
				height = UIHelper.dip2Pixel(105, animationLabelImageView.getResources());
			}
			// The view id holds the real image index; getItemPosition and onClick read it back
			// from here.
			animationLabelImageView.setId(idx);
			animationLabelImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					height));
			animationLabelImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			animationLabelImageView.setOnClickListener(this);
			animationLabelImageView.setTag(bannerUrls.get(idx));
			// Bit idx of disableAdFlag hides the badge on that page. For example, flag 5 (binary
			// 101) hides it on images 0 and 2 and shows it on image 1.
			animationLabelImageView.setNeedAdFlag((((1 << idx) & disableAdFlag) == 0));
			vg.addView(animationLabelImageView);
			DynamicUtil.loadImage(animationLabelImageView, bannerUrls.get(idx), UIHelper.getScreenWidth(animationLabelImageView.getContext()), R.drawable.dynamic_image_holder);
			return animationLabelImageView;
		}

		public void setExtension(String scene, int traceId, String traceLabel){
			this.scene = scene;
			this.traceId = traceId;
			this.traceLabel = traceLabel;
		}

		@Override
		public void onClick(View v) {
			int index = v.getId();
			// Clicks whose index has no target URL post nothing, for example when the targetUrl
			// array is shorter than the image array.
			if (index >=  0 && index < targetUrls.size())
				BundlePlatform.postMessage(DynamicUtil.wrapTraceId(new DynamicComponentMessage(scene, targetUrls.get(index)), traceId, traceLabel));
		}

	}

	public static class AdImageView extends ImageView{
		private BitmapDrawable adFlagDrawable;
		private boolean needAdFlag = true;
		private Rect dstRect = new Rect();
		private Paint paint = new Paint();
		public AdImageView(Context context) {
			super(context);

			// Alpha 204 out of 255 draws the badge at about 80% opacity.
			paint.setAlpha(204);
		}

		public void setNeedAdFlag(boolean needAdFlag) {
			this.needAdFlag = needAdFlag;
		}

		@Override protected void onDraw(Canvas canvas) {

			super.onDraw(canvas);

			if (needAdFlag) {

				// The badge bitmap is loaded on the first draw that needs it and then kept for
				// later draws.
				if (adFlagDrawable == null) {
					adFlagDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.dynamic_banner_ad_flag);
				}

				int w = UIHelper.dip2Pixel(22, getResources());
				int h = UIHelper.dip2Pixel(12, getResources());
				// The badge is a 22 x 12 dp rectangle pinned to the bottom-left corner of the
				// image.
				dstRect.set(0, getHeight() - h, w, getHeight());
				canvas.drawBitmap(adFlagDrawable.getBitmap(), null, dstRect, paint);
			}
		}

	}

	@Override
	public String getType() {
		// The type string this handler answers to.
		return "banner";
	}
}
