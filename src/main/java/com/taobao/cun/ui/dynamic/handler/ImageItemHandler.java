/*
 * Fills a plain ImageView component. One handler instance acts as the click listener for every
 * view it decorates, so each click's target URL, scene and trace data are carried in a Param
 * stored as the view's tag.
 */
package com.taobao.cun.ui.dynamic.handler;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.ui.R;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.DynamicUtil;
import com.taobao.cun.ui.dynamic.data.DynamicItemData;
import com.taobao.cun.ui.dynamic.message.DynamicComponentMessage;
import com.taobao.cun.util.StringUtil;

public class ImageItemHandler implements View.OnClickListener, ComponentEngine.IDynamicItemHandler<ImageView> {

	@Override public Class<ImageView> getViewType() {
		return ImageView.class;
	}

	@Override
	public void decorate(ImageView imageView, DynamicItemData data, String scene, int traceId, String traceLabel) {
		// Clearing the tag first means a view reused from earlier data never fires its old target,
		// even when the content is null.
		imageView.setTag(null);

		if (data.content == null) {
			return;
		}
		String imageUrl  = data.content.getString("image");
		String targetUrl = data.content.getString("targetUrl");
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (StringUtil.isNotBlank(targetUrl)) {
			// The Pair carries targetUrl first and scene second; onClick unpacks them in that
			// order.
			imageView.setTag(new Param(new Pair<String, String>(targetUrl, scene)).setTrace(traceId, traceLabel, "9"));
			imageView.setOnClickListener(this);
		}else {
			imageView.setOnClickListener(null);
		}

		if (StringUtil.isNotBlank(imageUrl)) {
			imageView.setVisibility(View.VISIBLE);
			// The larger of the style's width and height is passed as the load size.
			DynamicUtil.loadImage(imageView, imageUrl,
					Math.max(data.style.width(), data.style.height()),
					R.drawable.dynamic_image_holder);
		}else {
			imageView.setVisibility(View.GONE);
		}
	}

	@Override public ImageView createView(Context context) {

		return new ImageView(context);
	}

	@Override public void onClick(View v) {
		if (v.getTag() instanceof Param) {
			Param param = (Param) v.getTag();
			// Null pair members become empty strings before the message is built.
			String targetImageIntent = param.event.first != null ? param.event.first.toString() : "";
			String message = param.event.second != null ? param.event.second.toString() : "";
			BundlePlatform.postMessage(DynamicUtil.wrapTraceId(new DynamicComponentMessage(message, targetImageIntent), param.traceId, param.traceLabel));
		}
	}

	static class Param {
		public Param(Pair<String, String> event) {
			this.event = event;
		}
		Pair<String, String> event;
		int traceId;
		String traceLabel, type;

		public Param setTrace(int id, String label, String type) {
			traceId = id;
			traceLabel = label;
			this.type = type;
			return this;
		}
	}

	@Override
	public String getType() {
		return "image";
	}
}
